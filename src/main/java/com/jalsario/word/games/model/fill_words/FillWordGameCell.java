/*
 * Models one square of a fill-words grid: its column and row, its on-screen rectangle, a numeric
 * state and the letter it shows. Identity for equals and hashCode rests on the grid coordinates
 * alone. Collections therefore treat two cells at the same position as one cell, whatever their
 * state, letter or rectangle.
 */
package com.jalsario.word.games.model.fill_words;

import android.graphics.RectF;

public class FillWordGameCell {
    /**
     * State codes held in the state field; -1 marks a disabled cell, and the short constructor
     * defaults to STATE_EMPTY.
     */
    public static final int STATE_DONE = 4;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_HINT = 3;
    public static final int STATE_PREVIEW = 2;
    public static final int STATE_DISABLED = -1;

    private int gridX;
    private int gridY;
    private RectF rect;
    private int state;
    private String letter;

    public FillWordGameCell(int gridX, int gridY, RectF rect) {
        // A new cell starts empty, with an empty letter string.
        this(gridX, gridY, rect, FillWordGameCell.STATE_EMPTY, "");
    }

    public FillWordGameCell(int gridX, int gridY, RectF rect, int state, String letter) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
        this.letter = letter;
    }

    public FillWordGameCell(FillWordGameCell cell) {
        this.gridX = cell.getGridX();
        this.gridY = cell.getGridY();
        // The rectangle is copied into a new RectF, so moving the copy's rectangle leaves the
        // original in place; state and letter take the source's current values.
        this.rect = new RectF(cell.getRect());
        this.state = cell.getState();
        this.letter = cell.getLetter();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a
        // FillWordGameCell.
        if (o == null || FillWordGameCell.class != o.getClass()) return false;

        FillWordGameCell cell = (FillWordGameCell) o;

        if (gridX != cell.gridX) return false;
        if (gridY != cell.gridY) return false;

        return true;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public String getLetter() {
        return letter;
    }

    public RectF getRect() {
        return rect;
    }

    public int getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, e.g. gridX 2 and gridY 3 give 2*31+3
        // = 65.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setState(int state) {
        this.state = state;
    }
}
