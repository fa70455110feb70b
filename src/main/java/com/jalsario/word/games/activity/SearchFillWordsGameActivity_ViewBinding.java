/*
 * Connects SearchFillWordsGameActivity to its layout after the parent binding has run. Six views
 * are looked up by id into the activity's fields, and clicks on the shuffle button are routed to
 * onShuffleClick. unbind clears those fields and the listener, then calls the parent, and throws
 * if the binding was already released.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.SearchFillWordsGameView;
import com.jalsario.word.games.view.WordsListView;

public class SearchFillWordsGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    /**
     * Null after unbind; unbind uses this to reject a second release.
     */
    private SearchFillWordsGameActivity target;

    private View viewShuffleBtn;

    public SearchFillWordsGameActivity_ViewBinding(SearchFillWordsGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchFillWordsGameActivity_ViewBinding(final SearchFillWordsGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of another type makes the lookup throw with the quoted field
        // name, so layout mismatches fail when the activity binds.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", SearchFillWordsGameView.class);
        target.task = Utils.findRequiredViewAsType(source, R.id.task, "field 'task'", TextView.class);
        target.wordsListView = Utils.findRequiredViewAsType(source, R.id.wordsListView, "field 'wordsListView'", WordsListView.class);
        target.popupWord = Utils.findRequiredViewAsType(source, R.id.popupWord, "field 'popupWord'", TextView.class);
        target.shufflePrice = Utils.findRequiredViewAsType(source, R.id.shufflePrice, "field 'shufflePrice'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.shuffleBtn, "method 'onShuffleClick'");
        viewShuffleBtn = view;
        // Taps that arrive before the debouncing listener re-arms are ignored, so a quick burst
        // triggers only one shuffle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffleClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchFillWordsGameActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.gameView = null;
        target.task = null;
        target.wordsListView = null;
        target.popupWord = null;
        target.shufflePrice = null;

        // Removing the listener drops the reference it holds to the activity through the captured
        // target.
        viewShuffleBtn.setOnClickListener(null);
        viewShuffleBtn = null;

        super.unbind();
    }
}
