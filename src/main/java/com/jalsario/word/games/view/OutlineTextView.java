/*
 * Draws text with an outline by painting it twice per frame: first filled in the current text
 * colour, then stroked in strokeColor at strokeWidth, after which the fill colour is restored.
 * Stroke settings come from XML attributes or the setters; a width of 0 draws plain text.
 */
package com.jalsario.word.games.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.word.games.R;
import com.jalsario.word.games.StyleableAttrs;

public class OutlineTextView extends AppCompatTextView {
    private float strokeWidth;
    private int strokeColor;

    public OutlineTextView(Context context) {
        this(context, null, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.OutlineTextView);
            strokeColor = a.getColor(R.styleable.OutlineTextView_outlineStrokeColor, getCurrentTextColor());
            // The width is read in dp and converted to pixels below.
            strokeWidth = a.getFloat(R.styleable.OutlineTextView_outlineStrokeWidth, 0);
            a.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = 0;
        }
        strokeWidth = dpToPx(context, strokeWidth);
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.625 gives 5.25 + 0.5 = 5.75, cut to 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            // Fill is forced for the first pass because the shared paint may still hold STROKE
            // from the previous outlined frame.
            paint.setStyle(Paint.Style.FILL);

            super.onDraw(canvas);

            int currentTextColor = getCurrentTextColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Restores the fill colour so the next frame's first pass and getCurrentTextColor see
            // it again.
            setTextColor(currentTextColor);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /**
     * Takes pixels directly, with no dp conversion; like setStrokeColor, the change shows on the
     * next draw.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
