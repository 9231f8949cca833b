/*
 * Tests the Home tab's course list. After a login, the user's courses show white text and open
 * their lessons, while other courses show grey text and an alert; when logged out, any tap opens
 * login.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.main.activities.LessonListActivity;
import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.SplashScreenActivity;
import com.brisavik.app.main.fragments.HomeFragment;
import com.brisavik.app.main.viewholders.MenuViewHolder;
import com.brisavik.app.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    /**
     * Waits until a holder is laid out at that position, since rows appear only after the API
     * reply is bound.
     */
    private MenuViewHolder row(int position) {
        RecyclerView list = Api.fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        return (MenuViewHolder) Api.await(() -> list.findViewHolderForAdapterPosition(position));
    }

    /**
     * Goes through the splash screen and builds MainActivity from the intent it starts, so the
     * app's own startup path runs; settle then gives the category replies time to arrive.
     */
    private void openHome() {
        Api.start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, Api.await(() -> shadowOf(splash).getNextStartedActivity())).setup().get();
        main.setCurrentTab(0);
        Api.settle();
    }

    @Test
    public void theUsersCoursesAreEnabledAndOpenTheirLessonsTheOthersAlert() {
        // The server has to be running before login sends its request.
        Api.start();
        Api.login("dara", "dara123");
        openHome();
        int white = ContextCompat.getColor(main, R.color.md_white_1000);
        assertEquals(white, row(0).txtName.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.md_blue_grey_500), row(1).txtName.getCurrentTextColor());
        assertEquals(white, row(2).txtName.getCurrentTextColor());

        row(0).layout.performClick();
        Intent lessons = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), lessons.getComponent().getClassName());
        // The "data" extra carries the whole Category; id 3 belongs to the first course row.
        assertEquals(3, ((Category) lessons.getSerializableExtra("data")).getId());

        row(1).layout.performClick();
        // A tap on a course not enabled for the user shows this alert instead of opening anything.
        assertEquals("Cannot watch this", Api.alert());
    }

    @Test
    public void aTapWhileLoggedOutOpensLogin() {
        openHome();
        row(0).layout.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
