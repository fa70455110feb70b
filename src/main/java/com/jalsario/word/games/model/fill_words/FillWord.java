/*
 * Pairs a word with the list of grid cells that spell it, and can build a deep copy of that
 * pairing.
 */
package com.jalsario.word.games.model.fill_words;

import java.util.ArrayList;
import java.util.List;

public class FillWord {
    private List<FillWordGameCell> cells;
    private String word;

    /**
     * Builds a new list of new cells through the cell copy constructor, so state changes on the
     * copy leave the source untouched. The word string itself is shared.
     */
    public FillWord(FillWord word) {
        this.word = word.getWord();
        this.cells = new ArrayList<>();
        for(FillWordGameCell cell : word.getCells()) {
            this.cells.add(new FillWordGameCell(cell));
        }
    }

    public FillWord(String word, List<FillWordGameCell> cells) {
        this.word = word;
        this.cells = cells;
    }

    public List<FillWordGameCell> getCells() {
        return cells;
    }

    public String getWord() {
        return word;
    }

    public void setCells(List<FillWordGameCell> cells) {
        this.cells = cells;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
