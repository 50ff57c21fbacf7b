/*
 * Starts the splash activity under Robolectric with native graphics, advances the main looper by
 * three seconds, and then records what is on screen. The decor view is drawn into a bitmap and its
 * visible texts are collected. If a dialog is showing, the picture is dimmed, the dialog's own
 * decor view is drawn centred on top, and its texts are added below a separator. The picture and
 * the texts are written to files under target.
 */
package com.minotra.violet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.minotra.violet.activity.SplashFiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README, start.sh): SplashFiveActivity under Robolectric, against the server that
 * R.string.api_host names, run through its countdown to the first screen a person sees. Writes
 * target/start-screen.png and target/start-texts.txt. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashFiveActivity.class).setup().get();
        // idleFor runs queued main-thread tasks and delayed posts that fall due within three
        // simulated seconds, so the splash countdown finishes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        View screen = splash.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        StringBuilder texts = new StringBuilder(String.join("\n", TestApp.texts(screen)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Black at alpha 120 of 255 darkens the activity picture before the dialog window is
            // painted over it.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((shot.getWidth() - top.getWidth()) / 2f, (shot.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            texts.append("\n--- dialog ---\n").append(String.join("\n", TestApp.texts(top)));
        }
        try (FileOutputStream png = new FileOutputStream("target/start-screen.png");
             PrintWriter txt = new PrintWriter("target/start-texts.txt", "UTF-8")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
            txt.println(texts);
        }
    }
}
