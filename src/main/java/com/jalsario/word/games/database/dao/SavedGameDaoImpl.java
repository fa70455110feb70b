/*
 * Implements saved-game storage over the SavedGame table of the given Room database. Inserts run
 * through one adapter inside a transaction. The lookup and the count each acquire a pooled query,
 * read the cursor, and close the cursor and release the query in finally.
 */
package com.jalsario.word.games.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.jalsario.word.games.database.model.SavedGame;

public final class SavedGameDaoImpl implements SavedGameDao {

    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<SavedGame> insertionAdapter;

    public SavedGameDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<SavedGame>(database) {
            @Override
            public String createQuery() {
                // A uid of 0 becomes NULL so SQLite assigns a key; an existing non-zero uid has
                // its row replaced.
                return "INSERT OR REPLACE INTO `SavedGame`(`uid`,`gameId`,`levelNumber`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SavedGame value) {
                statement.bindLong(1, value.getUid());
                statement.bindLong(2, value.getGameId());
                statement.bindLong(3, value.getLevelNumber());
            }
        };
        // The deletion adapter is created but not kept.
        new androidx.room.EntityDeletionOrUpdateAdapter<SavedGame>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SavedGame` WHERE `uid` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, SavedGame value) {
                statement.bindLong(1, value.getUid());
            }
        };
    }

    @Override
    public SavedGame findByGameAndLevel(int gameId, int levelNumber) {
        // The placeholders are in levelNumber, gameId order, and the bindings below follow that
        // order. Swapping them would match rows with the two values reversed.
        final String _sql = "SELECT * FROM SavedGame WHERE levelNumber = ? AND gameId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, levelNumber);
        _argIndex = 2;
        _statement.bindLong(_argIndex, gameId);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfGameId = _cursor.getColumnIndexOrThrow("gameId");
            final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
            final SavedGame _result;
            // Only the first matching row is read; with no match the method returns null.
            if(_cursor.moveToFirst()) {
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                // levelNumber goes in through the constructor, and uid and gameId through setters.
                _result = new SavedGame(_tmpLevelNumber);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                _result.setGameId(_tmpGameId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        // count(*) without GROUP BY yields one row, so the zero fallback only covers an empty
        // cursor.
        final String _sql = "SELECT count(*) FROM SavedGame";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(SavedGame... savedGames) {
        // Every saved game in the call is inserted atomically; endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        database.beginTransaction();
        try {
            insertionAdapter.insert(savedGames);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
