/*
 * Gson mapping for one word in a fill-words level. The JSON key "w" fills the word string and "c"
 * fills its list of cells.
 */
package com.jalsario.word.games.model.fill_words;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FillWordJson {
    @SerializedName("c")
    private List<FillWordGameCellJson> cells;

    @SerializedName("w")
    private String word;

    public List<FillWordGameCellJson> getCells() {
        return cells;
    }

    public String getWord() {
        return word;
    }

    public void setCells(List<FillWordGameCellJson> cells) {
        this.cells = cells;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
