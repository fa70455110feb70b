package com.jalsario.word.games.database;

import b.p.e_2;
import b.p.f_2;

import com.jalsario.word.games.App;
import com.jalsario.word.games.database.dao.QuizAnswerDao;
import com.jalsario.word.games.database.dao.SavedGameDao;
import com.jalsario.word.games.database.dao.UserDao;

public abstract class AppDatabase extends f_2 {

    /**
     * Written and read only while holding the class lock in getInstance, so every caller gets the
     * same database object.
     */
    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase() {
        f_2.a_2 migrationBuilder = e_2.a(App.getContext(),
                AppDatabase.class, "words_trip.db");
        // Whatever this builder call configures must happen before the build call on the next
        // line.
        migrationBuilder.a();
        return (AppDatabase) migrationBuilder.b();
    }

    public static AppDatabase getInstance() {
        // Locks on every call, not just the first, so the null check and the build can never race.
        synchronized (AppDatabase.class) {
            if (instance == null) {
                instance = buildDatabase();
            }
            return instance;
        }
    }

    public abstract UserDao userDao();

    public abstract SavedGameDao savedGameDao();

    public abstract QuizAnswerDao quizAnswerDao();
}
