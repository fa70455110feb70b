package com.jalsario.word.games.listener;

import android.graphics.Path;

/**
 * Events from the word trip board to its activity.
 */
public interface GameStateListener {

    /**
     * The tutorial hand is no longer needed and should be removed.
     */
    void hideTutorial();

    /**
     * The tutorial hand traces path over duration milliseconds.
     */
    void showTutorial(Path path, long duration);

    /**
     * The level is over and its result should be shown.
     */
    void showLevelResult();
}
