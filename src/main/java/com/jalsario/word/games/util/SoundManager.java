/*
 * Plays the game's short sound effects and its looping background music. Each is switched by a
 * boolean flag in the default shared preferences, and both flags default to true. Effects share
 * one SoundPool, built by loadSounds or lazily on the first play, with the sample ID of each
 * effect kept in an EnumMap. Music uses one MediaPlayer that startMusic creates on demand and
 * stopMusic releases.
 */
package com.jalsario.word.games.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import androidx.preference.PreferenceManager;

import com.jalsario.word.games.App;
import com.jalsario.word.games.R;

import java.util.EnumMap;

public class SoundManager {
    private static SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load, keyed by effect and refilled each time loadSounds
     * runs.
     */
    private static EnumMap<SoundEffect, Integer> sounds = new EnumMap<SoundEffect, Integer>(SoundEffect.class);
    private static MediaPlayer musicPlayer;

    public static void loadSounds() {
        // At most two effects sound at the same time.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        for (SoundEffect effect : SoundEffect.values()) {
            sounds.put(effect, soundPool.load(App.getContext(), effect.resourceId, 1));
        }
    }

    public static void play(SoundEffect effect) {
        System.err.println("Play Sound " + effect);
        // The setting is checked before the lazy load, so with sound off no pool is built.
        if (!isSoundEnabled()) {
            return;
        }
        if (soundPool == null) {
            loadSounds();
        }
        float volume = effect == SoundEffect.WORDS_BUPM ? 0.6f : 0.6f;
        // Plays once (loop 0) at normal rate with priority 1. SoundPool loads samples
        // asynchronously, so the first play right after a lazy load may be silent.
        soundPool.play(sounds.get(effect), volume, volume, 1, 0, 1f);
    }

    public static void setMusicEnabled(boolean enabled) {
        // The flag is written before startMusic runs, because startMusic reads it back and returns
        // early when it is false.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("musicEnabled", enabled).apply();
        if (!enabled) {
            stopMusic();
        } else {
            startMusic();
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("soundEnabled", enabled).apply();
    }

    public static boolean isMusicEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("musicEnabled", true);
    }

    public static boolean isSoundEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("soundEnabled", true);
    }

    public static void startMusic() {
        if (!isMusicEnabled()) {
            return;
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            return;
        }
        if (musicPlayer == null) {
            // Created only when no player exists, and set to loop so the track repeats until
            // stopMusic.
            musicPlayer = MediaPlayer.create(App.getContext(), R.raw.background_sw);
            musicPlayer.setLooping(true); // Set looping
        }
        musicPlayer.start();
    }

    public static void stopMusic() {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop();
        }
        // A stopped MediaPlayer cannot start again without being prepared. So it is released and
        // set to null, and the next startMusic builds a new one.
        musicPlayer.release();
        musicPlayer = null;
    }

    /**
     * Each effect carries the raw resource that loadSounds hands to SoundPool.
     */
    public enum SoundEffect {
        WORDS_BUPM(R.raw.winlevel),
        LEVEL_UP(R.raw.levelup),
        VICTORY(R.raw.win_dialog),
        FAILED(R.raw.gameover),
        BONUS_WORDS_BAR(R.raw.bonuswordbar),
        BONUS_WORD(R.raw.bonusword),
        CORRECT_WORD(R.raw.rightword),
        WRONG_WORD(R.raw.wrongword),
        WORD_SELECT(R.raw.changeletter),
        TAP(R.raw.tap),
        TARGET(R.raw.target),
        QUIZ_WIN(R.raw.quiz_win),
        QUIZ_ERROR(R.raw.quiz_error),
        BOMB(R.raw.bomb),
        COIN(R.raw.coin),
        NICE(R.raw.nice);

        int resourceId;

        SoundEffect(int resourceId) {
            this.resourceId = resourceId;
        }
    }
}
