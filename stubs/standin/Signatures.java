// Stand-in helper shared by the signing stand-ins (Huawei's Rsa, iapppay's RSAHelper): SHA1withRSA, PKCS#1 v1.5.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class Signatures {

    private Signatures() {
    }

    /** Signs content with a Base64 PKCS#8 private key; answers the signature in Base64. */
    public static String sign(String content, String privateKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Checks a Base64 signature of content against a Base64 X.509 public key. */
    public static boolean verify(String content, String sign, String publicKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getMimeDecoder().decode(sign));
    }
}
