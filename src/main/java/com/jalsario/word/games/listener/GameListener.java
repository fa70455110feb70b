package com.jalsario.word.games.listener;

import android.graphics.Path;

/**
 * Events from a bonus game's board to its activity.
 */
public interface GameListener {

    /**
     * The path the tutorial hand should trace for the current hint.
     */
    void showTutorialHand(Path path);

    /**
     * The current level's board has been fully solved by the player.
     */
    void onLevelComplete();

    /**
     * The player has started (or finished) solving, so the tutorial hand is no longer needed.
     */
    void hideTutorial();
}
