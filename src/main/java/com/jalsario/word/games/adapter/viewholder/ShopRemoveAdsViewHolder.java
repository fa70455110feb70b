/*
 * Shows the remove-ads shop item, which has only a bonus text and a price, both copied from the
 * ShopItem.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.word.games.R;
import com.jalsario.word.games.model.ShopItem;

public class ShopRemoveAdsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.shopItemPrice)
    public TextView priceText;

    @BindView(R.id.shopItemBonusText)
    TextView bonusText;

    public ShopRemoveAdsViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ShopItem shopItem) {
        bonusText.setText(shopItem.getBonusText());
        priceText.setText(shopItem.getPrice());
    }

}
