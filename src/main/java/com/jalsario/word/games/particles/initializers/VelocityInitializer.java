/*
 * Gives each newly born sprite a random velocity, drawing each component on its own between its
 * bounds. Initializers run in the order they were added, so an AngleInitializer added after this
 * one keeps the resulting speed but turns it to its own heading.
 */
package com.jalsario.word.games.particles.initializers;

import com.jalsario.word.games.particles.Sprite;

import java.util.Random;

public class VelocityInitializer implements ParticleInitializer {

    /**
     * Bounds are in px/ms. A minimum above its maximum still works, giving values in (max, min].
     */
    private float minVelocityX;
    private float maxVelocityX;
    private float minVelocityY;
    private float maxVelocityY;

    public VelocityInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
        this.minVelocityX = minVelocityX;
        this.maxVelocityX = maxVelocityX;
        this.minVelocityY = minVelocityY;
        this.maxVelocityY = maxVelocityY;
    }

    @Override
    public void initialize(Sprite particle, Random rnd) {
        // Each component is uniform in its own range, in px/ms; equal bounds fix it, e.g. (0, 0).
        particle.velocityX = minVelocityX + rnd.nextFloat() * (maxVelocityX - minVelocityX);
        // A positive velocityY moves the sprite down the view.
        particle.velocityY = minVelocityY + rnd.nextFloat() * (maxVelocityY - minVelocityY);
    }
}
