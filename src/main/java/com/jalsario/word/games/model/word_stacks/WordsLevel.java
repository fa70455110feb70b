/*
 * Holds one level's number, task text and word list; the list is kept as passed, so later changes
 * to it show through getWords.
 */
package com.jalsario.word.games.model.word_stacks;

import java.util.List;

public class WordsLevel {
    private int levelNumber;
    private String task;
    private List<String> words;

    public WordsLevel(int levelNumber, String task, List<String> words) {
        this.levelNumber = levelNumber;
        this.task = task;
        this.words = words;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getTask() {
        return task;
    }

    public List<String> getWords() {
        return words;
    }
}
