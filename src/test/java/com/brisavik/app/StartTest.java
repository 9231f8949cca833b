/*
 * Robolectric tests of app start. With the API running, SplashScreenActivity starts MainActivity
 * and finishes, and the intent it sent is used to build MainActivity, whose HomeFragment list must
 * show four categories. When offline, the splash shows an alert and finishes once its button is
 * pressed.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.SplashScreenActivity;
import com.brisavik.app.main.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsCategoriesThenMainListsThemOnHome() {
        Api.start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = Api.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the splash's own intent carries over whatever extras the
        // splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = Api.fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(4, (int) Api.await(() -> list.getAdapter().getItemCount()));
    }

    @Test
    public void offlineSplashAlertsAndClosesWhenTheAlertIsPressed() {
        Api.offline();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The alert appears during setup with no user action, and pressing its button is what
        // finishes the splash.
        assertEquals("Please check your internet connection and try again.", Api.alert());
        Api.pressAlertButton();
        assertTrue(splash.isFinishing());
    }
}
