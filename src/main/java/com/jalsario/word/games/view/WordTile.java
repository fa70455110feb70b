/*
 * Holds one word's text and a bounds rectangle that the WordsListView layout sets and that its
 * drawing and letter slots read.
 */
package com.jalsario.word.games.view;

import android.graphics.RectF;

class WordTile {
    private RectF bounds;
    private String text;

    WordTile(String text) {
        this.text = text;
        bounds = new RectF();
    }

    RectF getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
