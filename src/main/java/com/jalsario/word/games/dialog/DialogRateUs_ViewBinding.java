/*
 * Binds DialogRateUs to its layout: it stores the rating bar in the dialog and sends debounced
 * taps on the rate button to onRateClick, which reads the bar. unbind clears both.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogRateUs_ViewBinding implements Unbinder {
    private DialogRateUs target;

    private View rateUsBtnView;

    public DialogRateUs_ViewBinding(DialogRateUs target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialogRateUs_ViewBinding(final DialogRateUs target, View source) {
        this.target = target;

        View view;
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rateUsRatingBar, "field 'ratingBar'", RatingBar.class);
        // The rate button is bound only for its click, yet a missing rateUsBtn still fails
        // binding.
        view = Utils.findRequiredView(source, R.id.rateUsBtn, "method 'onRateClick'");
        rateUsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRateClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogRateUs target = this.target;
        // unbind can run once; a second call throws instead of failing on the nulled button.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingBar = null;

        rateUsBtnView.setOnClickListener(null);
        rateUsBtnView = null;
    }
}
