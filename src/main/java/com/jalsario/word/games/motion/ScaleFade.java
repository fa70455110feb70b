package com.jalsario.word.games.motion;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jalsario.word.games.particles.Sprite;

public class ScaleFade implements Effect{

    private float startScale;
    private float endScale;

    private long startTime;
    private long endTime;

    private float duration;
    private float scaleDelta;

    private Interpolator interpolator;

    public ScaleFade(float startScale, float endScale, long startTime, long endTime) {
        this(startScale, endScale, startTime, endTime, new LinearInterpolator());
    }

    public ScaleFade(float startScale, float endScale, long startTime, long endTime, Interpolator interpolator) {
        this.startScale = startScale;
        this.endScale = endScale;

        this.startTime = startTime;
        this.endTime = endTime;

        duration = (endTime - startTime);

        scaleDelta = endScale - startScale;

        this.interpolator = interpolator;
    }

    @Override
    public void apply(Sprite sprite, long timeElapsed){
        // Before the window the scale is startScale and after it endScale, both multiplied by
        // sprite.initialScale as inside it.
        if(timeElapsed < startTime){
            sprite.scale = startScale * sprite.initialScale;
        }
        else if(timeElapsed > endTime){
            sprite.scale = endScale * sprite.initialScale;
        }
        else{
            // Fraction of the window passed, from 0 to 1; e.g. start 0, end 400, elapsed 100 gives
            // 0.25.
            float fractionDone = ((timeElapsed - startTime)*1.0f)/duration;
            float interp = interpolator.getInterpolation(fractionDone); //f(factionDone) for linear
            // Inside the window the interpolated scale is multiplied by sprite.initialScale; e.g. 1
            // to 2 at 0.25 with initialScale 2 gives 2.5.
            sprite.scale = (startScale + scaleDelta*interp) * sprite.initialScale;
        }
    }

}
