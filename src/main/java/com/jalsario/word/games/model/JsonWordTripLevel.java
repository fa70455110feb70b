/*
 * Holds one level that cannot be changed: its number, a task string and its list of words. The
 * list reference is stored as it is passed in, and getLevelWords returns that same reference.
 */
package com.jalsario.word.games.model;

import java.util.List;

public class JsonWordTripLevel {

    private final int levelNumber;
    private final String task;
    private final List<String> levelWords;

    public JsonWordTripLevel(int levelNumber, String task, List<String> levelWords) {
        this.levelNumber = levelNumber;
        this.task = task;
        this.levelWords = levelWords;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<String> getLevelWords() {
        return levelWords;
    }

    public String getTask() {
        return task;
    }

}
