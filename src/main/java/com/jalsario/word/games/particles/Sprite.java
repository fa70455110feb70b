package com.jalsario.word.games.particles;

import com.jalsario.word.games.motion.Effect;

import java.util.List;

/**
 * One particle. Positions are in pixels of the drawing view (the sprite's centre), times in ms,
 * velocities in px/ms and angles in degrees (0 points right, 90 down).
 */
public class Sprite {

    /**
     * Position of the centre in px, recomputed by update on every call from the birth values.
     */
    public float x;
    public float y;

    /**
     * Scale set at birth; ScaleFade multiplies its window values by it.
     */
    public float initialScale = 1f;
    public float scale = 1f;

    /**
     * Alpha (0..255) set at birth; AlphaFade scales its values by it.
     */
    public int initialAlpha = 255;
    public int alpha = 255;

    /**
     * Heading of the sprite; the velocity is usually aimed along it.
     */
    public float angle;

    public float velocityX;
    public float velocityY;

    public float accelerationX;
    public float accelerationY;

    /**
     * Drawing rotation; it turns by rotationSpeed degrees per second.
     */
    public float rotation;
    public float rotationSpeed;

    /**
     * Birth values; update works from these, so no error builds up from one frame to the next.
     */
    float startX;
    float startY;
    float startRotation;
    long birthTime;

    /**
     * Aims the velocity along angle at the given speed in px/ms.
     */
    public void aim(double speed) {
        // Degrees to radians; y grows downwards on screen, so 90 degrees aims straight down.
        double angleRadians = angle * Math.PI / 180;
        velocityX = (float) (speed * Math.cos(angleRadians));
        velocityY = (float) (speed * Math.sin(angleRadians));
    }

    /**
     * Recomputes position and rotation from the birth values, then lets the effects adjust them,
     * so an effect that adds to x or y adds an offset, e.g. velocityX 0.01 for 1000 ms gives 10 px
     * plus whatever the effects add for that moment.
     */
    void update(long timeElapsed, List<Effect> effects) {
        // The acceleration multiplies the squared time as it stands, e.g. 0.0001 px/ms² for 100 ms
        // adds 1 px.
        x = startX + velocityX * timeElapsed + accelerationX * timeElapsed * timeElapsed;
        y = startY + velocityY * timeElapsed + accelerationY * timeElapsed * timeElapsed;
        // rotationSpeed is in degrees per second, hence the 1000, e.g. 90 for 500 ms turns 45
        // degrees.
        rotation = startRotation + rotationSpeed * timeElapsed / 1000f;
        for (Effect effect : effects) {
            effect.apply(this, timeElapsed);
        }
    }
}
