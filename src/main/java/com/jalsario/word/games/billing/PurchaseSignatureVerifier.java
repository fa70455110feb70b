package com.jalsario.word.games.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a store purchase: the signature must be the SHA1withRSA signature of the purchase data
 * under the app's Base64 X.509 public key.
 */
final class PurchaseSignatureVerifier {

    private PurchaseSignatureVerifier() {
    }

    /**
     * False for empty input, a key or signature that does not decode, or a signature that does
     * not match.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // An empty argument fails here, before any key parsing is tried.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is checked as its UTF-8 bytes, and any other charset would change the bytes
            // and fail every check.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
