/*
 * Immutable holder for one word search level: a number, a task line, a grid of rows by columns and
 * the words to find, all set once in the constructor.
 */
package com.jalsario.word.games.model.search_fill_words;

import java.util.List;

/**
 * One word search level: its task line, the grid size and the words to find.
 */
public class SearchFillWordsLevel {
    private final int levelNumber;
    private final String task;
    private final int rows;
    private final int columns;
    /**
     * The list is stored as given, not copied, so changes the caller makes to it are seen here.
     */
    private final List<String> words;

    /**
     * Nothing is checked: null text or lists and zero or negative sizes are kept as passed.
     */
    public SearchFillWordsLevel(int levelNumber, String task, int rows, int columns, List<String> words) {
        this.levelNumber = levelNumber;
        this.task = task;
        this.rows = rows;
        this.columns = columns;
        this.words = words;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getTask() {
        return task;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public List<String> getWords() {
        return words;
    }
}
