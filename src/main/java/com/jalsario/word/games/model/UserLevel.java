/*
 * Ties a level number to an inclusive range of values from start to end.
 */
package com.jalsario.word.games.model;

public class UserLevel {

    private int levelNumber;
    private int start;
    private int end;

    public UserLevel(int levelNumber, int start, int end) {
        this.levelNumber = levelNumber;
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getStart() {
        return start;
    }

    /**
     * Both ends are included: with start 10 and end 19, both 10 and 19 are in bounds but 20 is
     * not. If start is greater than end, no value is in bounds.
     */
    public boolean isInBounds(int value) {
        return value >= start && value <= end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
