package com.jalsario.word.games.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

/**
 * Assigns and releases ShopFragment's bound list.
 */
public class ShopFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and its null value marks the binding as spent.
     */
    private ShopFragment target;

    public ShopFragment_ViewBinding(ShopFragment target, View source) {
        this.target = target;

        // The view must exist in the layout with the expected type, or binding fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Frees the list view from the fragment once unbound.
        target.recyclerView = null;
    }
}
