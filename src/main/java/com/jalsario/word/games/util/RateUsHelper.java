/*
 * Decides when to ask the user for a store rating and shows the rating dialog. A counter in the
 * app_rater preferences rises on each call. The listener gets null when no dialog is due or the
 * rating is low, and a non-null View when the rating is high. Once a high enough rating is given,
 * later calls skip straight to the listener.
 */
package com.jalsario.word.games.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.jalsario.word.games.dialog.DialogRateUs;

public class RateUsHelper {

    private static void showRateDialog(final Context context, final SharedPreferences preferences, final View.OnClickListener listener) {
        final Dialog dialog = new DialogRateUs(context, new DialogRateUs.RatingListener() {
            @Override
            public void onRatingLow() {
                listener.onClick(null);
            }

            @Override
            public void onRatingHigh(int rating) {
                listener.onClick(new View(context));

                // Only ratings above 3 stop future prompts.
                if (preferences != null && rating > 3) {
                    preferences.edit().putBoolean("dontshowagain", true).apply();
                }
                try {
                    // The store app's market URI is tried first, then the web page; if neither can
                    // be opened, nothing happens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anf) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException anf2) {
                    }
                }
            }
        });
        // The context must be an Activity, and the dialog is not shown while that Activity is
        // finishing.
        if (!((Activity) context).isFinishing())
            dialog.show();
    }

    @SuppressLint("ApplySharedPref")
    public static void maybeShowRateDialog(final Context context, final View.OnClickListener listener) {
        final SharedPreferences preferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        if (preferences.getBoolean("dontshowagain", false)) {
            listener.onClick(null);
            return;
        }
        int gameCounter = preferences.getInt("game_counter", 0);
        gameCounter++;
        preferences.edit().putInt("game_counter", gameCounter).apply();
        // Shown on the 5th call and every 25th call after it: 5, 30, 55 and so on. Counts 1 to 4
        // give negative remainders and never match.
        if (gameCounter == 5 || ((gameCounter - 5) % 25 == 0)) {
            showRateDialog(context, preferences, listener);
        } else {
            listener.onClick(null);
        }
    }

}
