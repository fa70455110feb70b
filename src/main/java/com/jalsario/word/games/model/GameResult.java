/*
 * Holds a single mutable gem count, set at construction and changeable through setGems.
 */
package com.jalsario.word.games.model;

public class GameResult {

    private int gems;

    public GameResult(int gems) {
        this.gems = gems;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

}
