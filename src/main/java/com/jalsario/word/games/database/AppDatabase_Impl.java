/*
 * Concrete Room database for the User, SavedGame and QuizAnswer tables at schema version 1. Room
 * calls createOpenHelper, whose delegate creates the tables on a fresh file, checks existing
 * tables against the expected columns, and then wires the opened connection into the invalidation
 * tracker and any registered callbacks. DAOs are built lazily on first request and then shared.
 * Each DAO holds this database for its queries and transactions.
 */
package com.jalsario.word.games.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.jalsario.word.games.database.dao.QuizAnswerDao;
import com.jalsario.word.games.database.dao.SavedGameDao;
import com.jalsario.word.games.database.dao.UserDao;
import com.jalsario.word.games.database.dao.UserDaoImpl;
import com.jalsario.word.games.database.dao.SavedGameDaoImpl;
import com.jalsario.word.games.database.dao.QuizAnswerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Cached DAOs; volatile so the unlocked null check in each getter sees an instance fully built
     * by another thread.
     */
    private volatile UserDao userDao;
    private volatile SavedGameDao savedGameDao;
    private volatile QuizAnswerDao quizAnswerDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // The delegate is built for schema version 1. The first hash string passed after it must
        // equal the one written into room_master_table, which Room compares on open to detect a
        // changed schema.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // These column definitions must stay in step with the expected TableInfo in
                // validateMigration. AUTOINCREMENT keeps SQLite from reusing a uid after its row
                // is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vip` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `freezes` INTEGER NOT NULL, `targets` INTEGER NOT NULL, `bombs` INTEGER NOT NULL, `points` INTEGER NOT NULL, `uniqueWords` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL)");
                // country is the only column in the three tables without NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `QuizAnswer` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `correctAnswer` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keeps the schema hash in a single fixed-id row; INSERT OR REPLACE keeps it to
                // one row when the tables are created again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa263340a5a9c23b89f9d8463552b174\")");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Drops only the app tables; room_master_table stays and is rewritten by the next
                // createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `SavedGame`");
                db.execSQL("DROP TABLE IF EXISTS `QuizAnswer`");
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Runs each registered callback's onCreate in list order once the tables exist;
                // the null check skips this when there is no callback list.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The opened connection is stored and the tracker is set up on it before the
                // callbacks' onOpen runs.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Builds the expected shape of each table and compares it with what SQLite reports
                // for that table. Any difference throws IllegalStateException listing both shapes,
                // so a migration that leaves a column wrong fails on open instead of on a later
                // query. Column arguments are name, SQL type, not-null flag and primary-key
                // position, so uid is key column 1 and the rest are 0.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUser = new HashMap<>(9);
                _columnsUser.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1));
                _columnsUser.put("vip", new androidx.room.util.TableInfo.Column("vip", "INTEGER", true, 0));
                _columnsUser.put("coins", new androidx.room.util.TableInfo.Column("coins", "INTEGER", true, 0));
                _columnsUser.put("hints", new androidx.room.util.TableInfo.Column("hints", "INTEGER", true, 0));
                _columnsUser.put("freezes", new androidx.room.util.TableInfo.Column("freezes", "INTEGER", true, 0));
                _columnsUser.put("targets", new androidx.room.util.TableInfo.Column("targets", "INTEGER", true, 0));
                _columnsUser.put("bombs", new androidx.room.util.TableInfo.Column("bombs", "INTEGER", true, 0));
                _columnsUser.put("points", new androidx.room.util.TableInfo.Column("points", "INTEGER", true, 0));
                _columnsUser.put("uniqueWords", new androidx.room.util.TableInfo.Column("uniqueWords", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUser = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesUser = new HashSet<>(0);
                final androidx.room.util.TableInfo _infoUser = new androidx.room.util.TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final androidx.room.util.TableInfo _existingUser = androidx.room.util.TableInfo.read(db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle User(com.jalsario.word.games.database.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Same check for SavedGame: three not-null integer columns with uid as the key.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSavedGame = new HashMap<>(3);
                _columnsSavedGame.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1));
                _columnsSavedGame.put("gameId", new androidx.room.util.TableInfo.Column("gameId", "INTEGER", true, 0));
                _columnsSavedGame.put("levelNumber", new androidx.room.util.TableInfo.Column("levelNumber", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSavedGame = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesSavedGame = new HashSet<>(0);
                final androidx.room.util.TableInfo _infoSavedGame = new androidx.room.util.TableInfo("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
                final androidx.room.util.TableInfo _existingSavedGame = androidx.room.util.TableInfo.read(db, "SavedGame");
                if (!_infoSavedGame.equals(_existingSavedGame)) {
                    throw new IllegalStateException("Migration didn't properly handle SavedGame(com.jalsario.word.games.database.model.SavedGame).\n"
                            + " Expected:\n" + _infoSavedGame + "\n"
                            + " Found:\n" + _existingSavedGame);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuizAnswer = new HashMap<>(4);
                _columnsQuizAnswer.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1));
                // country is expected nullable (not-null flag false), matching the TEXT column
                // created without NOT NULL.
                _columnsQuizAnswer.put("country", new androidx.room.util.TableInfo.Column("country", "TEXT", false, 0));
                _columnsQuizAnswer.put("correctAnswer", new androidx.room.util.TableInfo.Column("correctAnswer", "INTEGER", true, 0));
                _columnsQuizAnswer.put("levelNumber", new androidx.room.util.TableInfo.Column("levelNumber", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuizAnswer = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesQuizAnswer = new HashSet<>(0);
                final androidx.room.util.TableInfo _infoQuizAnswer = new androidx.room.util.TableInfo("QuizAnswer", _columnsQuizAnswer, _foreignKeysQuizAnswer, _indicesQuizAnswer);
                final androidx.room.util.TableInfo _existingQuizAnswer = androidx.room.util.TableInfo.read(db, "QuizAnswer");
                if (!_infoQuizAnswer.equals(_existingQuizAnswer)) {
                    throw new IllegalStateException("Migration didn't properly handle QuizAnswer(com.jalsario.word.games.database.model.QuizAnswer).\n"
                            + " Expected:\n" + _infoQuizAnswer + "\n"
                            + " Found:\n" + _existingQuizAnswer);
                }
            }
        }, "fa263340a5a9c23b89f9d8463552b174", "07d970f9a81811c7ab42af6bd6cd7601");
        // Hands the RoomOpenHelper to the platform helper as its callback. Create, upgrade and
        // open events on the named file are then routed into the delegate above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        sqliteConfigBuilder.name(configuration.name);
        sqliteConfigBuilder.callback(openHelper);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = sqliteConfigBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // The tracker watches these three tables, so observers can be notified after writes to any
        // of them.
        return new androidx.room.InvalidationTracker(this, "User","SavedGame","QuizAnswer");
    }

    // Room requires this; it empties the three tables in one transaction and keeps the schema.
    @Override
    public void clearAllTables() {
        // The writable connection is fetched before the transaction starts. endTransaction in
        // finally rolls back all three deletes if any one throws before setTransactionSuccessful.
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `User`");
            _db.execSQL("DELETE FROM `SavedGame`");
            _db.execSQL("DELETE FROM `QuizAnswer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public SavedGameDao savedGameDao() {
        // Double-checked lazy creation: once the DAO is built, the fast path skips the lock. The
        // second check under the lock stops two threads from each creating a DAO.
        if (savedGameDao != null) {
            return savedGameDao;
        } else {
            synchronized(this) {
                if(savedGameDao == null) {
                    savedGameDao = new SavedGameDaoImpl(this);
                }
                return savedGameDao;
            }
        }
    }

    @Override
    public QuizAnswerDao quizAnswerDao() {
        // Same once-only lazy creation as savedGameDao.
        if (quizAnswerDao != null) {
            return quizAnswerDao;
        } else {
            synchronized(this) {
                if(quizAnswerDao == null) {
                    quizAnswerDao = new QuizAnswerDaoImpl(this);
                }
                return quizAnswerDao;
            }
        }
    }

    @Override
    public UserDao userDao() {
        // Same once-only lazy creation as savedGameDao.
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }
}
