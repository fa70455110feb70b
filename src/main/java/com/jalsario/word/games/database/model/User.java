/*
 * Plain mutable record of a player's counters (coins, hints, bombs, freezes, unique words, points,
 * targets), plus a vip flag and a uid, with one getter and one setter for each field.
 */
package com.jalsario.word.games.database.model;

/**
 * Every int starts at 0 and vip starts at false until set. The setters store any value as given,
 * including negative numbers, so callers must keep any range rules themselves.
 */
public class User {

    private int uid;

    private int coins;

    private int hints;

    private int bombs;

    private int freezes;

    private int uniqueWords;

    private boolean vip;

    private int points;

    private int targets;

    public int getBombs() {
        return bombs;
    }

    public int getCoins() {
        return coins;
    }

    public int getFreezes() {
        return freezes;
    }

    public int getHints() {
        return hints;
    }

    public int getPoints() {
        return points;
    }

    public int getTargets() {
        return targets;
    }

    public int getUid() {
        return uid;
    }

    public int getUniqueWords() {
        return uniqueWords;
    }

    public boolean isVip() {
        return vip;
    }

    public void setBombs(int bombs) {
        this.bombs = bombs;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setFreezes(int freezes) {
        this.freezes = freezes;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTargets(int targets) {
        this.targets = targets;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUniqueWords(int uniqueWords) {
        this.uniqueWords = uniqueWords;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
