package com.jalsario.word.games.database;

import b.p.f_2;
import b.p.h_2;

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
     * Each DAO is created lazily once, and volatile lets the unlocked fast-path read see a fully
     * built object.
     */
    private volatile UserDao userDao;
    private volatile SavedGameDao savedGameDao;
    private volatile QuizAnswerDao quizAnswerDao;

    @Override
    protected b.q.a.c_2 a(b.p.a_2 configuration) {
        // Schema version 1; the tables created here must match the checks in the validation
        // callback below or opening fails.
        h_2 openHelper = new h_2(configuration, new h_2.a_2(1) {
            @Override
            public void a(b.q.a.b_2 db) {
                // uid is AUTOINCREMENT, so inserts binding 0 through nullif get a fresh,
                // never-reused id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vip` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `freezes` INTEGER NOT NULL, `targets` INTEGER NOT NULL, `bombs` INTEGER NOT NULL, `points` INTEGER NOT NULL, `uniqueWords` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL)");
                // country is the only nullable column in the schema; every other non-key column is
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `QuizAnswer` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `correctAnswer` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL)");
                // This table stores the identity hash of the schema, which is compared on later
                // opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Keep this hash identical to the first hash passed to the open helper below, or
                // the stored identity will not match.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fa263340a5a9c23b89f9d8463552b174\")");
            }

            // Drops all three tables; the data in them is lost and nothing here recreates them.
            @Override
            public void b(b.q.a.b_2 db) {
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `SavedGame`");
                db.execSQL("DROP TABLE IF EXISTS `QuizAnswer`");
            }

            @Override
            protected void c(b.q.a.b_2 db) {
                // The callback list may be null when none were registered, so each loop is
                // guarded.
                if (AppDatabase_Impl.this.g != null) {
                    final int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((f_2.b_2) AppDatabase_Impl.this.g.get(i)).a(db);
                    }
                }
            }

            @Override
            public void d(b.q.a.b_2 db) {
                // The opened database must be stored before any callback runs, since callbacks may
                // use it.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.a(db);
                if (AppDatabase_Impl.this.g != null) {
                    final int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((f_2.b_2) AppDatabase_Impl.this.g.get(i)).b(db);
                    }
                }
            }

            // Compares each live table against the expected column set and throws on any mismatch,
            // so a wrong migration fails at open time instead of at query time.
            @Override
            protected void e(b.q.a.b_2 db) {
                final HashMap<String, b.p.l.a_2.a_3> _columnsUser = new HashMap<>(9);
                // The last argument marks primary-key position: 1 for uid and 0 for ordinary
                // columns.
                _columnsUser.put("uid", new b.p.l.a_2.a_3("uid", "INTEGER", true, 1));
                _columnsUser.put("vip", new b.p.l.a_2.a_3("vip", "INTEGER", true, 0));
                _columnsUser.put("coins", new b.p.l.a_2.a_3("coins", "INTEGER", true, 0));
                _columnsUser.put("hints", new b.p.l.a_2.a_3("hints", "INTEGER", true, 0));
                _columnsUser.put("freezes", new b.p.l.a_2.a_3("freezes", "INTEGER", true, 0));
                _columnsUser.put("targets", new b.p.l.a_2.a_3("targets", "INTEGER", true, 0));
                _columnsUser.put("bombs", new b.p.l.a_2.a_3("bombs", "INTEGER", true, 0));
                _columnsUser.put("points", new b.p.l.a_2.a_3("points", "INTEGER", true, 0));
                _columnsUser.put("uniqueWords", new b.p.l.a_2.a_3("uniqueWords", "INTEGER", true, 0));
                final HashSet<b.p.l.a_2.b_2> _foreignKeysUser = new HashSet<>(0);
                final HashSet<b.p.l.a_2.d_2> _indicesUser = new HashSet<>(0);
                final b.p.l.a_2 _infoUser = new b.p.l.a_2("User", _columnsUser, _foreignKeysUser, _indicesUser);
                // Reads the actual table layout from the open database for comparison.
                final b.p.l.a_2 _existingUser = b.p.l.a_2.a(db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    throw new IllegalStateException("Migration didn't properly handle User(com.jalsario.word.games.database.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                final HashMap<String, b.p.l.a_2.a_3> _columnsSavedGame = new HashMap<>(3);
                _columnsSavedGame.put("uid", new b.p.l.a_2.a_3("uid", "INTEGER", true, 1));
                _columnsSavedGame.put("gameId", new b.p.l.a_2.a_3("gameId", "INTEGER", true, 0));
                _columnsSavedGame.put("levelNumber", new b.p.l.a_2.a_3("levelNumber", "INTEGER", true, 0));
                final HashSet<b.p.l.a_2.b_2> _foreignKeysSavedGame = new HashSet<>(0);
                final HashSet<b.p.l.a_2.d_2> _indicesSavedGame = new HashSet<>(0);
                final b.p.l.a_2 _infoSavedGame = new b.p.l.a_2("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
                final b.p.l.a_2 _existingSavedGame = b.p.l.a_2.a(db, "SavedGame");
                if (!_infoSavedGame.equals(_existingSavedGame)) {
                    throw new IllegalStateException("Migration didn't properly handle SavedGame(com.jalsario.word.games.database.model.SavedGame).\n"
                            + " Expected:\n" + _infoSavedGame + "\n"
                            + " Found:\n" + _existingSavedGame);
                }
                final HashMap<String, b.p.l.a_2.a_3> _columnsQuizAnswer = new HashMap<>(4);
                _columnsQuizAnswer.put("uid", new b.p.l.a_2.a_3("uid", "INTEGER", true, 1));
                // The false here matches country being nullable in the CREATE statement; changing
                // one without the other breaks validation.
                _columnsQuizAnswer.put("country", new b.p.l.a_2.a_3("country", "TEXT", false, 0));
                _columnsQuizAnswer.put("correctAnswer", new b.p.l.a_2.a_3("correctAnswer", "INTEGER", true, 0));
                _columnsQuizAnswer.put("levelNumber", new b.p.l.a_2.a_3("levelNumber", "INTEGER", true, 0));
                final HashSet<b.p.l.a_2.b_2> _foreignKeysQuizAnswer = new HashSet<>(0);
                final HashSet<b.p.l.a_2.d_2> _indicesQuizAnswer = new HashSet<>(0);
                final b.p.l.a_2 _infoQuizAnswer = new b.p.l.a_2("QuizAnswer", _columnsQuizAnswer, _foreignKeysQuizAnswer, _indicesQuizAnswer);
                final b.p.l.a_2 _existingQuizAnswer = b.p.l.a_2.a(db, "QuizAnswer");
                if (!_infoQuizAnswer.equals(_existingQuizAnswer)) {
                    throw new IllegalStateException("Migration didn't properly handle QuizAnswer(com.jalsario.word.games.database.model.QuizAnswer).\n"
                            + " Expected:\n" + _infoQuizAnswer + "\n"
                            + " Found:\n" + _existingQuizAnswer);
                }
            }
        }, "fa263340a5a9c23b89f9d8463552b174", "07d970f9a81811c7ab42af6bd6cd7601");
        final b.q.a.c_2.b_2.a_2 sqliteConfigBuilder = b.q.a.c_2.b_2.a(configuration.b);
        sqliteConfigBuilder.a(configuration.c);
        sqliteConfigBuilder.a(openHelper);
        final b.q.a.c_2.b_2 _sqliteConfig = sqliteConfigBuilder.a();
        // The factory from the configuration turns the assembled config into the helper that opens
        // the file.
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    protected b.p.d_2 c() {
        // Lists every table whose changes must be tracked; a new table has to be added here too.
        return new b.p.d_2(this, "User","SavedGame","QuizAnswer");
    }

    @Override
    public SavedGameDao savedGameDao() {
        // Double-checked locking: the unlocked read avoids taking the lock once the DAO exists.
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
