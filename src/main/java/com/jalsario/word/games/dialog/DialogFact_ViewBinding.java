/*
 * Connects DialogFact to its layout by filling the image, title, text and gradient fields and
 * routing factOkBtn taps to onOkClick. unbind nulls all of them and may run only once.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogFact_ViewBinding implements Unbinder {
    private DialogFact target;

    private View factOkBtnView;

    public DialogFact_ViewBinding(DialogFact target) {
        // Looks the views up in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogFact_ViewBinding(final DialogFact target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.factImage, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.factTitle, "field 'title'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.factText, "field 'text'", TextView.class);
        // gradient is bound as a plain View, so only its presence is checked, not its type.
        target.gradient = Utils.findRequiredView(source, R.id.gradient, "field 'gradient'");
        view = Utils.findRequiredView(source, R.id.factOkBtn, "method 'onOkClick'");
        factOkBtnView = view;
        // The debouncing listener ignores a tap that comes right after another, so a double tap
        // calls onOkClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogFact target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.text = null;
        target.gradient = null;

        factOkBtnView.setOnClickListener(null);
        factOkBtnView = null;
    }
}
