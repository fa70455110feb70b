/*
 * Looks up the fact row's image, title, text, gradient and arrow views by id, stores them in the
 * holder, and routes arrow clicks to onArrowClick through a debouncing listener. The arrow view is
 * also kept in arrowView so unbind can remove its click listener; unbind then clears every field
 * and throws IllegalStateException if called a second time.
 */
package com.jalsario.word.games.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class CountryFactViewHolder_ViewBinding implements Unbinder {
    private CountryFactViewHolder target;

    private View arrowView;

    public CountryFactViewHolder_ViewBinding(final CountryFactViewHolder holder, View source) {
        target = holder;

        holder.image = Utils.findRequiredViewAsType(source, R.id.factImage, "field 'image'", ImageView.class);
        holder.title = Utils.findRequiredViewAsType(source, R.id.factTitle, "field 'title'", TextView.class);
        holder.text = Utils.findRequiredViewAsType(source, R.id.factText, "field 'text'", TextView.class);
        holder.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
        // The arrow is looked up once, cast to ImageView for the holder field, and also used as
        // the click target.
        arrowView = Utils.findRequiredView(source, R.id.factArrow, "field 'arrow' and method 'onArrowClick'");
        holder.arrow = Utils.castView(arrowView, R.id.factArrow, "field 'arrow'", ImageView.class);
        arrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                holder.onArrowClick();
            }
        });
    }

    @Override
    public void unbind() {
        CountryFactViewHolder holder = target;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        holder.image = null;
        holder.title = null;
        holder.text = null;
        holder.gradient = null;
        holder.arrow = null;

        arrowView.setOnClickListener(null);
        arrowView = null;
    }
}
