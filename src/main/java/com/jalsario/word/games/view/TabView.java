/*
 * A tab that draws a bitmap icon over a text label and animates between an inactive look and an
 * active look. setActive runs three 200 ms animators: the label's text size grows from 0, the icon
 * slides up by 15% of the view height, and its tint shifts from white to a fixed blue. Going
 * inactive runs the same three in reverse. A handler loop starts on attach and stops on detach. It
 * invalidates every 17 ms while the text animator runs, and that is how the frames of all three
 * animators get drawn. Icon placement is cached in iconBounds and recomputed only when the view
 * size changes.
 */
package com.jalsario.word.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;
import com.jalsario.word.games.StyleableAttrs;

public class TabView extends View {

    /**
     * 14 sp converted to pixels once, when the class loads, through the application context.
     */
    private static final float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, App.getContext().getResources().getDisplayMetrics());
    private static final int activeColor = Color.parseColor("#4289D1");

    private int textColor = Color.WHITE;
    private float activeTextSize = defaultTextSize;
    private String label = "";

    private RectF iconBounds = new RectF();

    private Bitmap icon;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The size used for the cached icon layout. Both start at 0, so the first draw always computes
     * a layout.
     */
    private int lastWidth, lastHeight;
    /**
     * The icon's position without the inactive offset; the slide animation offsets from here.
     */
    private float baseX, baseY;
    /**
     * Set only by the text animator's listener; the handler loop redraws only while it is true.
     */
    private boolean animating = false;
    private boolean active = false;
    private Handler handler = new Handler();
    private Runnable invalidateTask = new Runnable() {

        @Override
        public void run() {
            if (animating) {
                invalidate();
            }
            // Re-posts itself whether or not it redrew, so the loop runs about 59 times a second
            // until onDetachedFromWindow removes it.
            handler.postDelayed(this, 17);
        }
    };

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.TabView);
            textColor = a.getColor(R.styleable.TabView_tvTextColor, Color.WHITE);
            activeTextSize = a.getDimensionPixelSize(R.styleable.TabView_tvTextSize, (int) defaultTextSize);
            // getString returns null when the attribute is absent, so the label then stays empty.
            label = a.hasValue(R.styleable.TabView_tvLabel) ? a.getString(R.styleable.TabView_tvLabel) : "";
            Drawable drawable = a.getDrawable(R.styleable.TabView_tvIcon);
            // Only bitmap drawables are kept; any other kind leaves icon null, and onDraw then draws
            // no icon.
            if (drawable instanceof BitmapDrawable) {
                icon = ((BitmapDrawable)drawable).getBitmap();
            }

            a.recycle();
        }

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        // Starts at size 0, so an inactive tab shows no label until setActive grows it to
        // activeTextSize.
        textPaint.setTextSize(0);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.calibrib));
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(invalidateTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(invalidateTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The icon's layout is recomputed only when the size changes, and also on the first draw,
        // when both sizes are 0.
        if (icon != null && (lastWidth != getWidth() || lastHeight != getHeight())) {
            lastWidth = getWidth();
            lastHeight = getHeight();

            // For a 200 by 100 view and a 64 by 32 icon: scale is 2, icon height 50, icon width
            // 100. The bounds run from 50 to 150 across and from 10 to 60 down, centred at 35% of
            // the height.
            float scale = icon.getWidth() / (float) icon.getHeight();
            int iconHeight = (int) (lastHeight * 0.5f);
            int iconWidth = Math.round(scale * iconHeight);

            iconBounds = new RectF(lastWidth / 2f - iconWidth / 2f, 0.7f * lastHeight / 2f - iconHeight / 2f, lastWidth / 2f + iconWidth / 2f, 0.7f * lastHeight / 2f + iconHeight / 2f);
            // The base position is stored, then an inactive icon is shifted down by 15% of the
            // height, which is its inactive offset.
            iconBounds.offsetTo(baseX = iconBounds.left, (baseY = iconBounds.top) + (active ? 0 : lastHeight * 0.15f));
        }


        if (icon != null) {
            canvas.drawBitmap(icon, null, iconBounds, iconPaint);
        }
        // Subtracting half of ascent plus descent centres the text vertically on 80% of the
        // height.
        canvas.drawText(label, getWidth() / 2f, getHeight() * 0.8f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    public void setActive(boolean active) {
        // Setting the state the tab already has does nothing, so no animation restarts.
        if (this.active == active) {
            return;
        }

        this.active = active;
        float fromSize = active ? 0 : activeTextSize;
        float toSize = this.active ? activeTextSize : 0;

        // Uses the height from the last layout. Before the first draw it is 0, and the icon does
        // not move.
        int fromTop = active ? (int) (lastHeight * 0.15f) : 0;
        int toTop = active ? 0 : (int) (lastHeight * 0.15f);

        int fromColor = active ? Color.WHITE : activeColor;
        int toColor = active ? activeColor : Color.WHITE;

        // Animates the Paint's own textSize property, not this view's setTextSize.
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(textPaint, "textSize", fromSize, toSize);
        textAnimator.setDuration(200);
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                // Sets the exact end size and redraws once more, because the loop stops redrawing
                // when animating turns false.
                textPaint.setTextSize(toSize);
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        textAnimator.start();

        ValueAnimator translateAnimator = ValueAnimator.ofInt(fromTop, toTop);
        translateAnimator.setDuration(200);
        // Each frame positions the bounds from the stored base, so the offset is absolute and does
        // not build up.
        translateAnimator.addUpdateListener(animation -> iconBounds.offsetTo(baseX, baseY + (int) animation.getAnimatedValue()));
        translateAnimator.start();

        ValueAnimator colorAnimator = ValueAnimator.ofArgb(fromColor, toColor);
        colorAnimator.setDuration(200);
        // With a multiplier of 0, each pixel's colour becomes the added colour while its alpha
        // stays, so the icon becomes a flat shape in that colour. Before the first setActive the
        // paint has no filter, and the icon keeps its own colours.
        colorAnimator.addUpdateListener(animation -> iconPaint.setColorFilter(new LightingColorFilter(0, (Integer) animation.getAnimatedValue())));
        colorAnimator.start();
    }

    @Keep
    public void setTextSize(float size) {
        // Changes only the size used by later activations; the label's current size is left as it
        // is.
        this.activeTextSize = size;
    }
}
