package com.jalsario.word.games;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalsario.word.games.activity.MenuActivity;
import com.jalsario.word.games.database.AppDatabase;
import com.jalsario.word.games.g.AdsInitializer;
import com.jalsario.word.games.util.ContentRepository;
import com.jalsario.word.games.util.SoundManager;
import com.squareup.picasso.PicassoProvider;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in tests, as Android would: Picasso's provider, the main looper, and a new
 * process for each test (the app's singletons outlive Robolectric's per-test application).
 */
public final class Host {

    private Host() {
    }

    /**
     * Drops the app's static state so the next test sees a cold start.
     */
    public static void newProcess() throws Exception {
        AppDatabase database = (AppDatabase) get(AppDatabase.class, "instance");
        if (database != null) {
            // The database is closed before its instance is dropped, so no open handle carries
            // over.
            database.close();
        }
        set(AppDatabase.class, "instance", null);
        set(LevelManager.class, "instance", null);
        // Cleared so facts and quizzes unlocked by an earlier test's wins do not leak in.
        for (String cache : new String[]{"facts", "quizzes", "quizzesByLevel", "factsByLevel"}) {
            set(ContentRepository.class, cache, null);
        }
        set(SoundManager.class, "soundPool", null);
        set(SoundManager.class, "musicPlayer", null);
        Field initialized = AdsInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The ads initializer keeps its instance; only its flag is reset, so initialization runs
        // again.
        initialized.setBoolean(AdsInitializer.getInstance(), false);
        // ButterKnife drops clicks until the looper re-enables them; a test that ends between the
        // two would leave them dropped for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, hence the null target.
        enabled.setBoolean(null, true);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalsario.word.games.com.squareup.picasso");
        // The device plays any audio file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Frames come at a display's pace as the clock moves, not one per millisecond.
        ShadowChoreographer.setPaused(true);
        // 16 ms is about 60 frames a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Starts the menu as a player finds it: its map shows once the levels have loaded in the
     * background, and only then can a level be tapped.
     */
    public static MenuActivity openMenu() throws InterruptedException {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitFor(() -> {
            RecyclerView map = menu.findViewById(R.id.mapRecyclerView);
            return map != null && map.getChildCount() > 0;
        });
        return menu;
    }

    /**
     * Runs the main looper until the condition holds; background work (AsyncTask, inflation,
     * image loads) delivers to it.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: about 2 s of real sleep for background threads and 20 s of looper
        // time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Lets time pass frame by frame, as for a player: one long jump would run only one animation
     * frame.
     */
    public static void idle(long millis) {
        // For 100 ms this runs six steps of 16 ms and a final one of 4 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - time)));
        }
    }

    /** Draws the view as a frame does on a device; Robolectric draws nothing by itself. */
    public static void draw(View view) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Static fields only, hence the null receiver.
        return field.get(null);
    }

    static Object getQuietly(Class<?> owner, String name) {
        try {
            return get(owner, name);
        } catch (Exception e) {
            // Unchecked, so it can be used inside a BooleanSupplier.
            throw new IllegalStateException(e);
        }
    }

    static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
