/*
 * Plain mutable record of one stored quiz answer: a uid, the country it belongs to, a level number
 * and whether the answer was right. DialogQuiz.onOkClick scores a country by counting the entries
 * whose isCorrectAnswer is true.
 */
package com.jalsario.word.games.database.model;

public class QuizAnswer {

    private int uid;

    private String country;

    private boolean correctAnswer;

    private int levelNumber;

    public String getCountry() {
        return country;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getUid() {
        return uid;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
