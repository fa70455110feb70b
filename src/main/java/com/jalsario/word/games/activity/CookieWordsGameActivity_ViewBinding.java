/*
 * Extends the base bindings for CookieWordsGameActivity. The constructor runs the base lookups
 * first, then binds root, gameView, popupWord and this class's TextView shufflePrice field, and
 * routes shuffleBtn clicks to onShuffleClick through a debouncing listener. unbind clears these
 * fields and the listener and then calls the base unbind, which clears the inherited bindings.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.CookieWordsGameView;

public class CookieWordsGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    /**
     * Kept apart from the base class's private target, so each unbind checks and clears its own.
     */
    private CookieWordsGameActivity target;

    private View view7f0a0152;

    @UiThread
    public CookieWordsGameActivity_ViewBinding(CookieWordsGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CookieWordsGameActivity_ViewBinding(final CookieWordsGameActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", CookieWordsGameView.class);
        target.popupWord = Utils.findRequiredViewAsType(source, R.id.popupWord, "field 'popupWord'", TextView.class);
        // The base binding filled only the base field of this name, so the subclass's own
        // shufflePrice field is bound here to the same view.
        target.shufflePrice = Utils.findRequiredViewAsType(source, R.id.shufflePrice, "field 'shufflePrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.shuffleBtn, "method 'onShuffleClick'");
        // Kept so that unbind can remove the shuffle listener.
        view7f0a0152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShuffleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CookieWordsGameActivity target = this.target;
        // This check runs before super.unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.gameView = null;
        target.popupWord = null;
        target.shufflePrice = null;

        view7f0a0152.setOnClickListener(null);
        view7f0a0152 = null;

        super.unbind();
    }
}
