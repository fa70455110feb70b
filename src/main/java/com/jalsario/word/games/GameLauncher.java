/*
 * Starts the activity for a map level by turning its numeric game id into an Intent, attaching the
 * level's game id, map number, country and block as extras, and optionally finishing the calling
 * activity. On the very first game start it shows a one-off dialog and delays the launch until
 * that dialog is dismissed. openMenu reuses the same start-and-maybe-finish step for the menu
 * screen.
 */
package com.jalsario.word.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jalsario.word.games.activity.CookieWordsGameActivity;
import com.jalsario.word.games.activity.FillWordsGameActivity;
import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.activity.PictureWordStacksGameActivity;
import com.jalsario.word.games.activity.SearchFillWordsGameActivity;
import com.jalsario.word.games.activity.WordStacksGameActivity;
import com.jalsario.word.games.activity.WordTripActivity;
import com.jalsario.word.games.dialog.DialogFirstGame;
import com.jalsario.word.games.model.MapLevel;
import com.jalsario.word.games.util.AppPreferences;

public class GameLauncher {

    /**
     * Game ids 1 to 6 each select one game activity; any other id yields null, which launchLevel
     * treats as nothing to launch.
     */
    private static Intent createIntent(Activity context, int gameId) {
        Intent intent;
        switch (gameId) {
            case 1:
                intent = new Intent(context, SearchFillWordsGameActivity.class);
                break;
            case 2:
                intent = new Intent(context, PictureWordStacksGameActivity.class);
                break;
            case 3:
                intent = new Intent(context, CookieWordsGameActivity.class);
                break;
            case 4:
                intent = new Intent(context, FillWordsGameActivity.class);
                break;
            case 5:
                intent = new Intent(context, WordStacksGameActivity.class);
                break;
            case 6:
                intent = new Intent(context, WordTripActivity.class);
                break;
            default:
                return null;
        }

        return intent;
    }

    /**
     * finish runs after startActivity, so with finishOnStart the caller closes only once the new
     * screen has been requested, and it is dropped from the back stack.
     */
    private static void startIntent(Activity context, Intent intent, boolean finishOnStart) {
        context.startActivity(intent);
        if (finishOnStart) {
            context.finish();
        }
    }

    public static void launchLevel(Activity context, MapLevel mapLevel, boolean finishOnStart) {
        Intent intent = createIntent(context, mapLevel.getGameId());

        if (intent == null) {
            return;
        }

        intent.putExtra("game_id_extra", mapLevel.getGameId());
        intent.putExtra("level_number_extra", mapLevel.getMapLevelNumber());
        intent.putExtra("country_extra", mapLevel.getCountry());
        intent.putExtra("block_extra", mapLevel.getBlockNumber());

        // The flag is cleared before the dialog shows, so later launches skip it. The start waits
        // in the dismiss listener, which uses the captured intent, context and finishOnStart at
        // that point.
        if (AppPreferences.isFirstGameStart()) {
            AppPreferences.markFirstGameStarted();
            Dialog dialog = new DialogFirstGame(context);
            dialog.setOnDismissListener(dialog1 -> startIntent(context, intent, finishOnStart));
            dialog.show();
        } else {
            startIntent(context, intent, finishOnStart);
        }
    }

    public static void openMenu(Activity context, boolean finishOnStart) {
        startIntent(context, new Intent(context, MenuActivity.class), finishOnStart);
    }

}
