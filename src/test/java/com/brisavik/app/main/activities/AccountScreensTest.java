/*
 * Robolectric tests of the login, profile and password-change screens. The open helper starts the
 * API, builds an activity and stores it in screen, and type, click and visibility all act on that
 * last opened activity. Tests fill fields and click buttons. They then check which hint view
 * shows, which alert text Api.alert returns, whether the screen finishes with a result, and the
 * login state through AppUtil.isLoggedIn.
 */
package com.brisavik.app.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brisavik.app.Api;
import com.brisavik.app.R;
import com.brisavik.app.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Set by open. Calling type, click or visibility before open throws NullPointerException.
     */
    private Activity screen;

    private <T extends Activity> T open(Class<T> type) {
        Api.start();
        T activity = Robolectric.buildActivity(type).setup().get();
        screen = activity;
        return activity;
    }

    /**
     * setText notifies the field's TextWatchers, which is what hides the username hint right after
     * typing, with no click.
     */
    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void loginHintsTheFirstEmptyField() {
        open(LoginActivity.class);
        // With both fields empty, only the username hint shows. The password hint appears only
        // after the username is filled and login is clicked again.
        click(R.id.btn_login);
        assertEquals(View.VISIBLE, visibility(R.id.txt_username_info));
        assertEquals(View.GONE, visibility(R.id.txt_pwd_info));
        type(R.id.txt_username, "dara");
        assertEquals(View.GONE, visibility(R.id.txt_username_info));
        click(R.id.btn_login);
        assertEquals(View.VISIBLE, visibility(R.id.txt_pwd_info));
    }

    @Test
    public void loginAlertsTheServersMessageOnAWrongPasswordAndClosesAfterSuccess() {
        LoginActivity login = open(LoginActivity.class);
        type(R.id.txt_username, "dara");
        type(R.id.txt_pwd, "wrong");
        click(R.id.btn_login);
        assertEquals("Invalid username and/or password.", Api.alert());
        Api.pressAlertButton();
        assertFalse(AppUtil.isLoggedIn(login));

        // Only the password is retyped. The earlier username is still in its field.
        type(R.id.txt_pwd, "dara123");
        click(R.id.btn_login);
        assertEquals("Welcome to Mr. Free", Api.alert());
        // The login is saved before the success alert is dismissed, and dismissing the alert
        // finishes the screen.
        assertTrue(AppUtil.isLoggedIn(login));
        Api.pressAlertButton();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginOfflineAlertsAndSendsNothing() {
        open(LoginActivity.class);
        Api.offline();
        type(R.id.txt_username, "dara");
        type(R.id.txt_pwd, "dara123");
        click(R.id.btn_login);
        assertEquals("Please check your internet connection and try again.", Api.alert());
        // The offline check comes before the view with id layout is shown, so that view stays
        // GONE.
        assertEquals(View.GONE, visibility(R.id.layout));
    }

    @Test
    public void profileShowsTheUserAndOpensThePasswordChange() {
        Api.start();
        Api.login("dara", "dara123");
        ProfileActivity profile = open(ProfileActivity.class);
        // The name view is empty until the user info arrives, so the lambda returns null until
        // then.
        assertEquals("Dara Sok", Api.await(() -> ((TextView) profile.findViewById(R.id.txt_name)).getText().toString().isEmpty() ? null
                : ((TextView) profile.findViewById(R.id.txt_name)).getText().toString()));
        // The phone field shows the username.
        assertEquals("dara", ((TextView) profile.findViewById(R.id.txt_phone)).getText().toString());
        click(R.id.btn_change_pwd);
        ShadowActivity.IntentForResult reset = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ResetPasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
        // The same request code, 100, is fed back to onActivityResult below.
        assertEquals(100, reset.requestCode);

        // Calling onActivityResult directly acts as the password screen returning OK. The profile
        // passes RESULT_OK on and finishes.
        profile.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileClosesWhenTheUserCannotBeFetched() {
        // No Api.login runs here, so the profile has no session and has to close by itself.
        ProfileActivity profile = open(ProfileActivity.class);
        Api.await(profile::isFinishing);
    }

    @Test
    public void passwordChangeChecksOldThenNewThenConfirm() {
        open(ResetPasswordActivity.class);
        // The checks run in order: empty old password, then empty new password, then a
        // confirmation that differs.
        click(R.id.btn_reset);
        assertEquals(View.VISIBLE, visibility(R.id.txt_old_info));
        type(R.id.txt_old, "old");
        click(R.id.btn_reset);
        assertEquals(View.VISIBLE, visibility(R.id.txt_new_info));
        type(R.id.txt_new_pwd, "new1");
        type(R.id.txt_confirm, "new2");
        click(R.id.btn_reset);
        assertEquals(View.VISIBLE, visibility(R.id.txt_pwd_info));
        type(R.id.txt_new_pwd, "new1");
        // The comparison is case-sensitive, so new1 and NEW1 still show the mismatch hint.
        type(R.id.txt_confirm, "NEW1");
        click(R.id.btn_reset);
        assertEquals(View.VISIBLE, visibility(R.id.txt_pwd_info));
        // Every local check passes, but with no login in this test the change fails with the same
        // alert as for a wrong old password.
        type(R.id.txt_confirm, "new1");
        click(R.id.btn_reset);
        assertEquals("You have entered an invalid username or password", Api.alert());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordClearsTheSessionReturnsOkAndMainAsksForLogin() {
        Api.start();
        Api.login("vanna", "vanna123");
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        type(R.id.txt_old, "wrong");
        type(R.id.txt_new_pwd, "vanna456");
        type(R.id.txt_confirm, "vanna456");
        click(R.id.btn_reset);
        assertEquals("You have entered an invalid username or password", Api.alert());
        // A wrong old password leaves the session in place.
        assertTrue(AppUtil.isLoggedIn(reset));
        Api.pressAlertButton();

        type(R.id.txt_old, "vanna123");
        click(R.id.btn_reset);
        assertEquals("Welcome to Mr. Free", Api.alert());
        // A successful change logs the user out before the alert is dismissed.
        assertFalse(AppUtil.isLoggedIn(reset));
        Api.pressAlertButton();
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertTrue(reset.isFinishing());
        // Logging in with the new password afterwards shows that the change was stored.
        Api.login("vanna", "vanna456");
        assertTrue(AppUtil.isLoggedIn(RuntimeEnvironment.getApplication()));

        MainActivity main = open(MainActivity.class);
        // A result of 100 with OK makes MainActivity start LoginActivity and move the pager back
        // to page 0.
        main.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
