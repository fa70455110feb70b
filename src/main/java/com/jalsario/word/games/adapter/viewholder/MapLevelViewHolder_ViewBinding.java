/*
 * Links each of MapLevelViewHolder's three view fields to the view with the matching id inside the
 * source view. findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 * unbind sets those fields back to null and can run only once.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class MapLevelViewHolder_ViewBinding implements Unbinder {
    private MapLevelViewHolder target;

    public MapLevelViewHolder_ViewBinding(MapLevelViewHolder target, View source) {
        this.target = target;

        target.levelRoot = Utils.findRequiredViewAsType(source, R.id.levelRoot, "field 'levelRoot'", FrameLayout.class);
        target.levelNumber = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumber'", TextView.class);
        target.pulse = Utils.findRequiredViewAsType(source, R.id.levelPulse, "field 'pulse'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MapLevelViewHolder target = this.target;
        // Calling unbind a second time throws here, because the target reference was cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.levelRoot = null;
        target.levelNumber = null;
        target.pulse = null;
    }
}
