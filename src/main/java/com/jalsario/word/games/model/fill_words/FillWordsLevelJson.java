/*
 * Gson mapping for a fill-words level, using the one-letter JSON keys given in the annotations:
 * "c" columns, "r" rows, "n" level number, "t" task text and "w" the word list. Every field has a
 * setter, and missing keys leave the ints at 0 and the references null.
 */
package com.jalsario.word.games.model.fill_words;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FillWordsLevelJson {

    @SerializedName("c")
    private int columns;

    @SerializedName("n")
    private int levelNumber;

    @SerializedName("r")
    private int rows;

    @SerializedName("t")
    private String task;

    @SerializedName("w")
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
