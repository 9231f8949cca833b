/*
 * Robolectric tests of MainActivity's tab bar. Each test builds the activity, and the first checks
 * the tab count, the second tab's icon and which tab label carries the highlight colour as the
 * page changes. Moving to the second tab must start LoginActivity for result only when no
 * Api.login ran before the activity was built.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.views.CustomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tab at this position must have a custom view containing txt_menu, or the chained calls
     * throw NullPointerException.
     */
    private static int color(CustomTabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.txt_menu)).getCurrentTextColor();
    }

    @Test
    public void highlightFollowsThePageAndPageOneAsksALoggedOutUserToLogIn() {
        Api.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The selected label is expected in md_yellow_900 and the others in md_white_1000. Tab 1
        // is already selected right after setup.
        int yellow = ContextCompat.getColor(main, R.color.md_yellow_900);
        assertEquals(3, tabs.getTabCount());
        assertEquals(R.drawable.ic_list, shadowOf(((ImageView) tabs.getTabAt(1).getCustomView().findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(yellow, color(tabs, 1));

        main.setCurrentTab(0);
        assertEquals(yellow, color(tabs, 0));
        assertEquals(ContextCompat.getColor(main, R.color.md_white_1000), color(tabs, 1));
        // Moving to tab 0 starts nothing, so only tab 1 leads to the login check.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.setCurrentTab(1);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(111, login.requestCode);
    }

    @Test
    public void pageOneOpensNoLoginForALoggedInUser() {
        Api.start();
        Api.login("dara", "dara123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(0);
        main.setCurrentTab(1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
