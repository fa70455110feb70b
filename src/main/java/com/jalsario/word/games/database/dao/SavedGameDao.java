/*
 * Declares saved-game storage: row count, lookup by game and level, and insert.
 */
package com.jalsario.word.games.database.dao;

import com.jalsario.word.games.database.model.SavedGame;

public interface SavedGameDao {

    int count();

    SavedGame findByGameAndLevel(int gameId, int levelNumber);

    void insert(SavedGame ... savedGames);
}
