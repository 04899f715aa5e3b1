/*
 * Starts the bottom-tab screen through its full lifecycle under Robolectric, with native graphics
 * on a 360x640dp xhdpi screen. It waits until a tab page is attached and then writes the rendered
 * window to a PNG.
 */
package com.renralix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.renralix.app.activity.BottomActivity;
import com.renralix.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as the host and the API stand-in running, and
 * saves the first screen. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Started here by hand because this class does not extend AppTest. The finally block frees
        // the port even if rendering fails.
        ApiServer server = AppTest.startApiServer();
        try {
            final BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
            // Pumps the main looper until the content layout holds a child view, so the capture is
            // not of an empty frame.
            AppTest.waitFor(() -> ((FrameLayout) activity.findViewById(R.id.content_layout)).getChildCount() > 0);
            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view after layout; native graphics mode makes draw produce real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/first-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("First screen saved to " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
