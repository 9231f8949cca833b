/*
 * The start: Android launches SplashScreenActivity; here Robolectric is that host. Run by the README's start
 * command (outside the default test run), it starts the API stand-in, launches the splash, follows the
 * activity that it starts and writes a PNG of each screen to target/screens/.
 */
package com.brisavik.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brisavik.app.Api;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Api.start();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        screen(splash, "1-splash");
        Intent next = Api.await(() -> shadowOf(splash).getNextStartedActivity());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Api.settle();
        screen(main, "2-" + main.getClass().getSimpleName());
        ((MainActivity) main).setCurrentTab(0);
        Api.settle();
        screen(main, "3-home-tab");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
