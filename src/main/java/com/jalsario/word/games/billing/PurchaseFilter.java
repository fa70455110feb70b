/*
 * Filters purchases reported by the billing library before they reach the app. A purchase is kept
 * if its SKU is one of the reserved Android test product ids, or if its data and signature pass a
 * check against the configured public key. Kept purchases stay in input order and are handed to
 * the listener in a single success call. Rejected ones are dropped without an error callback.
 */
package com.jalsario.word.games.billing;

import android.text.TextUtils;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseFilter implements PurchaseVerifier {
    static final Set<String> testPurchaseIds =
            new HashSet<>(Arrays.asList(
                    "android.test.purchased",
                    "android.test.canceled",
                    "android.test.refunded",
                    "android.test.item_unavailable"
            ));
    private final String publicKey;

    public PurchaseFilter(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public void verify(List<Purchase> list, RequestListener<List<Purchase>> l) {
        List<Purchase> authorizedPurchases = new ArrayList<>(list.size());
        for (Purchase purchase : list) {
            if (testPurchaseIds.contains(purchase.sku) ||
                    PurchaseSignatureVerifier.verifyPurchase(publicKey, purchase.data, purchase.signature)) {
                authorizedPurchases.add(purchase);
            } else {
                TextUtils.isEmpty(purchase.signature);
            }
        }

        l.onSuccess(authorizedPurchases);
    }
}
