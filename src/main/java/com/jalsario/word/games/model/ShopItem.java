/*
 * Describes one shop entry: its kind, icon, store SKU, display price, the coins and boosters it
 * grants, and an optional badge text. ContentRepository builds the full list, takes each price
 * from the SKU details, and leaves the icon at 0 for coin items.
 */
package com.jalsario.word.games.model;

public class ShopItem {

    /**
     * Values for type: coin bundles, packs that grant coins plus every booster, and the remove-ads
     * item.
     */
    public static final int TYPE_COINS = 0;
    public static final int TYPE_PACK = 1;
    public static final int TYPE_REMOVE_ADS = 2;

    private int type;
    private int iconResId;
    private String sku;
    private String price;
    private int coinsCount;
    private int hintsCount;
    private int freezesCount;
    private int targetsCount;
    private int bombsCount;
    /**
     * ContentRepository passes an empty string, not null, when an item has no badge.
     */
    private String bonusText;

    public ShopItem(int type, int iconResId, String sku, String price, int coinsCount, int hintsCount, int freezesCount, int targetsCount, int bombsCount, String bonusText) {
        this.type = type;
        this.iconResId = iconResId;
        this.sku = sku;
        this.price = price;
        this.coinsCount = coinsCount;
        this.hintsCount = hintsCount;
        this.freezesCount = freezesCount;
        this.targetsCount = targetsCount;
        this.bombsCount = bombsCount;
        this.bonusText = bonusText;
    }

    public int getBombsCount() {
        return bombsCount;
    }

    public String getBonusText() {
        return bonusText;
    }

    public int getCoinsCount() {
        return coinsCount;
    }

    public int getFreezesCount() {
        return freezesCount;
    }

    public int getHintsCount() {
        return hintsCount;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public int getTargetsCount() {
        return targetsCount;
    }

    public int getType() {
        return type;
    }
}
