package com.jalsario.word.games.particles.initializers;

import com.jalsario.word.games.particles.Sprite;

import java.util.Random;

/**
 * A later initializer may overwrite what an earlier one set, e.g. AngleInitializer turns the
 * velocity.
 */
public interface ParticleInitializer
{
    /**
     * Called once when the sprite is born, after the AnimationHandle's own ranges were applied and
     * in the order the initializers were added.
     */
    void initialize(Sprite particle, Random rnd);
}
