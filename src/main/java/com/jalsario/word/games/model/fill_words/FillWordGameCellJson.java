package com.jalsario.word.games.model.fill_words;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized form of one cell of a word: the short JSON keys "x", "y" and "l" give its column,
 * row and letter.
 */
public class FillWordGameCellJson {
    /**
     * There are no setters: Gson fills these fields directly, and a missing "l" key leaves letter
     * null.
     */
    @SerializedName("x")
    private int x;

    @SerializedName("y")
    private int y;

    @SerializedName("l")
    private String letter;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getLetter() {
        return letter;
    }
}
