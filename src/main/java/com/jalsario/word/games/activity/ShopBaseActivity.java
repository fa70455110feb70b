/*
 * Base for screens that sell in-app products through the Checkout billing library: billing starts
 * in onCreate, owned purchases and prices for the fixed product list are loaded, and billing stops
 * in onDestroy. Loaded prices are cached in default shared preferences as a JSON map that
 * getSkuDetails reads back. Purchase-flow results in the PURCHASED state, and every owned purchase
 * from an inventory load, are routed by product id: removeads sets the VIP flag, pack ids are
 * consumed and their ShopItem contents added to the user, and other ids are tried as coin
 * products. Coins and packs are granted only in consume callbacks, and refreshUi lets the subclass
 * redraw after each outcome.
 */
package com.jalsario.word.games.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import com.jalsario.word.games.App;
import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.g.AdsInitializer;
import com.jalsario.word.games.database.model.User;
import com.jalsario.word.games.model.ShopItem;
import com.jalsario.word.games.util.Analytics;
import com.jalsario.word.games.util.ContentRepository;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShopBaseActivity extends BindingLoopActivity implements RequestListener<Purchase>, Inventory.Callback {

    /**
     * Product ids whose details and ownership queryInventory requests.
     */
    private static final String[] skus = new String[]{
            "removeads", "250coins", "750coins", "1500coins",
            "3500coins", "10000coins", "pack1", "pack2", "pack3",
            "pack4"
    };
    /**
     * Index-aligned with coinAmounts, so coinSkus[i] pays coinAmounts[i] coins; for example index
     * 1, "750coins", adds 750. Both arrays must keep the same length and order.
     */
    private static final String[] coinSkus = new String[]{
            "250coins", "750coins", "1500coins",
            "3500coins", "10000coins"
    };
    public static final int[] coinAmounts = new int[]{250, 750, 1500, 3500, 10000};

    /**
     * Created in the constructor, so it exists before onCreate calls start; every billing request
     * goes through it until onDestroy stops it.
     */
    private ActivityCheckout billingHelper;

    public ShopBaseActivity() {
        billingHelper = Checkout.forActivity(this, App.getInstance().getBilling());
    }

    /**
     * Called after purchase, consume and inventory outcomes, errors included, so the subclass can
     * redraw balances and prices.
     */
    protected abstract void refreshUi();

    /**
     * Listener for consuming a coin product: coins are added through LevelManager only when the
     * consume succeeds, and a failed consume grants nothing and just refreshes.
     */
    private <T> RequestListener<T> coinPurchaseListener(final String sku, final int amount) {
        return new RequestListener<T>() {
            @Override
            public void onError(int i, Exception e) {
                refreshUi();
            }

            @Override
            public void onSuccess(T t) {
                Analytics.logEvent(Analytics.AnalyticsEvent.GemsConsumed, Pair.create("sku", sku));
                LevelManager.getInstance().addCoins(amount);
                refreshUi();
            }
        };
    }

    /**
     * Listener for consuming a pack: on success each count of the ShopItem is added to the
     * matching user total; on failure nothing is granted.
     */
    private <T> RequestListener<T> itemPurchaseListener(final String sku, final ShopItem item) {

        return new RequestListener<T>() {
            @Override
            public void onError(int i, Exception e) {
                refreshUi();
            }

            @Override
            public void onSuccess(T t) {
                Analytics.logEvent(Analytics.AnalyticsEvent.GemsConsumed, Pair.create("sku", sku));

                User user = LevelManager.getInstance().getUser();

                user.setCoins(user.getCoins() + item.getCoinsCount());
                user.setHints(user.getHints() + item.getHintsCount());
                user.setBombs(user.getBombs() + item.getBombsCount());
                user.setTargets(user.getTargets() + item.getTargetsCount());
                user.setFreezes(user.getFreezes() + item.getFreezesCount());
                // Saving once after all five updates persists them together.
                LevelManager.getInstance().saveUser(user);

                refreshUi();
            }
        };
    }

    /**
     * Returns the cached price string that onLoaded stored for a product id, or null when no
     * inventory has been loaded yet (preference absent or empty) or the id has no entry.
     */
    public static String getSkuDetails(String sku) {
        String skuDetailsJson = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("skuDetailsInfo", "");

        Map<String, String> skuDetailsMap = new HashMap<>();

        if (!TextUtils.isEmpty(skuDetailsJson)) {
            // The TypeToken keeps the Map<String, String> generic type so Gson builds a typed map.
            Type type = new com.google.gson.reflect.TypeToken<Map<String, String>>() {
            }.getType();
            skuDetailsMap = new Gson().fromJson(skuDetailsJson, type);
        }
        return skuDetailsMap.get(sku);
    }

    @Override
    public void onError(int i, Exception e) {
        refreshUi();
    }

    @Override
    public void onSuccess(Purchase purchase) {
        if (Purchase.State.PURCHASED != purchase.state) {
            return;
        }
        Analytics.logEvent(Analytics.AnalyticsEvent.PurchasesSuccess, Pair.create("sku", purchase.sku));

        switch (purchase.sku) {
            case "removeads":
                // removeads is not consumed, so it stays owned and onLoaded can restore the VIP
                // flag from it.
                LevelManager.getInstance().setVip(true);
                break;
            case "pack1":
            case "pack2":
            case "pack3":
            case "pack4":
                grantItem(purchase);
                break;
            // Any other id goes to grantCoins, which does nothing unless the id matches one of
            // coinSkus.
            default:
                grantCoins(purchase);
                break;
        }

        refreshUi();
    }

    /**
     * Finds the coin product by id and, once billing is ready, consumes the purchase token; coins
     * are added in the consume success callback. The loop stops at the first match, so one consume
     * is issued per call.
     */
    private void grantCoins(final Purchase purchase) {

        for (int i = 0; i < coinSkus.length; i++) {
            String sku = coinSkus[i];
            int amount = coinAmounts[i];

            if (sku.equals(purchase.sku)) {
                billingHelper.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(BillingRequests helper) {
                        helper.consume(purchase.token, coinPurchaseListener(purchase.sku, amount));
                    }
                });
                break;
            }
        }
    }

    /**
     * Finds the ShopItem whose sku matches and consumes the purchase once billing is ready,
     * granting the item's contents in the consume callback.
     */
    private void grantItem(final Purchase purchase) {
        for (final ShopItem item : ContentRepository.getShopItems()) {
            if (item.getSku().equals(purchase.sku)) {
                billingHelper.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(BillingRequests helper) {
                        helper.consume(purchase.token, itemPurchaseListener(purchase.sku, item));
                    }
                });
                break;
            }
        }

        for (int i = 0; i < coinSkus.length; i++) {
            String sku = coinSkus[i];
            final int amount = coinAmounts[i];

            if (sku.equals(purchase.sku)) {
                billingHelper.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(BillingRequests helper) {
                        helper.consume(purchase.token, coinPurchaseListener(purchase.sku, amount));
                    }
                });
                break;
            }
        }
    }

    /**
     * Asks for both owned purchases and product details for every id in skus, all of the inapp
     * type; the result arrives in onLoaded.
     */
    private void queryInventory() {
        Inventory.Request queryRequest = Inventory.Request.create();
        queryRequest.loadPurchases("inapp");
        queryRequest.loadSkus("inapp", skus);
        billingHelper.loadInventory(queryRequest, this);
    }

    /**
     * Waits until billing is connected, then starts buying the product; the result comes back to
     * onSuccess or onError here because onCreate created the purchase flow with this activity as
     * its listener.
     */
    public void launchPurchase(final String sku) {
        billingHelper.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(BillingRequests helper) {
                Analytics.logEvent(Analytics.AnalyticsEvent.PurchasesInit, Pair.create("sku", sku));
                helper.purchase("inapp", sku, null, billingHelper.getPurchaseFlow());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The purchase flow needs this forwarded result to finish a launched purchase.
        billingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so the billing connection for this activity is released.
        billingHelper.stop();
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
        // start must come before createPurchaseFlow and queryInventory, which both use the started
        // checkout.
        billingHelper.start();
        billingHelper.createPurchaseFlow(this);
        queryInventory();
    }

    @Override
    public void onLoaded(Inventory.Products inventory) {
        // Maps each product id to its price from the loaded details and caches the map as JSON for
        // getSkuDetails.
        List<Sku> skuDetailsList = inventory.get("inapp").getSkus();
        Map<String, String> skuToSkuDetailsMap = new HashMap<>();

        for (Sku skuDetails : skuDetailsList) {
            skuToSkuDetailsMap.put(skuDetails.id.code, skuDetails.price);
        }
        String json = new Gson().toJson(skuToSkuDetailsMap);

        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("skuDetailsInfo", json).apply();

        // Owned purchases are processed again here, so a pack or coin purchase still owned on
        // load, for example one whose consume failed, is consumed and granted now.
        List<Purchase> purchases = inventory.get("inapp").getPurchases();

        boolean prevAdsRemovedFlag = LevelManager.getInstance().getUser().isVip();
        // Starts false so VIP is cleared when removeads is not among the owned purchases: a stored
        // VIP of true with no removeads purchase becomes false.
        boolean currentAdsRemovedFlag = false;
        for (Purchase purchase : purchases) {
            switch (purchase.sku) {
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

        // setVip is called only when the flag actually changes.
        if (prevAdsRemovedFlag != currentAdsRemovedFlag) {
            LevelManager.getInstance().setVip(currentAdsRemovedFlag);
        }

        refreshUi();
    }
}
