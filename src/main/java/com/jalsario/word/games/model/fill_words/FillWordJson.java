package com.jalsario.word.games.model.fill_words;

import c.b.c.v.c_2;

import java.util.List;

/**
 * Serialized form of one word. The annotations map the short JSON keys "c" and "w" to these
 * fields.
 */
public class FillWordJson {
    @c_2("c")
    private List<FillWordGameCellJson> cells;

    @c_2("w")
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
