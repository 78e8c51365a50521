// Stand-in for the UC game SDK's UCGameSdk, so the project runs here; a game build uses the vendor's jar instead.
package cn.uc.gamesdk;

import android.app.Activity;

import org.json.JSONObject;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;

import standin.Outcomes;

public class UCGameSdk {

    // Status codes: 0 success; exitSDK confirms with -702.
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static final int EXIT_CONFIRMED = -702;

    // What the game handed over, for a test to read.
    public static GameParamInfo gameParams;
    public static UCLogLevel logLevel;
    public static boolean debugMode;
    /** The float button is not drawn: "created", "shown", "hidden" or "destroyed", null before. */
    public static String floatButton;
    public static String submitExtendType;
    public static JSONObject submitExtendData;
    public static PaymentInfo lastPayment;

    // The logout notice that the SDK raises; logout() plays it, a test may too.
    public static UCCallbackListener<String> logoutNotifyListener;
    // The last init listener, so a test plays a failing init that the stand-in does not give.
    public static UCCallbackListener<String> initListener;

    /** The signed-in account's id and session id, null when nobody is signed in. */
    public static String accountId;
    public static String sid;

    private static UCGameSdk instance;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void initSdk(Activity activity, UCLogLevel level, boolean debug, GameParamInfo params,
            UCCallbackListener<String> listener) {
        logLevel = level;
        debugMode = debug;
        gameParams = params;
        initListener = listener;
        listener.callback(SUCCESS, "init success");
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("logout notify listener is null");
        }
        logoutNotifyListener = listener;
    }

    // The login page is not drawn: answered as if the player signed in; the data is the account id.
    public void login(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("login listener is null");
        }
        if (Outcomes.signInFails) {
            accountId = null;
            sid = null;
            listener.callback(FAILED, "login failed");
            return;
        }
        accountId = Outcomes.accountId(String.valueOf(gameParams == null ? 0 : gameParams.gameId));
        sid = Outcomes.token();
        listener.callback(SUCCESS, accountId);
    }

    public String getSid() {
        return sid;
    }

    public void logout() {
        accountId = null;
        sid = null;
        if (logoutNotifyListener != null) {
            logoutNotifyListener.callback(SUCCESS, "logout success");
        }
    }

    // The exit dialog is not drawn: answered as if the player confirmed.
    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        listener.callback(EXIT_CONFIRMED, "exit confirmed");
    }

    // Unpaid unless a test sets Outcomes.paid; paid answers the order that was handed in.
    public void pay(PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("pay listener is null");
        }
        lastPayment = payment;
        if (Outcomes.paid) {
            listener.callback(SUCCESS,
                    new OrderInfo(payment.transactionNumCP, payment.amount, 0, ""));
        } else {
            listener.callback(FAILED, null);
        }
    }

    public void submitExtendData(String type, JSONObject data) {
        submitExtendType = type;
        submitExtendData = data;
    }

    public void createFloatButton(Activity activity) {
        floatButton = "created";
    }

    public void showFloatButton(Activity activity, double x, double y) {
        floatButton = "shown";
    }

    public void hideFloatButton(Activity activity) {
        floatButton = "hidden";
    }

    public void destoryFloatButton(Activity activity) {
        floatButton = "destroyed";
    }
}
