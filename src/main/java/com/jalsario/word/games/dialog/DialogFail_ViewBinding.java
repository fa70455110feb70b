/*
 * Connects DialogFail to its layout by filling failedLevel, background and failIcon and sending
 * taps on failBackBtn and failRestarBtn to onBackClick and onRestartClick. unbind clears the
 * fields and both listeners, and it throws if run twice.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogFail_ViewBinding implements Unbinder {
    private DialogFail target;

    private View failBackBtnView;

    private View failRestartBtnView;

    public DialogFail_ViewBinding(DialogFail target) {
        // Views are searched for in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogFail_ViewBinding(final DialogFail target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent, and the typed lookups also throw on a wrong view
        // type.
        target.failedLevel = Utils.findRequiredViewAsType(source, R.id.failLevel, "field 'failedLevel'", TextView.class);
        target.background = Utils.findRequiredView(source, R.id.failBg, "field 'background'");
        target.failIcon = Utils.findRequiredViewAsType(source, R.id.failIcon, "field 'failIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.failBackBtn, "method 'onBackClick'");
        failBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        // The local view is reused here, but failBackBtnView already holds the first button's
        // reference, so unbind can still clear that button's listener.
        view = Utils.findRequiredView(source, R.id.failRestarBtn, "method 'onRestartClick'");
        failRestartBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestartClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogFail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.failedLevel = null;
        target.background = null;
        target.failIcon = null;

        // Clearing the listeners drops the anonymous classes that hold the dialog.
        failBackBtnView.setOnClickListener(null);
        failBackBtnView = null;
        failRestartBtnView.setOnClickListener(null);
        failRestartBtnView = null;
    }
}
