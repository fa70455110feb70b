/*
 * Shows shop items in three row layouts picked by each item's type and reports taps on a row's
 * price to a PurchaseListener. onCreateViewHolder wires one click handler per holder that looks up
 * the item at tap time, and onBindViewHolder fills the row; reloadItems can swap in a fresh item
 * list.
 */
package com.jalsario.word.games.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.word.games.LevelManager;
import com.jalsario.word.games.R;
import com.jalsario.word.games.adapter.viewholder.ShopItemPackViewHolder;
import com.jalsario.word.games.adapter.viewholder.ShopItemViewHolder;
import com.jalsario.word.games.adapter.viewholder.ShopRemoveAdsViewHolder;
import com.jalsario.word.games.model.ShopItem;
import com.jalsario.word.games.util.ContentRepository;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShopItem> items;
    private PurchaseListener listener;

    public ShopAdapter(List<ShopItem> items, PurchaseListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 uses the plain item row, 2 the remove-ads row, and any other value the pack row;
        // both create and bind follow this split.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        TextView priceText;
        View.OnClickListener onClickListener;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shop, parent, false);
            ShopItemViewHolder h = new ShopItemViewHolder(v);
            priceText = h.priceText;
            viewHolder = h;
            onClickListener = view -> {
                // The position is read at tap time, since the holder may be rebound to another
                // item; it is -1 when the row has no current position, and the size check also
                // covers a shorter list after reloadItems.
                int adapterPosition = h.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    listener.onPurchase(items.get(adapterPosition));
                    // The price stays disabled for 500 ms after a tap, so rapid taps within that
                    // window start only one purchase.
                    h.priceText.setEnabled(false);
                    h.priceText.postDelayed(() -> h.priceText.setEnabled(true), 500);
                }
            };
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shop_remove_ads, parent, false);
            ShopRemoveAdsViewHolder h = new ShopRemoveAdsViewHolder(v);
            priceText = h.priceText;
            viewHolder = h;
            onClickListener = view -> {
                int adapterPosition = h.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    listener.onPurchase(items.get(adapterPosition));
                    h.priceText.setEnabled(false);
                    h.priceText.postDelayed(() -> h.priceText.setEnabled(true), 500);
                }
            };
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shop_pack, parent, false);
            ShopItemPackViewHolder h = new ShopItemPackViewHolder(v);
            // The pack holder names its price view price, not priceText.
            priceText = h.price;
            viewHolder = h;
            onClickListener = view -> {
                int adapterPosition = h.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    listener.onPurchase(items.get(adapterPosition));
                    h.price.setEnabled(false);
                    h.price.postDelayed(() -> h.price.setEnabled(true), 500);
                }
            };
        }
        // Clicks are attached only to the price view, not to the whole row.
        priceText.setOnClickListener(onClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast follows the item's type, so it holds only while getItemViewType returns the
        // same type for this position as when the holder was created.
        if (items.get(position).getType() == 0) {
            ((ShopItemViewHolder) h).bind(items.get(position));
        } else if (items.get(position).getType() == 2) {
            ((ShopRemoveAdsViewHolder) h).bind(items.get(position));
        } else {
            ((ShopItemPackViewHolder) h).bind(items.get(position));
        }
    }

    public void reloadItems() {
        // Only VIP users get the list replaced and every row redrawn; for others the call changes
        // nothing.
        if (LevelManager.getInstance().getUser().isVip()) {
            items = ContentRepository.getShopItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the tapped item on the main thread, straight from the price click handler.
     */
    public interface PurchaseListener {
        void onPurchase(ShopItem item);
    }
}
