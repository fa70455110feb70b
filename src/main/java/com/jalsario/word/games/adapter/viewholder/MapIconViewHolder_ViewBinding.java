/*
 * Finds the map row's levelRoot, iconRoot, text and icon views by id and assigns them to the
 * holder; each quoted description names the field in the error raised when a view is missing or of
 * another type. unbind nulls the target first, so a repeated call throws IllegalStateException,
 * then clears all four fields.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class MapIconViewHolder_ViewBinding implements Unbinder {
    private MapIconViewHolder target;

    public MapIconViewHolder_ViewBinding(MapIconViewHolder target, View source) {
        this.target = target;

        target.levelRoot = Utils.findRequiredViewAsType(source, R.id.levelRoot, "field 'levelRoot'", FrameLayout.class);
        target.iconRoot = Utils.findRequiredViewAsType(source, R.id.iconRoot, "field 'iconRoot'", LinearLayout.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.iconText, "field 'text'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MapIconViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.levelRoot = null;
        target.iconRoot = null;
        target.text = null;
        target.icon = null;
    }
}
