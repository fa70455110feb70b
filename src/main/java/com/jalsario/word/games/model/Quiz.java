/*
 * Holds one quiz question: its country, the map level it sits on, image and locked-image
 * resources, a background, a title, text, the answer list, an image-locked flag and an average
 * value. ContentRepository creates each quiz with level number 0 and uses the country as the
 * title, then sets the real level number when it maps quizzes onto the map.
 */
package com.jalsario.word.games.model;

import java.util.List;

public class Quiz {

    private String country;
    private int levelNumber;
    private int imageResId;
    private int lockedImageResId;
    private int bgResId;
    private String title;
    private String text;
    private List<String> answers;
    /**
     * ContentRepository sets this from the third column of the quiz file.
     */
    private boolean imageLocked;
    /**
     * Read from the eighth column of the quiz file when that column exists, otherwise 0.
     */
    private int average;

    public Quiz(String country, int levelNumber, int imageResId,
                int lockedImageResId, int bgResId,
                String title, String text, List<String> answers, boolean imageLocked, int average) {
        this.country = country;
        this.levelNumber = levelNumber;
        this.imageResId = imageResId;
        this.lockedImageResId = lockedImageResId;
        this.bgResId = bgResId;
        this.title = title;
        this.text = text;
        this.answers = answers;
        this.imageLocked = imageLocked;
        this.average = average;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public int getAverage() {
        return average;
    }

    public int getBgResId() {
        return bgResId;
    }

    public String getCountry() {
        return country;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getLockedImageResId() {
        return lockedImageResId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isImageLocked() {
        return imageLocked;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }
}
