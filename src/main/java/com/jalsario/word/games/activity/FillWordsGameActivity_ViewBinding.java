/*
 * Connects the activity's view fields to views looked up by id in a root view, after the base
 * binding has set up its own, and clears them again on unbind.
 */
package com.jalsario.word.games.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.word.games.R;
import com.jalsario.word.games.view.FillWordsGameView;
import com.jalsario.word.games.view.WordsListView;

public class FillWordsGameActivity_ViewBinding extends BonusBaseGameActivity_ViewBinding {
    private FillWordsGameActivity target;

    public FillWordsGameActivity_ViewBinding(FillWordsGameActivity target) {
        // The one-argument form looks views up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FillWordsGameActivity_ViewBinding(FillWordsGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or has another
        // type.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", FillWordsGameView.class);
        target.task = Utils.findRequiredViewAsType(source, R.id.task, "field 'task'", TextView.class);
        target.wordsListView = Utils.findRequiredViewAsType(source, R.id.wordsListView, "field 'wordsListView'", WordsListView.class);
        target.popupWord = Utils.findRequiredViewAsType(source, R.id.popupWord, "field 'popupWord'", TextView.class);
    }

    @Override
    public void unbind() {
        FillWordsGameActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.gameView = null;
        target.task = null;
        target.wordsListView = null;
        target.popupWord = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
