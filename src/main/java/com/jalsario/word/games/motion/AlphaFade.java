/*
 * Fades a sprite's alpha from one value to another over a time window, shaping the progress with
 * an interpolator, which is linear by default.
 */
package com.jalsario.word.games.motion;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jalsario.word.games.particles.Sprite;

public class AlphaFade implements Effect {

    private int startAlpha;
    private int endAlpha;

    private long startTime;
    private long endTime;

    /**
     * Window length and alpha change are computed once in the constructor, so apply only needs the
     * elapsed fraction.
     */
    private float duration;
    private float alphaDelta;

    private Interpolator interpolator;

    public AlphaFade(int startAlpha, int endAlpha, long startTime, long endTime) {
        this(startAlpha, endAlpha, startTime, endTime, new LinearInterpolator());
    }

    public AlphaFade(int startAlpha, int endAlpha, long startTime, long endTime, Interpolator interpolator) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;

        this.startTime = startTime;
        this.endTime = endTime;

        duration = (endTime - startTime);

        alphaDelta = endAlpha - startAlpha;

        this.interpolator = interpolator;
    }

    @Override
    public void apply(Sprite sprite, long timeElapsed) {
        // Outside the window the sprite's alpha is left untouched, so it keeps whatever value it
        // last had.
        if (timeElapsed < startTime || timeElapsed > endTime) {
            return;
        }

        // Fraction of the window elapsed, from 0 at startTime to 1 at endTime; e.g. a window of
        // 200..600 at 400 gives 0.5.
        float fractionDone = ((timeElapsed - startTime)*1.0f)/duration;
        float interp = interpolator.getInterpolation(fractionDone); //f(factionDone) for linear
        // Interpolated alpha in 0..255 is scaled by sprite.initialAlpha; e.g. 255 to 0 at half way
        // with initialAlpha 255 gives 127.
        sprite.alpha = (int) (((startAlpha + alphaDelta*interp)/255f) * sprite.initialAlpha);
    }

}
