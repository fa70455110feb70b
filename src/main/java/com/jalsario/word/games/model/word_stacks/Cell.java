/*
 * One grid cell: a drawing rectangle and matrix, plus an optional word letter. Content moves
 * between cells through copyCell and setWordLetter, while rect and matrix stay with their cell.
 */
package com.jalsario.word.games.model.word_stacks;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Cell {
    private RectF rect = new RectF();
    private Matrix matrix = new Matrix();
    private String letter;
    private String word;
    private int position;
    private boolean isHint;

    public Cell() {
        clearWordLetter();
    }

    /**
     * Marks the cell empty (position -1), which makes getLetter return null; isHint is left
     * unchanged.
     */
    public void clearWordLetter() {
        this.word = null;
        this.position = -1;
        this.letter = null;
    }

    /**
     * Copies the word, cached letter, position and hint flag, but not rect or matrix, so geometry
     * stays with this cell.
     */
    public void copyCell(Cell source) {
        this.word = source.word;
        this.letter = source.letter;
        this.position = source.position;
        this.isHint = source.isHint;
    }

    /**
     * Has three outcomes: null when empty, a single space when a position is set without a word,
     * otherwise the character of word at position, cached in letter after the first call.
     */
    public String getLetter() {
       if (word == null) {
           if (position >= 0) {
               return " ";
           } else {
               return null;
           }
       } else {
           if (letter == null) {
               letter = String.valueOf(word.charAt(position));
           }
           return letter;
       }
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getPosition() {
        return position;
    }

    public RectF getRect() {
        return rect;
    }

    public String getWord() {
        return word;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setHint(boolean hint) {
        isHint = hint;
    }

    /**
     * Resets the cached letter so getLetter reads the new word at the new position.
     */
    public void setWordLetter(String word, int position) {
        this.word = word;
        this.position = position;
        this.letter = null;
    }
}
