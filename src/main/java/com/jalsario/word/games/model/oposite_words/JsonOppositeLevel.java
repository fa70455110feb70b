/*
 * Holds one opposite-words level: a task, a level number and two word lists, one of associated
 * words and one of opposite words. All four fields can be replaced after construction. The lists
 * are stored and returned by reference, with no check on their sizes or on null.
 */
package com.jalsario.word.games.model.oposite_words;

import java.util.List;

public class JsonOppositeLevel {

    private List<String> associatedWords;
    private int levelNumber;
    private List<String> oppositeWords;
    private String task;

    /**
     * Argument order is task, number, associated list, opposite list.
     */
    public JsonOppositeLevel(String task, int levelNumber, List<String> associatedWords, List<String> oppositeWords) {
        this.task = task;
        this.levelNumber = levelNumber;
        this.associatedWords = associatedWords;
        this.oppositeWords = oppositeWords;
    }

    public List<String> getAssociatedWords() {
        return associatedWords;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<String> getOppositeWords() {
        return oppositeWords;
    }

    public String getTask() {
        return task;
    }

    public void setAssociatedWords(List<String> associatedWords) {
        this.associatedWords = associatedWords;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setOppositeWords(List<String> oppositeWords) {
        this.oppositeWords = oppositeWords;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
