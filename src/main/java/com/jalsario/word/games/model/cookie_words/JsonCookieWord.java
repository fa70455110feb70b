/*
 * Holds the list of cells that form one word in a cookie-words level. It stores and returns the
 * caller's list as is.
 */
package com.jalsario.word.games.model.cookie_words;

import java.util.List;

public class JsonCookieWord {
    private List<CookieWordGameCell> cells;

    public JsonCookieWord(List<CookieWordGameCell> cells) {
        this.cells = cells;
    }

    public List<CookieWordGameCell> getCells() {
        return cells;
    }

    public void setCells(List<CookieWordGameCell> cells) {
        this.cells = cells;
    }
}
