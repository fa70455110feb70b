/*
 * Keeps one process-wide Room database on the words_trip.db file and hands out the user,
 * saved-game and quiz-answer DAOs from it.
 */
package com.jalsario.word.games.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalsario.word.games.App;
import com.jalsario.word.games.database.dao.QuizAnswerDao;
import com.jalsario.word.games.database.dao.SavedGameDao;
import com.jalsario.word.games.database.dao.UserDao;

public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase() {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(App.getContext(),
                AppDatabase.class, "words_trip.db");
        // Lets DAO calls run on the main thread; Room otherwise throws when a query runs there.
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public static AppDatabase getInstance() {
        // The lock is taken on every call, so only the first caller builds the database.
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
