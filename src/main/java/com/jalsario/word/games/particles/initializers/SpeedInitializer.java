package com.jalsario.word.games.particles.initializers;

import com.jalsario.word.games.particles.Sprite;

import java.util.Random;

/**
 * Despite the name this sets the sprite's size: the factory gives it only to effects without a
 * ScaleFade, with ranges such as 0.5 to 0.8 or 1.5 to 3 that are scales, not px/ms speeds.
 */
public class SpeedInitializer implements ParticleInitializer {

    /**
     * Equal bounds fix the scale; with minScale above maxScale the values fall in (maxScale,
     * minScale].
     */
    private float minScale;
    private float maxScale;

    public SpeedInitializer(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    @Override
    public void initialize(Sprite particle, Random rnd) {
        // Uniform in [minScale, maxScale); the base scale is set too, so a later ScaleFade would
        // multiply by it.
        particle.initialScale = minScale + rnd.nextFloat() * (maxScale - minScale);
        // The drawn scale starts at the chosen size, so the sprite has it even with no ScaleFade.
        particle.scale = particle.initialScale;
    }
}
