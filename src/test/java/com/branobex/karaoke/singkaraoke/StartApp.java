package com.branobex.karaoke.singkaraoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.branobex.karaoke.singkaraoke.activity.DrawerActivity;

import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The start command (see README): runs the manifest's launcher under Robolectric with the
 * stand-in server running, as a fresh install: the first start reads the remote config and syncs
 * the tabs, and the next start (the screen shown) has them. It prints the texts on screen and
 * saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.baseUrl();
        // The first start reads the remote config and syncs the tabs; only the next start shows
        // them.
        Robolectric.buildActivity(DrawerActivity.class).setup();
        settle();
        Activity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so this needs the decor view laid out by
        // the settle above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target/ is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms give background work about 2 seconds, running main-looper tasks after
        // each round.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped along with their children; empty texts
        // aren't printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
