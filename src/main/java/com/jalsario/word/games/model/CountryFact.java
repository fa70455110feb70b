/*
 * Holds one fact entry: its level number, the raw resource for its image, the image and background
 * shown while it is locked, its title and text, and two flags, unlocked and expanded.
 * ContentRepository builds each fact from a line of the facts file, then rewrites the level number
 * to a map level and refreshes the unlocked flag.
 */
package com.jalsario.word.games.model;

public class CountryFact {

    private int imageResId;
    private int lockedImageResId;
    private int bgResId;
    private int levelNumber;
    private String title;
    private String text;
    private boolean unlocked;
    /**
     * Starts false because the constructor does not set it; only setExpanded changes it.
     */
    private boolean expanded;

    public CountryFact(int levelNumber, int imageResId,
                       int lockedImageResId, int bgResId,
                       String title, String text, boolean unlocked) {
        this.levelNumber = levelNumber;
        this.imageResId = imageResId;
        this.lockedImageResId = lockedImageResId;
        this.bgResId = bgResId;
        this.title = title;
        this.text = text;
        this.unlocked = unlocked;
    }

    public int getBgResId() {
        return bgResId;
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

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
