/*
 * Connects a DialogWin to its views: construction finds the background, coin and level texts,
 * chest image and next button in a view tree and routes button clicks to onNextClick, while unbind
 * undoes all of it once.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogWin_ViewBinding implements Unbinder {
    private DialogWin target;
    private View winNextBtn;

    public DialogWin_ViewBinding(DialogWin dialogWin) {
        // Uses the window's decor view as the search root, which needs the dialog's content view
        // already set.
        this(dialogWin, dialogWin.getWindow().getDecorView());
    }

    public DialogWin_ViewBinding(final DialogWin target, View source) {
        this.target = target;

        target.background = Utils.findRequiredView(source, R.id.winBg, "field 'background'");
        target.winCoins = Utils.findRequiredViewAsType(source, R.id.winCoins, "field 'winCoins'", TextView.class);
        target.winLevel = Utils.findRequiredViewAsType(source, R.id.winLevel, "field 'winLevel'", TextView.class);
        target.chest = Utils.findRequiredViewAsType(source, R.id.winChest, "field 'chest'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.winNextBtn, "method 'onNextClick'");
        winNextBtn = view;
        // Debouncing ignores further clicks arriving in quick succession, so onNextClick does not
        // run twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogWin target = this.target;
        // Clearing target first makes any later unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.winCoins = null;
        target.winLevel = null;
        target.chest = null;

        // Dropping the listener removes the button's reference back to the dialog.
        winNextBtn.setOnClickListener(null);
        winNextBtn = null;
    }
}
