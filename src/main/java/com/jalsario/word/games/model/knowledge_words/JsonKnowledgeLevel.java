/*
 * Carries one knowledge-words level: a level number and two task strings, each paired with its own
 * list of words for the left or right side. Every field has a setter. Both lists are stored and
 * returned by reference, so edits made through a getter change the level itself.
 */
package com.jalsario.word.games.model.knowledge_words;

import java.util.List;

public class JsonKnowledgeLevel {
    private String leftTask;
    private String rightTask;
    private int levelNumber;
    private List<String> leftWords;
    private List<String> rightWords;

    /**
     * The parameter order (number, left task, right task, left words, right words) differs from
     * the field order, so call sites must follow it.
     */
    public JsonKnowledgeLevel(int levelNumber, String leftTask, String rightTask, List<String> leftWords, List<String> rightWords) {
        this.levelNumber = levelNumber;
        this.leftTask = leftTask;
        this.rightTask = rightTask;
        this.leftWords = leftWords;
        this.rightWords = rightWords;
    }

    public String getLeftTask() {
        return leftTask;
    }

    public List<String> getLeftWords() {
        return leftWords;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getRightTask() {
        return rightTask;
    }

    public List<String> getRightWords() {
        return rightWords;
    }

    public void setLeftTask(String leftTask) {
        this.leftTask = leftTask;
    }

    public void setLeftWords(List<String> leftWords) {
        this.leftWords = leftWords;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRightTask(String rightTask) {
        this.rightTask = rightTask;
    }

    public void setRightWords(List<String> rightWords) {
        this.rightWords = rightWords;
    }
}
