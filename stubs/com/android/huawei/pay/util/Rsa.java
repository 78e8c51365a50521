// Stand-in for the Huawei pay SDK's Rsa, so the project runs here; a game build uses the vendor's jar instead.
package com.android.huawei.pay.util;

import standin.Signatures;

public class Rsa {

    /** SHA1withRSA (PKCS#1 v1.5) over content; key Base64 PKCS#8; answers the signature in Base64, or null if it cannot sign. */
    public static String sign(String content, String privateKey) {
        try {
            return Signatures.sign(content, privateKey);
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks a Base64 SHA1withRSA signature of content against a Base64 X.509 public key. */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            return Signatures.verify(content, sign, publicKey);
        } catch (Exception e) {
            return false;
        }
    }
}
