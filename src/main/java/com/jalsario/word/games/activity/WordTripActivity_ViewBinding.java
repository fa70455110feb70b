/*
 * ButterKnife binding for WordTripActivity. It finds required views under a source view, assigns
 * the activity's five view fields, and attaches debouncing click listeners to seven buttons that
 * forward to the matching click methods. unbind clears fields and listeners once; a second call
 * throws. The superclass binds its own views first and is unbound last.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.WordTripGameView;

public class WordTripActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private WordTripActivity target;

    /**
     * Button views are kept so unbind can detach their listeners; only starBtn is also stored on
     * the activity.
     */
    private View starBtnView;
    private View dictionaryBtnView;
    private View shuffleBtnView;
    private View hintBtnView;
    private View targetHintBtnView;
    private View bombBtnView;
    private View adsBtnView;

    public WordTripActivity_ViewBinding(WordTripActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public WordTripActivity_ViewBinding(final WordTripActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the view is missing or of another type; the text names
        // the field in that error.
        target.gameRoot = Utils.findRequiredViewAsType(source, R.id.gameRoot, "field 'gameRoot'", ViewGroup.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", WordTripGameView.class);
        target.topPanel = Utils.findRequiredViewAsType(source, R.id.gameTopPanel, "field 'topPanel'", ViewGroup.class);
        View view;
        // starBtn is both a field and a click target, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.starBtn, "field 'starBtn' and method 'onStarClick'");
        target.starBtn = Utils.castView(view, R.id.starBtn, "field 'starBtn'", ViewGroup.class);
        starBtnView = view;
        // DebouncingOnClickListener ignores clicks that follow another too closely, on top of the
        // activity's own button disabling.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStarClick(p0);
            }
        });

        target.bonusWordCounter = Utils.findRequiredViewAsType(source, R.id.bonusWordCounter, "field 'bonusWordCounter'", TextView.class);

        view = Utils.findRequiredView(source, R.id.dictionaryBtn, "method 'onDictionaryClick'");
        dictionaryBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDictionaryClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.shuffleBtn, "method 'onShuffleClick'");
        shuffleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShuffleClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.hintBtn, "method 'onHintClick'");
        hintBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHintClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.targetHintBtn, "method 'onTargetHintClick'");
        targetHintBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTargetHintClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.bombBtn, "method 'onBombClick'");
        bombBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBombClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.adsBtn, "method 'onAdsClick'");
        adsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdsClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WordTripActivity target = this.target;
        if (target == null) {
            // Calling unbind twice is an error rather than a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gameRoot = null;
        target.gameView = null;
        target.topPanel = null;
        target.starBtn = null;
        target.bonusWordCounter = null;

        // The anonymous listeners capture target, so removing them stops the views from
        // referencing the activity.
        starBtnView.setOnClickListener(null);
        starBtnView = null;
        dictionaryBtnView.setOnClickListener(null);
        dictionaryBtnView = null;
        shuffleBtnView.setOnClickListener(null);
        shuffleBtnView = null;
        hintBtnView.setOnClickListener(null);
        hintBtnView = null;
        targetHintBtnView.setOnClickListener(null);
        targetHintBtnView = null;
        bombBtnView.setOnClickListener(null);
        bombBtnView = null;
        adsBtnView.setOnClickListener(null);
        adsBtnView = null;

        // Base-class bindings are cleared after this class's own.
        super.unbind();
    }
}
