/*
 * Robolectric tests of the profile tab in MainActivity, for a logged-in and a logged-out user.
 * Each test starts the local API server, may log in through the app's AccountManager, builds
 * MainActivity, then clicks views inside ProfileFragment. It checks the next activity started for
 * result, its request code, and which icon resource the logout image shows.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.ProfileActivity;
import com.brisavik.app.main.activities.WebViewActivity;
import com.brisavik.app.main.fragments.ProfileFragment;
import com.brisavik.app.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private MainActivity main;

    private void click(int id) {
        Api.fragment(main, ProfileFragment.class).getView().findViewById(id).performClick();
    }

    /**
     * Reads the drawable resource the icon was created from, so the login and logout icons can be
     * told apart.
     */
    private int icon(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Pops the next started intent, so each call sees a new start, and returns null when nothing
     * was started.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void loggedInTheTabOpensProfileAboutAndMapAndLogsOut() {
        Api.start();
        Api.login("dara", "dara123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = Api.fragment(main, ProfileFragment.class).getView().findViewById(R.id.img_logout);
        assertEquals(R.drawable.ic_logout, icon(icon));

        click(R.id.btn_user);
        ShadowActivity.IntentForResult profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(100, profile.requestCode);

        click(R.id.btn_about);
        assertEquals(WebViewActivity.class.getName(), started().intent.getComponent().getClassName());

        // The map tap must build an intent equal to this one, so the resolve info registered below
        // matches it.
        Intent map = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:10.000000, 100.000000?q=10.000000, 100.000000ExampleShop")).setPackage("com.google.android.apps.maps");
        click(R.id.img_map);
        // With no app resolving the intent, the first tap starts nothing.
        assertEquals(null, started());
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        // Registering a resolver for the same intent makes the second tap start it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(map, maps);
        click(R.id.img_map);
        assertEquals(map.getData(), started().intent.getData());

        click(R.id.btn_logout);
        assertFalse(AppUtil.isLoggedIn(main));
        assertEquals(R.drawable.ic_login, icon(icon));
        // Logging out also returns the pager to its first tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void loggedOutProfileAndLoginOpenLogin() {
        Api.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_login, icon((ImageView) Api.fragment(main, ProfileFragment.class).getView().findViewById(R.id.img_logout)));
        click(R.id.btn_user);
        assertEquals(LoginActivity.class.getName(), started().intent.getComponent().getClassName());
        // Logged out, this button shows the login icon and starts an activity for result with code
        // 111.
        click(R.id.btn_logout);
        assertEquals(111, started().requestCode);
    }
}
