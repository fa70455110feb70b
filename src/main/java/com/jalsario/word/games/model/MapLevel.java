/*
 * Describes one level on the map: the game it belongs to, its position on the map, the level
 * number used in the level file, and a country id. ContentRepository walks a list of these and
 * treats a change of country as the end of a block.
 */
package com.jalsario.word.games.model;

public class MapLevel {
    private int fileLevelNumber;
    private int mapLevelNumber;
    private int gameId;
    /**
     * Stays 0 unless setType is called.
     */
    private int type = 0;
    private int country;
    /**
     * The constructor does not set this, so it stays 0 until setBlockNumber is called.
     */
    private int blockNumber;

    public MapLevel(int gameId, int mapLevelNumber, int fileLevelNumber, int country) {
        this.gameId = gameId;
        this.mapLevelNumber = mapLevelNumber;
        this.fileLevelNumber = fileLevelNumber;
        this.country = country;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public int getCountry() {
        return country;
    }

    public int getFileLevelNumber() {
        return fileLevelNumber;
    }

    public int getGameId() {
        return gameId;
    }

    public int getMapLevelNumber() {
        return mapLevelNumber;
    }

    public int getType() {
        return type;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public void setFileLevelNumber(int fileLevelNumber) {
        this.fileLevelNumber = fileLevelNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
