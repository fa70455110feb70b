/*
 * Draws one word tile for the knowledge-words game, tagged with a left or right direction. The
 * tile is a background bitmap stretched over the cell's rectangle with the word centred on it. The
 * text paint is copied from the caller's paint on the first draw and reused after that.
 */
package com.jalsario.word.games.model.knowledge_words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class KnowledgeCell {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    private int direction;
    private String word;
    private RectF rect;

    private Paint cellTextPaint;

    public KnowledgeCell(int direction, String word, RectF rect) {
        this.direction = direction;
        this.word = word;
        this.rect = rect;
    }

    public void draw(Canvas canvas, Paint cellPaint, Paint textPaint, Bitmap cellBg) {
        // A cell without a rectangle is skipped, and nothing is measured yet.
        if (rect == null) {
            return;
        }

        // Runs only once per cell, so later setWord or setRect calls are not re-measured. Text at
        // or above 90% of the width is scaled down, e.g. a width of 200 caps text at 180, so
        // 240-pixel text at size 40 becomes 40*180/240 = 30.
        if (cellTextPaint == null) {
            this.cellTextPaint = new Paint(textPaint);

            float textWidth = cellTextPaint.measureText(word);
            if (textWidth >= rect.width() * 0.9f) {
                float koef = (rect.width() * 0.9f) / textWidth;
                cellTextPaint.setTextSize(cellTextPaint.getTextSize() * koef);
            }
        }

        canvas.drawBitmap(cellBg, null, rect, cellPaint);
        // The baseline is centerY minus the mean of ascent and descent; with ascent -30 and
        // descent 10 it sits 10 below the centre.
        canvas.drawText(word, rect.centerX(), rect.centerY() - (cellTextPaint.ascent() / 2 + cellTextPaint.descent() / 2), cellTextPaint);
    }

    public int getDirection() {
        return direction;
    }

    public RectF getRect() {
        return rect;
    }

    public String getWord() {
        return word;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
