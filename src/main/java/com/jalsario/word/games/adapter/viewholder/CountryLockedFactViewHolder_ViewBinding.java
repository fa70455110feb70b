/*
 * Assigns the locked row's image and text views by id and sends clicks on the lockedRoot view to
 * onItemClick through a debouncing listener. The root view is no holder field; it is kept in
 * lockedRootView so unbind can detach the listener. unbind clears both fields and the listener,
 * and throws IllegalStateException on a second call.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class CountryLockedFactViewHolder_ViewBinding implements Unbinder {
    private CountryLockedFactViewHolder target;

    private View lockedRootView;

    public CountryLockedFactViewHolder_ViewBinding(final CountryLockedFactViewHolder holder, View source) {
        target = holder;

        holder.image = Utils.findRequiredViewAsType(source, R.id.lockedImage, "field 'image'", ImageView.class);
        holder.text = Utils.findRequiredViewAsType(source, R.id.lockedText, "field 'text'", TextView.class);
        lockedRootView = Utils.findRequiredView(source, R.id.lockedRoot, "method 'onItemClick'");
        lockedRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onItemClick();
            }
        });
    }

    @Override
    public void unbind() {
        CountryLockedFactViewHolder holder = target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        holder.image = null;
        holder.text = null;

        lockedRootView.setOnClickListener(null);
        lockedRootView = null;
    }
}
