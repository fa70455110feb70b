/*
 * Implements quiz-answer storage over the QuizAnswer table of the supplied Room database. Inserts
 * go through one prepared adapter inside a transaction. Each read acquires a pooled query, copies
 * every cursor row into a new QuizAnswer, and closes the cursor and releases the query in finally.
 * correctAnswer is stored as 1 or 0 and reads back true for any non-zero value.
 */
package com.jalsario.word.games.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.jalsario.word.games.database.model.QuizAnswer;

import java.util.ArrayList;
import java.util.List;

public final class QuizAnswerDaoImpl implements QuizAnswerDao {

    private final androidx.room.RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<QuizAnswer> insertionAdapter;

    public QuizAnswerDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<QuizAnswer>(database) {
            @Override
            public String createQuery() {
                // nullif turns a uid of 0 into NULL, so SQLite assigns a new key. A non-zero uid
                // that already exists replaces that row. Example: uid 0 adds a row, while uid 5
                // overwrites row 5 if it is present.
                return "INSERT OR REPLACE INTO `QuizAnswer`"
                        + "(`uid`,`country`,`correctAnswer`,`levelNumber`)"
                        + " VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, QuizAnswer value) {
                statement.bindLong(1, value.getUid());
                // country is nullable in the schema, so a null value is bound as SQL NULL rather
                // than passed to bindString.
                if (value.getCountry() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCountry());
                }
                final int _tmp;
                // true is stored as 1 and false as 0.
                _tmp = value.isCorrectAnswer() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, value.getLevelNumber());
            }
        };
    }

    @Override
    public List<QuizAnswer> getByCountry(String country) {
        // SQLite table names ignore case, so quizanswer refers to the QuizAnswer table.
        final String _sql = "SELECT * FROM quizanswer WHERE country = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null country binds NULL, and country = NULL is never true in SQL, so the result is
        // then an empty list, not null.
        if (country == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, country);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up by name once before the loop; a missing column
            // throws.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
            final int _cursorIndexOfCorrectAnswer = _cursor.getColumnIndexOrThrow("correctAnswer");
            final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
            // Sized from the row count so the list holds every row without growing.
            final List<QuizAnswer> _result = new ArrayList<QuizAnswer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QuizAnswer _item;
                _item = new QuizAnswer();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                _item.setCountry(_tmpCountry);
                final boolean _tmpCorrectAnswer;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCorrectAnswer);
                // Any non-zero stored value reads back as true.
                _tmpCorrectAnswer = _tmp != 0;
                _item.setCorrectAnswer(_tmpCorrectAnswer);
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                _item.setLevelNumber(_tmpLevelNumber);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then release returns the query object to Room's shared
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<QuizAnswer> getAll() {
        // There is no ORDER BY, so rows come in whatever order SQLite returns them; an empty table
        // gives an empty list.
        final String _sql = "SELECT * FROM quizanswer";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
            final int _cursorIndexOfCorrectAnswer = _cursor.getColumnIndexOrThrow("correctAnswer");
            final int _cursorIndexOfLevelNumber = _cursor.getColumnIndexOrThrow("levelNumber");
            final List<QuizAnswer> _result = new ArrayList<QuizAnswer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final QuizAnswer _item;
                _item = new QuizAnswer();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                _item.setCountry(_tmpCountry);
                final boolean _tmpCorrectAnswer;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCorrectAnswer);
                _tmpCorrectAnswer = _tmp != 0;
                _item.setCorrectAnswer(_tmpCorrectAnswer);
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                _item.setLevelNumber(_tmpLevelNumber);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(QuizAnswer... quizAnswers) {
        // All answers passed in one call are written in one transaction, so if any fails, none of
        // them stays stored.
        database.beginTransaction();
        try {
            insertionAdapter.insert(quizAnswers);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
