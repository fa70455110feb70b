/*
 * Connects BonusBaseGameActivity's annotated fields and click handlers to the views of its layout
 * and releases them again. The constructor looks up each view under source, which is the window's
 * decor view by default. Required lookups fail when the view is missing, while the two tutorial
 * views are optional and may end up null. It attaches a DebouncingOnClickListener to each of the
 * six click targets and keeps each of those views in a field. unbind can run only once; it nulls
 * the activity's fields and detaches the listeners. Subclass bindings call this constructor first
 * and this unbind last.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class BonusBaseGameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private BonusBaseGameActivity target;

    /**
     * Keeps coinsCountText so that unbind can remove its listener; the following fields do the
     * same for freezeBtn, hintBtn, shopBtn, settingsBtn and backBtn, in that order.
     */
    private View view7f0a0086;

    private View view7f0a00b1;

    private View view7f0a00c4;

    private View view7f0a0147;

    private View view7f0a0143;

    private View view7f0a0048;

    @UiThread
    public BonusBaseGameActivity_ViewBinding(BonusBaseGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BonusBaseGameActivity_ViewBinding(final BonusBaseGameActivity target, View source) {
        this.target = target;

        View view;
        target.levelText = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelText'", TextView.class);
        // coinsCountText is both the gemsCount field and a shop button, so it is looked up once,
        // cast for the field and given the click listener.
        view = Utils.findRequiredView(source, R.id.coinsCountText, "field 'gemsCount' and method 'onShopClick'");
        target.gemsCount = Utils.castView(view, R.id.coinsCountText, "field 'gemsCount'", TextView.class);
        view7f0a0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopClick();
            }
        });
        target.hintPrice = Utils.findRequiredViewAsType(source, R.id.hintPrice, "field 'hintPrice'", TextView.class);
        // Optional lookups leave null when the layout lacks the view, which is why
        // showTutorialHand and hideTutorial check for null.
        target.tutorialHandRoot = Utils.findOptionalViewAsType(source, R.id.tutorial_hand_container, "field 'tutorialHandRoot'", ViewGroup.class);
        target.tutorialHand = Utils.findOptionalViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
        target.invalidateView = Utils.findRequiredView(source, R.id.invalidateView, "field 'invalidateView'");
        target.shuffleBtn = Utils.findRequiredView(source, R.id.shuffleBtn, "field 'shuffleBtn'");
        target.shufflePrice = Utils.findRequiredView(source, R.id.shufflePrice, "field 'shufflePrice'");
        target.hintsCountText = Utils.findRequiredViewAsType(source, R.id.hintsCount, "field 'hintsCountText'", TextView.class);
        // freezeBtn is both a field and the freeze click target, bound the same way as
        // coinsCountText.
        view = Utils.findRequiredView(source, R.id.freezeBtn, "field 'freezeBtn' and method 'onFreezeClick'");
        target.freezeBtn = Utils.castView(view, R.id.freezeBtn, "field 'freezeBtn'", ViewGroup.class);
        view7f0a00b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFreezeClick();
            }
        });
        target.freezePrice = Utils.findRequiredViewAsType(source, R.id.freezePrice, "field 'freezePrice'", TextView.class);
        target.freezeCountText = Utils.findRequiredViewAsType(source, R.id.freezeCount, "field 'freezeCountText'", TextView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.gameBackground, "field 'background'", ImageView.class);
        // These buttons have no field on the activity; only the listener fields here keep them.
        view = Utils.findRequiredView(source, R.id.hintBtn, "method 'onHintClick'");
        view7f0a00c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.shopBtn, "method 'onShopClick'");
        view7f0a0147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsBtn, "method 'onSettingsClick'");
        view7f0a0143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackClick'");
        view7f0a0048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BonusBaseGameActivity target = this.target;
        // Clearing target first makes any later call throw here instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.levelText = null;
        target.gemsCount = null;
        target.hintPrice = null;
        target.tutorialHandRoot = null;
        target.tutorialHand = null;
        target.invalidateView = null;
        target.shuffleBtn = null;
        target.shufflePrice = null;
        target.hintsCountText = null;
        target.freezeBtn = null;
        target.freezePrice = null;
        target.freezeCountText = null;
        target.background = null;

        // Removing the listeners stops late clicks from reaching an activity whose fields are
        // already null.
        view7f0a0086.setOnClickListener(null);
        view7f0a0086 = null;
        view7f0a00b1.setOnClickListener(null);
        view7f0a00b1 = null;
        view7f0a00c4.setOnClickListener(null);
        view7f0a00c4 = null;
        view7f0a0147.setOnClickListener(null);
        view7f0a0147 = null;
        view7f0a0143.setOnClickListener(null);
        view7f0a0143 = null;
        view7f0a0048.setOnClickListener(null);
        view7f0a0048 = null;
    }
}
