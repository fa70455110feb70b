/*
 * Moves a sprite along an Android Path at a steady speed, so that the whole path takes the given
 * duration.
 */
package com.jalsario.word.games.motion;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.jalsario.word.games.particles.Sprite;

public class PathMotion implements Effect {

    private final float[] position = new float[] {0f, 0f};

    private float startY = -1;

    private final PathMeasure pathMeasure;
    private final float lengthPerTime;

    public PathMotion(long animationDuration, Path path) {
        pathMeasure = new PathMeasure(path, false);
        // E.g. a path 300 long over 1000 ms gives 0.3, which places the sprite 150 along the path
        // at 500 ms.
        lengthPerTime = pathMeasure.getLength() / animationDuration;
    }

    @Override
    public void apply(Sprite sprite, long timeElapsed) {
        if (startY < 0) {
            startY = sprite.y;
        }

        final float distance = lengthPerTime * timeElapsed;
        // Distances beyond the path length are pinned to its end.
        pathMeasure.getPosTan(distance, position, null);

        sprite.x = position[0];
        // X is set absolutely but y adds the path offset to the position of this frame.
        sprite.y += position[1];
    }

}
