/*
 * Plain mutable record of a saved game that holds a uid, a game id and a level number.
 */
package com.jalsario.word.games.database.model;

public class SavedGame {

    private int uid;

    private int gameId;

    private int levelNumber;

    /**
     * Only the level is set here, so uid and gameId stay 0 until their setters are called.
     */
    public SavedGame(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getUid() {
        return uid;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
