/*
 * Fills one shop pack row from a ShopItem: the coin, hint, target, freeze and bomb counts, an
 * icon, and the price. Each count is turned into text with String.valueOf.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.R;
import com.jalsario.word.games.model.ShopItem;

public class ShopItemPackViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.coinsCountText)
    TextView coinsText;

    @BindView(R.id.hintCountText)
    TextView hintCountText;

    @BindView(R.id.targetCountText)
    TextView targetCountText;

    @BindView(R.id.rocketCountText)
    TextView rocketCountText;

    @BindView(R.id.bombCountText)
    TextView bombCountText;

    @BindView(R.id.image)
    ImageView image;

    /**
     * price is public, unlike the other bound fields, so code outside this package can reach it.
     */
    @BindView(R.id.shopItemPrice)
    public
    TextView price;

    public ShopItemPackViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ShopItem shopItem) {
        coinsText.setText(String.valueOf(shopItem.getCoinsCount()));
        hintCountText.setText(String.valueOf(shopItem.getHintsCount()));
        targetCountText.setText(String.valueOf(shopItem.getTargetsCount()));
        // The view held in rocketCountText shows the item's freeze count.
        rocketCountText.setText(String.valueOf(shopItem.getFreezesCount()));
        bombCountText.setText(String.valueOf(shopItem.getBombsCount()));
        // The value passed here is used as a drawable resource id, so it must refer to a real
        // drawable.
        image.setImageResource(shopItem.getIconResId());
        price.setText(shopItem.getPrice());
    }

}
