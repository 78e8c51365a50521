// Stand-in control shared by every stand-in in stubs/: the outcomes they answer. Only tests change them.
package standin;

import java.util.UUID;

public final class Outcomes {

    /** Sign-in succeeds unless a test sets this. */
    public static boolean signInFails = false;
    /** Payment answers unpaid unless a test sets this. */
    public static boolean paid = false;
    /** The platform's private key (Base64 PKCS#8) that a test supplies for signing paid results. */
    public static String platformPrivateKey = null;

    private static int accounts = 0;

    private Outcomes() {
    }

    /** A signed-in account's id, made from the app id and a counter. */
    public static synchronized String accountId(String appId) {
        accounts++;
        return appId + "-" + accounts;
    }

    /** A fresh session token. */
    public static String token() {
        return UUID.randomUUID().toString();
    }

    /** Back to the defaults: sign-in succeeds, payment unpaid, no platform key. */
    public static void reset() {
        signInFails = false;
        paid = false;
        platformPrivateKey = null;
    }
}
