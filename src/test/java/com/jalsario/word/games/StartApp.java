package com.jalsario.word.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as its host: launches the manifest's launcher activity, waits
 * for the levels to load into the map and saves a picture of the screen.
 * Run: mvn -B -ntp test -Dtest=StartApp [-Dscreenshot=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Starting with the launch intent gives the activity the same intent a device would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Host.waitFor(() -> {
            RecyclerView map = activity.findViewById(R.id.mapRecyclerView);
            return map != null && map.getChildCount() > 0;
        });
        // Android draws frames all the time; here a few frames are drawn, as the map's header
        // follows what the map draws.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Three frames a second apart let the header catch up with the map; a last draw then
        // captures the settled screen.
        for (int frame = 0; frame < 3; frame++) {
            screen.draw(new Canvas(bitmap));
            Host.idle(1000);
        }
        screen.draw(new Canvas(bitmap));
        // The path comes from the screenshot property, by default target/screen.png.
        File file = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " saved to " + file);
    }
}
