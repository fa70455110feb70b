/*
 * Extends a seek bar to draw two extra labels. The player's progress value goes above the thumb,
 * and a marker bitmap with an average value goes below the track. The average comes in through
 * setAveragePercent and is read only in onDraw, so a new value shows on the next redraw. Both
 * labels are measured into one shared Rect, so each string is measured just before it is placed.
 */
package com.jalsario.word.games.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.R;

public class QuizStatsView extends AppCompatSeekBar {

    /**
     * On the same scale as the seek bar's progress; onDraw divides it by getMax to place the
     * marker.
     */
    private float averagePercent;
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint averagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds = new Rect();
    private Bitmap marker;

    public QuizStatsView(Context context) {
        super(context);
        setupPaints();
    }

    public QuizStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public QuizStatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaints();
    }

    private void setupPaints() {
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stats_player_text_size));
        progressPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));

        averagePaint.setColor(Color.parseColor("#ac8be8"));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stats_averave_text_size));
        averagePaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));

        marker = BitmapFactory.decodeResource(getResources(), 2131231083);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String userProgress = getResources().getString(R.string.quiz_state_user_progress, getProgress());
        String average = getResources().getString(R.string.quiz_state_average_progress, (int) averagePercent);

        averagePaint.getTextBounds(average, 0, average.length(), textBounds);
        // Maps the value onto the width minus twice the left padding. With max 100, average 40,
        // width 500 and padding 20, the result is 0.4 * 460 = 184.
        float averageMarkerX = (int) ((double) averagePercent / getMax() * (getWidth() - getPaddingLeft() * 2));
        // Centres the label on the marker and stops it at 0 on the left. A 60-pixel label with a
        // 20-pixel marker gives 184 - 30 + 10 = 164.
        float averageTextX = (averageMarkerX - textBounds.width() / 2f + marker.getWidth() / 2f) > 0 ? (int) (averageMarkerX - textBounds.width() / 2f + marker.getWidth() / 2f) : 0;
        if (averageMarkerX + textBounds.width() / 2f + marker.getWidth() / 2f > getWidth()) {
            // If the label would pass the right edge, it is pinned so that it ends at that edge.
            averageTextX = (int) (getWidth() - textBounds.width());
        }
        canvas.drawBitmap(marker, averageMarkerX, getHeight() / 2f - marker.getHeight() / 2f, averagePaint);
        // The baseline sits at 1.7 times the view height minus the text height, below the track.
        canvas.drawText(average, averageTextX, getHeight() * 1.7f - textBounds.height(), averagePaint);

        // Measures into the shared Rect again, replacing the average label's bounds.
        progressPaint.getTextBounds(userProgress, 0, userProgress.length(), textBounds);
        float progressX = (int) ((double) getProgress() / getMax() * (getWidth() - getPaddingLeft() * 2));
        float userTextX = (progressX - textBounds.width() / 2f + getThumb().getBounds().width() / 2f) > 0 ? (int) (progressX - textBounds.width() / 2f + getThumb().getBounds().width() / 2f) : 0;
        if (progressX + textBounds.width() / 2f + getThumb().getBounds().width() / 2f > getWidth()) {
            userTextX = (int) (getWidth() - textBounds.width());
        }

        // The baseline is half the text height above the view's top edge.
        canvas.drawText(userProgress, userTextX, -textBounds.height() / 2f, progressPaint);
        // Drawn again after the text so the thumb stays on top of the label.
        getThumb().draw(canvas);
    }

    public void setAveragePercent(float averagePercent) {
        this.averagePercent = averagePercent;
    }
}
