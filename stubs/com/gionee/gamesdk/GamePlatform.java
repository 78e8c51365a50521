// Stand-in for the Gionee game SDK's GamePlatform, so the project runs here; a game build uses the vendor's jar instead.
package com.gionee.gamesdk;

import android.app.Activity;

import standin.Outcomes;

public class GamePlatform {

    public interface LoginListener {

        void onSuccess(AccountInfo info);

        void onCancel();

        void onError(Exception e);
    }

    // What init was given.
    public static boolean initCalled;
    public static String apiKey;
    // What the last loginAccount was given; a test can play onCancel through the kept listener.
    public static Boolean autoLogin;
    public static LoginListener loginListener;

    public static void init(Activity activity, String key) {
        initCalled = true;
        apiKey = key;
    }

    // The login page is not drawn: the account signs in, or onError when a test makes sign-in fail.
    public static void loginAccount(Activity activity, Boolean auto, LoginListener listener) {
        autoLogin = auto;
        loginListener = listener;
        if (Outcomes.signInFails) {
            listener.onError(new Exception("sign-in failed"));
            return;
        }
        AccountInfo info = new AccountInfo();
        info.mPlayerId = Outcomes.accountId(apiKey);
        info.mToken = Outcomes.token();
        listener.onSuccess(info);
    }
}
