/*
 * Shows a coin shop item: its coin count, bonus text and price. Only the coin count is converted
 * with String.valueOf; the bonus and price are set as ShopItem returns them.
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

public class ShopItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.coinsCountText)
    TextView coinsCountText;

    @BindView(R.id.shopItemPrice)
    public TextView priceText;

    @BindView(R.id.shopItemBonusText)
    TextView bonusText;

    public ShopItemViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each call overwrites all three texts, so a recycled holder shows nothing left over from its
     * previous item.
     */
    public void bind(ShopItem shopItem) {
        coinsCountText.setText(String.valueOf(shopItem.getCoinsCount()));
        bonusText.setText(shopItem.getBonusText());
        priceText.setText(shopItem.getPrice());
    }
}
