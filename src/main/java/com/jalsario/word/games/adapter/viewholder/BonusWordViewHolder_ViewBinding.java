/*
 * Assigns the holder's text field from the row view by id and clears it on unbind. unbind nulls
 * the target first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class BonusWordViewHolder_ViewBinding implements Unbinder {
    private BonusWordViewHolder target;

    public BonusWordViewHolder_ViewBinding(BonusWordViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        BonusWordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
    }
}
