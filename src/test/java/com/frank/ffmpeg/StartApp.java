/*
 * Starts LauncherActivity under Robolectric with native graphics, against a StandInServer whose
 * url is given to the app through the server.url property, and saves a picture of the first screen
 * to target/start-screen.png. The activity's decor view is drawn into a bitmap the size of the
 * screen. If a dialog is up, it is drawn centred over a dimmed layer.
 */
package com.frank.ffmpeg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.frank.ffmpeg.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app as the phone would (mvn test -Dtest=StartApp): the server stand-in, the app pointed
 * at it, LauncherActivity launched; the screen it shows is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0);
        // Set before the activity is built, so anything the app reads from server.url during
        // startup sees this server.
        System.setProperty("server.url", server.url());
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // 0x99000000 is black at alpha 0x99 (153 of 255), which darkens the screen beneath the
            // dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog. A 1080-wide screen and a 900-wide dialog give an offset of (1080
            // - 900) / 2 = 90 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of the started app: " + png);
        server.stop();
    }
}
