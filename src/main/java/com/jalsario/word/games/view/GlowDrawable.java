/*
 * Draws a filled circle centred in the bounds whose radius grows from zero on each cycle while its
 * colour fades, and repeats this for as long as the drawable is visible. The constructor builds
 * the paint and starts an animator set right away. The set's update listeners write the shared
 * pulseFraction and alpha fields and ask for a redraw. Each draw rebuilds the circle radius and
 * the radial gradient from the current bounds and those two fields, so a change of bounds shows on
 * the next frame.
 */
package com.jalsario.word.games.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

/**
 * Drawable that draws a glow circle pulsing out from the centre with a fading radial gradient,
 * looping while it is visible.
 */
public class GlowDrawable extends Drawable {

    private final int color;
    private Paint colorPaint;
    private Paint glowPaint;
    private float radius;
    private float pulseFraction = 0;
    /**
     * Alpha of the gradient's outer colour. The fade animator drives it, and it is set back to
     * full when each pulse restarts. It is separate from the alpha passed to setAlpha.
     */
    private int alpha = 0xFF;
    private AnimatorSet animatorSet;

    public GlowDrawable(int color) {
        this.color = color;
        init();
    }

    private void updateRadius() {
        Rect bounds = getBounds();
        // Uses the larger side. For 100 by 200 bounds the full radius is 170 pixels, which reaches
        // past the shorter sides.
        radius = Math.max(bounds.width(), bounds.height()) * 0.85f;
    }

    private void drawGlow(Canvas canvas, float cx, float cy) {
        // With radius 170 and pulseFraction 0.5 the circle is 85 pixels; at 0 nothing is drawn.
        float scaledRadius = radius * pulseFraction;
        if (scaledRadius > 0) {
            canvas.drawCircle(cx, cy, scaledRadius, glowPaint);
        }
    }

    private int colorWithAlpha() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private void init() {
        createPaints();
        // Animations start in the constructor and run while the drawable is visible; setVisible
        // stops them when its view is hidden, detached or drops it, and starts them again.
        startAnimations();
    }

    private void startAnimations() {
        ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
        expandAnimator.setRepeatCount(ValueAnimator.INFINITE);
        expandAnimator.setRepeatMode(ValueAnimator.RESTART);
        expandAnimator.addUpdateListener(animation -> {
            pulseFraction = (float) animation.getAnimatedValue();
            // When the pulse starts over at 0, the fade is reset, so a new pulse does not start
            // already faded.
            if (pulseFraction == 0) {
                alpha = 255;
            }
            invalidateSelf();
        });

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0xFF, 0);
        // The fade starts 500 ms after the expansion. Its listener does not invalidate and relies
        // on the redraws from the expand listener.
        alphaAnimator.setStartDelay(500);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.addUpdateListener(animation -> {
            alpha = (int) animation.getAnimatedValue();
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(expandAnimator, alphaAnimator);
        // Both children take this 2000 ms length and the decelerating curve, so the circle grows
        // fast at first and slows near full size.
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void updateShader() {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float shaderRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (shaderRadius > 0) {
            int centerColor = colorWithAlpha();
            int edgeColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
            // The first colour is the centre of the gradient. It runs from fully transparent at
            // the centre to the colour at the current alpha at shaderRadius, and CLAMP keeps that
            // outer colour across the rest of the circle. For 100 by 200 bounds the shader radius
            // is 50.
            glowPaint.setShader(new RadialGradient(cx, cy, shaderRadius, edgeColor, centerColor, Shader.TileMode.CLAMP));
        } else {
            glowPaint.setShader(null);
        }
    }

    private void createPaints() {
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);

        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        updateRadius();
        // Rebuilt on every frame because the shader bakes in alpha, which changes while the
        // animation runs.
        updateShader();
        drawGlow(canvas, cx, cy);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            // After cancel, isStarted returns false, so a later call with visible true starts the
            // set again.
            animatorSet.cancel();
        } else if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes only the glow paint's alpha, which is combined with the gradient colours; the
        // animated alpha field is untouched.
        glowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
