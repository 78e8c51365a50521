// Stand-in for the Coolpad account SDK's Coolcloud, so the project runs here; a game build uses the vendor's jar instead.
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;

import standin.Outcomes;

public class Coolcloud {

    // What the project handed over, for tests to read.
    public static String appId;
    /** "login" or "loginNew", whichever came last. */
    public static String lastLoginCall;
    public static int screenOrientation;
    public static String scope;
    public static String responseType;
    /** The account signed in by the last successful login, null when nobody is. */
    public static String account;
    /** True after logout, false again after a successful login. */
    public static boolean loggedOut;
    /** The listener of the last login or loginNew; a test plays the player's cancel through it. */
    public static OnResultListener listener;

    private final String id;

    private Coolcloud(String appId) {
        this.id = appId;
    }

    public static Coolcloud get(Activity activity, String appId) {
        Coolcloud.appId = appId;
        return new Coolcloud(appId);
    }

    /** The caller casts the answer to GameAssistApi. */
    public Object getGameAssistApi(Activity activity) {
        return new GameAssistApi();
    }

    // The login page is not drawn: the answer comes straight back on the calling thread.
    public void login(Activity activity, Bundle params, Handler handler, OnResultListener listener) {
        answer("login", params, listener);
    }

    public void loginNew(Activity activity, Bundle params, Handler handler, OnResultListener listener) {
        answer("loginNew", params, listener);
    }

    public void logout(Activity activity) {
        account = null;
        loggedOut = true;
    }

    private void answer(String call, Bundle params, OnResultListener listener) {
        lastLoginCall = call;
        Coolcloud.listener = listener;
        screenOrientation = params.getInt("screenOrientation");
        scope = params.getString("scope");
        responseType = params.getString("responseType");
        if (Outcomes.signInFails) {
            listener.onError(new ErrInfo("sign-in failed"));
            return;
        }
        account = Outcomes.accountId(id);
        loggedOut = false;
        Bundle data = new Bundle();
        data.putString("code", Outcomes.token());
        listener.onResult(data);
    }
}
