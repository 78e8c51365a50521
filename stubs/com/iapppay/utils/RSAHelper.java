// Stand-in for iapppay's RSAHelper, so the project runs here; a game build uses the vendor's jar instead.
package com.iapppay.utils;

import standin.Signatures;

public class RSAHelper {

    /** SHA1withRSA (PKCS#1 v1.5) over content; key Base64 PKCS#8; answers the signature in Base64. */
    public static String signForPKCS1(String content, String privateKey) throws Exception {
        return Signatures.sign(content, privateKey);
    }

    /** Checks a Base64 SHA1withRSA signature of content against a Base64 X.509 public key. */
    public static boolean verify(String content, String publicKey, String sign) throws Exception {
        return Signatures.verify(content, sign, publicKey);
    }
}
