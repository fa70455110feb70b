/*
 * Implements user storage over the User table of the given Room database. getUser reads at most
 * one row. insert and update each run one prepared adapter statement inside a transaction. vip is
 * stored as 1 or 0 and reads back true for any non-zero value.
 */
package com.jalsario.word.games.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.jalsario.word.games.database.model.User;

public final class UserDaoImpl implements UserDao {

    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<User> insertionAdapter;

    private final androidx.room.EntityDeletionOrUpdateAdapter<User> updateAdapter;

    public UserDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<User>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, inserting a uid that already exists fails with a constraint error
                // instead of replacing the row. A uid of 0 becomes NULL and gets a new key, so a
                // fresh User with uid 0 always inserts.
                return "INSERT OR ABORT INTO `User`(`uid`,`vip`,`coins`,`hints`,`freezes`,`targets`,`bombs`,`points`,`uniqueWords`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, User value) {
                // Bind positions follow the column order in the query above, and both must change
                // together.
                statement.bindLong(1, value.getUid());
                final int _tmp;
                _tmp = value.isVip() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, value.getCoins());
                statement.bindLong(4, value.getHints());
                statement.bindLong(5, value.getFreezes());
                statement.bindLong(6, value.getTargets());
                statement.bindLong(7, value.getBombs());
                statement.bindLong(8, value.getPoints());
                statement.bindLong(9, value.getUniqueWords());
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<User>(database) {
            @Override
            public String createQuery() {
                // uid is both set and matched, so the key never changes. Only the row whose uid
                // equals the user's is touched.
                return "UPDATE OR ABORT `User` SET `uid` = ?,`vip` = ?,`coins` = ?,`hints` = ?,`freezes` = ?,`targets` = ?,`bombs` = ?,`points` = ?,`uniqueWords` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, User value) {
                statement.bindLong(1, value.getUid());
                final int _tmp;
                _tmp = value.isVip() ? 1 : 0;
                statement.bindLong(2, _tmp);
                statement.bindLong(3, value.getCoins());
                statement.bindLong(4, value.getHints());
                statement.bindLong(5, value.getFreezes());
                statement.bindLong(6, value.getTargets());
                statement.bindLong(7, value.getBombs());
                statement.bindLong(8, value.getPoints());
                statement.bindLong(9, value.getUniqueWords());
                // The tenth parameter is the WHERE key, taken from the same uid as the first.
                statement.bindLong(10, value.getUid());
            }
        };
    }

    @Override
    public User getUser() {
        // Without ORDER BY, LIMIT 1 returns whichever row SQLite yields first. An empty table
        // makes the method return null.
        final String _sql = "SELECT * FROM user LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfVip = _cursor.getColumnIndexOrThrow("vip");
            final int _cursorIndexOfCoins = _cursor.getColumnIndexOrThrow("coins");
            final int _cursorIndexOfHints = _cursor.getColumnIndexOrThrow("hints");
            final int _cursorIndexOfFreezes = _cursor.getColumnIndexOrThrow("freezes");
            final int _cursorIndexOfTargets = _cursor.getColumnIndexOrThrow("targets");
            final int _cursorIndexOfBombs = _cursor.getColumnIndexOrThrow("bombs");
            final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
            final int _cursorIndexOfUniqueWords = _cursor.getColumnIndexOrThrow("uniqueWords");
            final User _result;
            if(_cursor.moveToFirst()) {
                _result = new User();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final boolean _tmpVip;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVip);
                // Any non-zero stored vip value reads as true.
                _tmpVip = _tmp != 0;
                _result.setVip(_tmpVip);
                final int _tmpCoins;
                _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
                _result.setCoins(_tmpCoins);
                final int _tmpHints;
                _tmpHints = _cursor.getInt(_cursorIndexOfHints);
                _result.setHints(_tmpHints);
                final int _tmpFreezes;
                _tmpFreezes = _cursor.getInt(_cursorIndexOfFreezes);
                _result.setFreezes(_tmpFreezes);
                final int _tmpTargets;
                _tmpTargets = _cursor.getInt(_cursorIndexOfTargets);
                _result.setTargets(_tmpTargets);
                final int _tmpBombs;
                _tmpBombs = _cursor.getInt(_cursorIndexOfBombs);
                _result.setBombs(_tmpBombs);
                final int _tmpPoints;
                _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                _result.setPoints(_tmpPoints);
                final int _tmpUniqueWords;
                _tmpUniqueWords = _cursor.getInt(_cursorIndexOfUniqueWords);
                _result.setUniqueWords(_tmpUniqueWords);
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
    public void insert(User user) {
        database.beginTransaction();
        try {
            // A duplicate uid makes insert throw, so endTransaction runs without success and
            // nothing is written.
            insertionAdapter.insert(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(User user) {
        database.beginTransaction();
        try {
            // handle updates the row matching this user's uid. If no row matches, nothing changes
            // and no error is raised.
            updateAdapter.handle(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
