/*
 * One letter cell of a word grid: its drawing rectangle, its letter, a bonus-word flag and a state
 * taken from the four constants.
 */
package com.jalsario.word.games.model;

import android.graphics.RectF;

public class WordTripGameCell {

    public static final int STATE_FILLED = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_HINT = 3;

    private RectF rect;
    /**
     * Null until setLetter is called.
     */
    private String letter;
    private boolean isBonusWord;
    /**
     * Starts at 0, which equals STATE_FILLED, until setState is called.
     */
    private int state;

    public WordTripGameCell(RectF rect) {
        this.rect = rect;
    }

    public String getLetter() {
        return letter;
    }

    public RectF getRect() {
        return rect;
    }

    public int getState() {
        return state;
    }

    public boolean isBonusWord() {
        return isBonusWord;
    }

    public void setBonusWord(boolean isBonusWord) {
        this.isBonusWord = isBonusWord;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRect(RectF rect){
        this.rect = rect;
    }

    public void setState(int state) {
        this.state = state;
    }

}
