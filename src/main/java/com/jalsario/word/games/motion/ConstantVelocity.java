/*
 * Moves a sprite in a fixed direction: a speed and an angle in degrees are split once into x and y
 * components, which apply scales by the squared elapsed time and adds to the position.
 */
package com.jalsario.word.games.motion;

import com.jalsario.word.games.particles.Sprite;

public class ConstantVelocity implements Effect {

    private float velocityX;
    private float velocityY;

    public ConstantVelocity(float velocity, float angleDegrees){
        double angleRadians = (float) (angleDegrees * Math.PI/180);
        velocityX = (float) (velocity * Math.cos(angleRadians));
        velocityY = (float) (velocity * Math.sin(angleRadians));
    }

    @Override
    public void apply(Sprite sprite, long timeElapsed) {
        sprite.x = sprite.x + velocityX * timeElapsed * timeElapsed;
        sprite.y = sprite.y + velocityY * timeElapsed * timeElapsed;
    }
}
