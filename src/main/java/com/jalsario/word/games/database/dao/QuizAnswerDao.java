/*
 * Declares storage for quiz answers: batch insert, lookup by country and full listing.
 */
package com.jalsario.word.games.database.dao;

import com.jalsario.word.games.database.model.QuizAnswer;

import java.util.List;

public interface QuizAnswerDao {
    void insert(QuizAnswer... quizAnswers);

    List<QuizAnswer> getByCountry(String country);

    List<QuizAnswer> getAll();
}
