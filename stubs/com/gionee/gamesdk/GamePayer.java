// Stand-in for the Gionee game SDK's GamePayer, so the project runs here; a game build uses the vendor's jar instead.
package com.gionee.gamesdk;

import android.app.Activity;

import standin.Outcomes;

public class GamePayer {

    // Created as gamePayer.new GamePayCallback() {...}.
    public abstract class GamePayCallback {

        public abstract void onPaySuccess();

        public abstract void onPayFail(String stateCode);

        public abstract void onPayCancel();
    }

    // The last order handed to pay.
    public static OrderInfo lastOrder;

    public GamePayer(Activity activity) {
    }

    // The payment page is not drawn: unpaid answers the cancel, paid answers success.
    public void pay(OrderInfo orderInfo, GamePayCallback callback) {
        lastOrder = orderInfo;
        if (Outcomes.paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayCancel();
        }
    }
}
