/*
 * Connects QuizFragment's two view fields to views in a layout and later disconnects them. The
 * constructor looks up each view by id and type and fails if one is missing, while unbind clears
 * both fields. unbind may run only once: a second call finds the target already null and throws.
 */
package com.jalsario.word.games.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.word.games.R;

public class QuizFragment_ViewBinding implements Unbinder {
    private QuizFragment target;

    public QuizFragment_ViewBinding(QuizFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.quizRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.quizIntroRoot = Utils.findRequiredViewAsType(source, R.id.quizIntroRoot, "field 'quizIntroRoot'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        QuizFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.quizIntroRoot = null;
    }
}
