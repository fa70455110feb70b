/*
 * Adds the timer progress bar on top of the parent binding for TimerBonusBaseGameActivity. On
 * unbind it clears that field before the parent releases its views, and a second unbind throws.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class TimerBonusBaseGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    private TimerBonusBaseGameActivity target;

    public TimerBonusBaseGameActivity_ViewBinding(TimerBonusBaseGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TimerBonusBaseGameActivity_ViewBinding(TimerBonusBaseGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks a ProgressBar with this id.
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TimerBonusBaseGameActivity target = this.target;
        // target is null once released, which is how a repeated unbind is detected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.timer = null;

        super.unbind();
    }
}
