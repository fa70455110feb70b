/*
 * Minimal contract for an ad that can be checked for readiness, shown, and released when its owner
 * is destroyed.
 */
package com.jalsario.word.games.g;

public interface AdController {

    boolean isLoaded();

    void show();

    void onDestroy();
}
