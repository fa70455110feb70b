package com.jalsario.word.games.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

/**
 * Assigns and releases MapFragment's bound list.
 */
public class MapFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound, so a second unbind finds null and throws.
     */
    private MapFragment target;

    public MapFragment_ViewBinding(MapFragment target, View source) {
        this.target = target;

        // The view must exist in the layout with the expected type, or binding fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mapRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MapFragment target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the fragment's hold on the list view.
        target.recyclerView = null;
    }
}
