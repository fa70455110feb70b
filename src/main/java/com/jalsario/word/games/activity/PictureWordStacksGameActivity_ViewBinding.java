/*
 * Wires PictureWordStacksGameActivity to its layout. The constructor first lets the parent binding
 * attach its own views, then looks up ten views by id into the activity's fields and hooks the
 * shuffle button to onShuffleClick. unbind undoes this in the same split: it clears the activity's
 * fields and the click listener, then hands off to the parent, and it can succeed only once per
 * binding.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.AnimateWordView;
import com.jalsario.word.games.view.WordsListView;

public class PictureWordStacksGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    /**
     * Held so unbind can clear the activity's fields; null means the binding was already released.
     */
    private PictureWordStacksGameActivity target;

    /**
     * Kept only so unbind can detach the click listener from the shuffle button.
     */
    private View viewShuffleBtn;

    public PictureWordStacksGameActivity_ViewBinding(PictureWordStacksGameActivity target) {
        // Binds against the window's decor view, so the whole content hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    public PictureWordStacksGameActivity_ViewBinding(final PictureWordStacksGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing from the layout or
        // the view has another type, so a layout mismatch fails at bind time.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", FrameLayout.class);
        target.popupWord = Utils.findRequiredViewAsType(source, R.id.popupWord, "field 'popupWord'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.zoomIcon = Utils.findRequiredViewAsType(source, R.id.zoomIcon, "field 'zoomIcon'", ImageView.class);
        target.wordsListView = Utils.findRequiredViewAsType(source, R.id.wordsListView, "field 'wordsListView'", WordsListView.class);
        target.animateWordView = Utils.findRequiredViewAsType(source, R.id.animateWordView, "field 'animateWordView'", AnimateWordView.class);
        // dim is stored as a plain View, so no type check applies to it.
        target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
        target.shufflePrice = Utils.findRequiredViewAsType(source, R.id.shufflePrice, "field 'shufflePrice'", TextView.class);
        target.selectedText = Utils.findRequiredViewAsType(source, R.id.selectedText, "field 'selectedText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.shuffleBtn, "method 'onShuffleClick'");
        viewShuffleBtn = view;
        // The debouncing listener drops taps that arrive before it re-arms on the next main-thread
        // pass, so a burst of taps gives a single onShuffleClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffleClick();
            }
        });
    }

    @Override
    public void unbind() {
        PictureWordStacksGameActivity target = this.target;
        // A second unbind fails here instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.gameContainer = null;
        target.popupWord = null;
        target.image = null;
        target.zoomIcon = null;
        target.wordsListView = null;
        target.animateWordView = null;
        target.dim = null;
        target.shufflePrice = null;
        target.selectedText = null;

        viewShuffleBtn.setOnClickListener(null);
        viewShuffleBtn = null;

        super.unbind();
    }
}
