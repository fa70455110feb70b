package com.jalsario.word.games.model.fill_words;

import c.b.c.v.c_2;

import java.util.List;

/**
 * Serialized level. The short JSON keys map as c to columns, n to level number, r to rows, t to
 * task and w to words.
 */
public class FillWordsLevelJson {

    @c_2("c")
    private int columns;

    @c_2("n")
    private int levelNumber;

    @c_2("r")
    private int rows;

    @c_2("t")
    private String task;

    @c_2("w")
    private List<FillWordJson> words;

    public int getColumns() {
        return columns;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRows() {
        return rows;
    }

    public String getTask() {
        return task;
    }

    public List<FillWordJson> getWords() {
        return words;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setWords(List<FillWordJson> words) {
        this.words = words;
    }
}
