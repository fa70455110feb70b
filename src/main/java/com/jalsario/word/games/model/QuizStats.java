/*
 * Read-only record of a country's quiz score, average and icon resource. The constructor takes the
 * icon before the average, which is not the order the fields are declared in.
 */
package com.jalsario.word.games.model;

public class QuizStats {

    private String country;
    private int score;
    private int average;
    private int iconRes;

    public QuizStats(String country, int score, int iconRes, int average) {
        this.country = country;
        this.score = score;
        this.iconRes = iconRes;
        this.average = average;
    }

    public int getAverage() {
        return average;
    }

    public String getCountry() {
        return country;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getScore() {
        return score;
    }
}
