/*
 * Binds DialogSettings to its layout: it stores the two switches and sends close taps to
 * onCloseClick. The switches get no listeners here, because the dialog's constructor sets its own
 * change listeners after reading the saved values. unbind runs once and clears all of it.
 */
package com.jalsario.word.games.dialog;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class DialogSettings_ViewBinding implements Unbinder {
    private DialogSettings target;

    private View settingsCloseBtnView;

    public DialogSettings_ViewBinding(DialogSettings target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialogSettings_ViewBinding(final DialogSettings target, View source) {
        this.target = target;

        View view;
        // The dialog's constructor reads both switches right after super(context), so they must be
        // assigned by then or it fails.
        target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.settingsSoundSwitch, "field 'soundSwitch'", SwitchCompat.class);
        target.musicSwitch = Utils.findRequiredViewAsType(source, R.id.settingsMusicSwitch, "field 'musicSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.settingsCloseBtn, "method 'onCloseClick'");
        settingsCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        DialogSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soundSwitch = null;
        target.musicSwitch = null;

        // Only the close button's listener is removed here. The switch listeners belong to the
        // dialog, and only its fields are nulled.
        settingsCloseBtnView.setOnClickListener(null);
        settingsCloseBtnView = null;
    }
}
