/*
 * Binds DialogShop to its layout: it stores the background, coins text and list, and sends
 * debounced close taps to onCloseClick. unbind, allowed once, nulls the fields and removes the
 * close listener.
 */
package com.jalsario.word.games.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogShop_ViewBinding implements Unbinder {
    private DialogShop target;

    private View shopDialogCloseBtnView;

    public DialogShop_ViewBinding(DialogShop target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialogShop_ViewBinding(final DialogShop target, View source) {
        this.target = target;

        View view;
        // Bound as a plain View with no type check, since the dialog only sets a background
        // resource on it.
        target.background = Utils.findRequiredView(source, R.id.shopDialogBg, "field 'background'");
        target.coinsText = Utils.findRequiredViewAsType(source, R.id.shopDialogCoins, "field 'coinsText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopDialogRecyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.shopDialogCloseBtn, "method 'onCloseClick'");
        shopDialogCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogShop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.coinsText = null;
        // Once this runs, updateCoins would fail on the null coinsText, so it must not be called
        // after unbind.
        target.recyclerView = null;

        shopDialogCloseBtnView.setOnClickListener(null);
        shopDialogCloseBtnView = null;
    }
}
