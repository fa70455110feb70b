package com.jalsario.word.games.particles.initializers;

import com.jalsario.word.games.particles.Sprite;

import java.util.Random;

/**
 * Gives a random whole-degree heading and turns the speed already set to it, so it has to come
 * after the initializer that sets the velocity.
 */
public class AngleInitializer implements ParticleInitializer {

    private int minAngle;
    private int maxAngle;

    public AngleInitializer(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
    public void initialize(Sprite particle, Random rnd) {
        // Both bounds are included, e.g. (60, 120) gives 60 to 120 and (0, 0) always 0.
        particle.angle = minAngle + rnd.nextInt(maxAngle - minAngle + 1);
        // The speed already given is kept and turned to the new heading, e.g. 0.002 px/ms at
        // angle 0 becomes velocityX 0.002 and velocityY 0.
        particle.aim(Math.hypot(particle.velocityX, particle.velocityY));
    }
}
