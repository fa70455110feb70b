/*
 * A map entry that carries only a country id; it passes 0 for the game, map level and file level
 * fields of the base class.
 */
package com.jalsario.word.games.model;

public class MapLevelIcon extends MapLevel {

    private final int countryId;

    public MapLevelIcon(int countryId) {
        super(0, 0, 0, countryId);
        this.countryId = countryId;
    }
    
    @Override
    public int getCountry() {
        return countryId;
    }
}
