package com.jalsario.word.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import c.b.c.e_2;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.g.AdsInitializer;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.model.ShopItem;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.ContentRepository;

import h.a.a.a.d0;
import h.a.a.a.f_2;
import h.a.a.a.k;
import h.a.a.a.l0;
import h.a.a.a.s0;
import h.a.a.a.u;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShopBaseActivity extends BindingLoopActivity implements l0<d0>, u.a_2 {

    private static final String[] skus = new String[]{
            "removeads", "250coins", "750coins", "1500coins",
            "3500coins", "10000coins", "pack1", "pack2", "pack3",
            "pack4"
    };
    private static final String[] coinSkus = new String[]{
            "250coins", "750coins", "1500coins",
            "3500coins", "10000coins"
    };
    public static final int[] coinAmounts = new int[]{250, 750, 1500, 3500, 10000};

    private h.a.a.a.a_2 billingHelper;

    public ShopBaseActivity() {
        billingHelper = k.a(this, App.getInstance().getBilling());
    }

    protected abstract void refreshUi();

    private <T> l0<T> coinPurchaseListener(final String sku, final int amount) {
        return new l0<T>() {
            @Override
            public void a(int i, Exception e) {
                refreshUi();
            }

            @Override
            public void a(T t) {
                Analytics.logEvent(Analytics.AnalyticsEvent.GemsConsumed, Pair.create("sku", sku));
                LevelManager.getInstance().addCoins(amount);
                refreshUi();
            }
        };
    }

    private <T> l0<T> itemPurchaseListener(final String sku, final ShopItem item) {

        return new l0<T>() {
            @Override
            public void a(int i, Exception e) {
                refreshUi();
            }

            @Override
            public void a(T t) {
                Analytics.logEvent(Analytics.AnalyticsEvent.GemsConsumed, Pair.create("sku", sku));

                User user = LevelManager.getInstance().getUser();

                user.setCoins(user.getCoins() + item.getCoinsCount());
                user.setHints(user.getHints() + item.getHintsCount());
                user.setBombs(user.getBombs() + item.getBombsCount());
                user.setTargets(user.getTargets() + item.getTargetsCount());
                user.setFreezes(user.getFreezes() + item.getFreezesCount());
                LevelManager.getInstance().saveUser(user);

                refreshUi();
            }
        };
    }

    public static String getSkuDetails(String sku) {
        String skuDetailsJson = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("skuDetailsInfo", "");

        Map<String, String> skuDetailsMap = new HashMap<>();

        if (!TextUtils.isEmpty(skuDetailsJson)) {
            Type type = new c.b.c.w.a_2<Map<String, String>>() {
            }.b();
            skuDetailsMap = new e_2().a(skuDetailsJson, type);
        }
        return skuDetailsMap.get(sku);
    }

    @Override
    public void a(int i, Exception e) {
        refreshUi();
    }

    @Override
    public void a(d0 purchase) {
        if (d0.a_2.PURCHASED != purchase.c) {
            return;
        }
        Analytics.logEvent(Analytics.AnalyticsEvent.PurchasesSuccess, Pair.create("sku", purchase.a));

        switch (purchase.a) {
            case "removeads":
                LevelManager.getInstance().setVip(true);
                break;
            case "pack1":
            case "pack2":
            case "pack3":
            case "pack4":
                grantItem(purchase);
                break;
            default:
                grantCoins(purchase);
                break;
        }

        refreshUi();
    }

    private void grantCoins(final d0 purchase) {

        for (int i = 0; i < coinSkus.length; i++) {
            String sku = coinSkus[i];
            int amount = coinAmounts[i];

            if (sku.equals(purchase.a)) {
                billingHelper.b(new k.c_2() {
                    @Override
                    public void a(f_2 helper) {
                        helper.a(purchase.d, coinPurchaseListener(purchase.a, amount));
                    }
                });
                break;
            }
        }
    }

    private void grantItem(final d0 purchase) {
        for (final ShopItem item : ContentRepository.getShopItems()) {
            if (item.getSku().equals(purchase.a)) {
                billingHelper.b(new k.c_2() {
                    @Override
                    public void a(f_2 helper) {
                        helper.a(purchase.d, itemPurchaseListener(purchase.a, item));
                    }
                });
                break;
            }
        }

        for (int i = 0; i < coinSkus.length; i++) {
            String sku = coinSkus[i];
            final int amount = coinAmounts[i];

            if (sku.equals(purchase.a)) {
                billingHelper.b(new k.c_2() {
                    @Override
                    public void a(f_2 helper) {
                        helper.a(purchase.d, coinPurchaseListener(purchase.a, amount));
                    }
                });
                break;
            }
        }
    }

    private void queryInventory() {
        u.d_2 queryRequest = u.d_2.b();
        queryRequest.b("inapp");
        queryRequest.a("inapp", skus);
        billingHelper.a(queryRequest, this);
    }

    public void launchPurchase(final String sku) {
        billingHelper.b(new k.c_2() {
            @Override
            public void a(f_2 helper) {
                Analytics.logEvent(Analytics.AnalyticsEvent.PurchasesInit, Pair.create("sku", sku));
                helper.a("inapp", sku, null, billingHelper.d());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        billingHelper.a(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        billingHelper.c();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AdsInitializer.getInstance().initAdsDelayed(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingHelper.b();
        billingHelper.a(this);
        queryInventory();
    }

    @Override
    public void a(u.c_2 inventory) {
        List<s0> skuDetailsList = inventory.a("inapp").b();
        Map<String, String> skuToSkuDetailsMap = new HashMap<>();

        for (s0 skuDetails : skuDetailsList) {
            skuToSkuDetailsMap.put(skuDetails.a.b, skuDetails.b);
        }
        String json = new e_2().a(skuToSkuDetailsMap);

        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("skuDetailsInfo", json).apply();

        List<d0> purchases = inventory.a("inapp").a();

        boolean prevAdsRemovedFlag = LevelManager.getInstance().getUser().isVip();
        boolean currentAdsRemovedFlag = false;
        for (d0 purchase : purchases) {
            switch (purchase.a) {
                case "removeads":
                    currentAdsRemovedFlag = true;
                    break;
                case "pack1":
                case "pack2":
                case "pack3":
                case "pack4":
                    grantItem(purchase);
                    break;
                default:
                    grantCoins(purchase);
                    break;
            }
        }

        if (prevAdsRemovedFlag != currentAdsRemovedFlag) {
            LevelManager.getInstance().setVip(currentAdsRemovedFlag);
        }

        refreshUi();
    }
}
