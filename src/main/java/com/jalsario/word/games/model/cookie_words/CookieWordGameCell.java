package com.jalsario.word.games.model.cookie_words;

import android.graphics.RectF;

/**
 * One board or wheel cell. From the level file it carries x, y and letter; rect and state belong
 * to the view and are not read from JSON. Equality stays identity: wheel cells all sit at (-1, -1).
 */
public class CookieWordGameCell {

    /**
     * A cell starts as STATE_FILLED (0), the int default, because no constructor sets state.
     */
    public static final int STATE_FILLED = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_HINT = 3;

    private int x;
    private int y;
    private String letter;
    /**
     * Transient, so Gson neither reads nor writes them. After parsing, rect is null until the view
     * sets it.
     */
    private transient RectF rect;
    private transient int state;

    /**
     * A cell with no letter yet; the view tests empty board cells with getLetter().equals("").
     */
    public CookieWordGameCell(int x, int y, RectF rect) {
        this.x = x;
        this.y = y;
        this.rect = rect;
        this.letter = "";
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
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

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setState(int state) {
        this.state = state;
    }
}
