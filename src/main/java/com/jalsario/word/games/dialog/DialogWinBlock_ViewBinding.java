/*
 * Connects a DialogWinBlock to its views: construction finds the background, country text and next
 * button in a view tree and routes button clicks to onOkClick, and unbind clears them so the
 * dialog's views can be released.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogWinBlock_ViewBinding implements Unbinder {
    private DialogWinBlock target;
    private View winNextBtn;

    public DialogWinBlock_ViewBinding(DialogWinBlock dialogWin) {
        // Searches the dialog window's decor view, so the dialog's content must be set before this
        // runs.
        this(dialogWin, dialogWin.getWindow().getDecorView());
    }

    public DialogWinBlock_ViewBinding(final DialogWinBlock target, View source) {
        this.target = target;

        target.background = Utils.findRequiredView(source, R.id.winBg, "field 'background'");
        target.winCountry = Utils.findRequiredViewAsType(source, R.id.winCountry, "field 'winCountry'", TextView.class);
        // findRequiredView throws if the id is absent, naming the field or method in the message.
        View view = Utils.findRequiredView(source, R.id.winNextBtn, "method 'onOkClick'");
        winNextBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogWinBlock target = this.target;
        // A second unbind throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.winCountry = null;

        winNextBtn.setOnClickListener(null);
        winNextBtn = null;
    }
}
