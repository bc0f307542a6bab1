/*
 * Produces a Base64 SHA1withRSA signature of a UTF-8 string, using an RSA private key given as
 * Base64-encoded PKCS#8 bytes.
 */
package com.zensavo.tool;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    
    public static String signRsa(String content, String privateKey)
    {
        String str = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64Util.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            str = Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
