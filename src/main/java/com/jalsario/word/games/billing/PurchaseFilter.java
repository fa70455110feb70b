package com.jalsario.word.games.billing;

import android.text.TextUtils;

import h.a.a.a.d0;
import h.a.a.a.h0;
import h.a.a.a.l0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps purchases that are test products or carry a valid signature and passes the kept list on.
 */
public class PurchaseFilter implements h0 {
    /**
     * Reserved Play test product ids, which are accepted without signature verification.
     */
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
    public void a(List<d0> list, l0<List<d0>> l) {
        List<d0> authorizedPurchases = new ArrayList<>(list.size());
        for (d0 purchase : list) {
            // Test ids skip verification; every other purchase must verify against publicKey.
            if (testPurchaseIds.contains(purchase.a) ||
                    PurchaseSignatureVerifier.verifyPurchase(publicKey, purchase.e, purchase.f)) {
                authorizedPurchases.add(purchase);
            } else {
                TextUtils.isEmpty(purchase.f);
            }
        }

        // The callback always gets a list, empty if nothing passed.
        l.a(authorizedPurchases);
    }
}
