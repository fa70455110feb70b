/*
 * Connects DialogBonusWords to views in its window by assigning the recyclerView field and routing
 * closeBtn taps to onCloseClick. unbind reverses both, and the binding can't be used after that.
 */
package com.jalsario.word.games.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogBonusWords_ViewBinding implements Unbinder {
    private DialogBonusWords target;

    private View closeBtnView;

    public DialogBonusWords_ViewBinding(DialogBonusWords target) {
        // With no root given, views are looked up in the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DialogBonusWords_ViewBinding(final DialogBonusWords target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type, and the quoted text names the
        // member in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogBonusWords target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
