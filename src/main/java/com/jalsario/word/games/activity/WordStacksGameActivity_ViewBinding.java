/*
 * Binds seven views of WordStacksGameActivity on top of the parent binding and routes shuffle
 * button clicks to onShuffleClick. unbind mirrors this: it nulls the same fields, detaches the
 * listener, then lets the parent release its views. Calling it twice throws.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.AnimateWordView;
import com.jalsario.word.games.view.WordsListView;

public class WordStacksGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    /**
     * Set to null on unbind; a null here means the binding was already released.
     */
    private WordStacksGameActivity target;

    private View viewShuffleBtn;

    public WordStacksGameActivity_ViewBinding(WordStacksGameActivity target) {
        // Searches the window's decor view, which covers the whole content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public WordStacksGameActivity_ViewBinding(final WordStacksGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view has
        // another type.
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", FrameLayout.class);
        target.popupWord = Utils.findRequiredViewAsType(source, R.id.popupWord, "field 'popupWord'", TextView.class);
        target.task = Utils.findRequiredViewAsType(source, R.id.task, "field 'task'", TextView.class);
        target.wordsListView = Utils.findRequiredViewAsType(source, R.id.wordsListView, "field 'wordsListView'", WordsListView.class);
        target.animateWordView = Utils.findRequiredViewAsType(source, R.id.animateWordView, "field 'animateWordView'", AnimateWordView.class);
        target.shufflePrice = Utils.findRequiredViewAsType(source, R.id.shufflePrice, "field 'shufflePrice'", TextView.class);
        target.selectedText = Utils.findRequiredViewAsType(source, R.id.selectedText, "field 'selectedText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.shuffleBtn, "method 'onShuffleClick'");
        viewShuffleBtn = view;
        // Debounced, so taps that arrive before the listener re-arms on the next main-thread pass
        // are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffleClick();
            }
        });
    }

    @Override
    public void unbind() {
        WordStacksGameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gameContainer = null;
        target.popupWord = null;
        target.task = null;
        target.wordsListView = null;
        target.animateWordView = null;
        target.shufflePrice = null;
        target.selectedText = null;

        // Detaching the listener releases the activity reference captured by the anonymous class.
        viewShuffleBtn.setOnClickListener(null);
        viewShuffleBtn = null;

        super.unbind();
    }
}
