/*
 * Describes one cookie-words level: a task string, a level number, the grid's column and row
 * counts, and the words whose cells lie on that grid. Task, number and word list are fixed once
 * constructed, while the column and row counts can be replaced through setters. The word list is
 * kept by reference, so later changes the caller makes to it show through.
 */
package com.jalsario.word.games.model.cookie_words;

import java.util.List;

public class JsonCookieWordsLevel {
    private final String task;
    private final int levelNumber;
    private int columnCount;
    private int rowCount;
    private final List<JsonCookieWord> words;

    public JsonCookieWordsLevel(String task, int levelNumber, int columnCount, int rowCount, List<JsonCookieWord> words) {
        this.task = task;
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.words = words;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getTask() {
        return task;
    }

    public List<JsonCookieWord> getWords() {
        return words;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
