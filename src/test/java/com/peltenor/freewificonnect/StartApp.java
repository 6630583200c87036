/*
 * Not an assertion test but a runnable start. It boots the launcher under Robolectric's native
 * graphics on a 360 by 640 dp screen with the offers server running, and prints every visible
 * non-empty text. It then writes the drawn window to target/start-screen.png. The finally block
 * always stops the server, so port 8089 is freed even when a step throws.
 */
package com.peltenor.freewificonnect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.peltenor.freewificonnect.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import offers.OffersServer;

/**
 * The start: boots the launcher activity under Robolectric with the offers stand-in running,
 * prints the texts on its first screen and writes a screenshot. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * A depth-first walk from the decor view. A view that is not VISIBLE is skipped along with all
     * its children, so hidden retry or progress views print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer offersServer = OffersServer.start(8089);
        try {
            // visible() attaches the window, which gives the decor view a real size to draw.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            GridView apps = main.findViewById(R.id.apps_grid);
            TestSupport.waitFor(() -> apps.getAdapter() != null);
            // Lets the offers' icons arrive and the screen lay itself out.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            View screen = main.getWindow().getDecorView();
            System.out.println("Texts on the first screen:");
            printTexts(screen);
            // The bitmap matches the decor view's laid-out size: 360 by 640 dp, converted to
            // pixels at the configured density.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            offersServer.stop(0);
        }
    }
}
