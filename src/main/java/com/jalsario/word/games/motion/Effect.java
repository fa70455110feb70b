/*
 * One change applied to a sprite for a given elapsed time.
 */
package com.jalsario.word.games.motion;

import com.jalsario.word.games.particles.Sprite;

public interface Effect
{
    void apply(Sprite sprite, long timeElapsed);
}
