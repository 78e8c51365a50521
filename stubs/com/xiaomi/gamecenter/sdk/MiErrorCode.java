// Stand-in for the Xiaomi game SDK's MiErrorCode, so the project runs here; a game build uses the vendor's jar instead.
package com.xiaomi.gamecenter.sdk;

public class MiErrorCode {

    /** Success, for sign-in and payment alike. */
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
    // The stand-in's own failure codes (not the vendor's values).
    public static final int MI_XIAOMI_LOGIN_FAILED = -1;
    public static final int MI_XIAOMI_PAYMENT_CANCELLED = -2;
}
