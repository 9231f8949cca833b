/*
 * Robolectric tests of pieces that several screens use: InfoView's loading and message states,
 * MyApplication's connectivity listener, KeyboardVisibilityEvent's layout-driven events, and
 * logout along with ImageLoader setup. Each test drives its piece through public calls. It then
 * checks visibilities or the values a recording listener received, so the assertions depend on the
 * order of the steps within each test.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisavik.app.main.activities.LoginActivity;
import com.brisavik.app.main.activities.MyApplication;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.utils.keyboard.KeyboardVisibilityEvent;
import com.brisavik.app.utils.keyboard.Unregistrar;
import com.brisavik.app.views.InfoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    public void infoViewShowsOneStateAtATime() {
        // Built with the application context and no activity. The child views looked up below must
        // exist as soon as the constructor returns.
        InfoView info = new InfoView(RuntimeEnvironment.getApplication());
        View layout = info.findViewById(R.id.layout);
        View progress = info.findViewById(R.id.progress_bar);
        TextView message = info.findViewById(R.id.txt_message);
        View button = info.findViewById(R.id.btn_action);
        View icon = info.findViewById(R.id.icon_dissatisfied);
        info.showLoading();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        // showInfo hides the progress bar and shows the message with the dissatisfied icon and no
        // button. showInfoWithAction then swaps the icon for the button and accepts a null
        // listener.
        info.showInfo("Nothing here");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Nothing here", message.getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        info.showInfoWithAction("Failed", "Retry", null);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        // showLoading(false) hides the whole layout, not just the progress bar.
        info.showLoading(false);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void theConnectivityReceiverTellsTheListenerUntilTheActivityCloses() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        List<Boolean> told = new ArrayList<>();
        MyApplication.getInstance().setConnectivityListener(told::add);
        Api.offline();
        // The broadcast comes after Api.offline, so the one recorded value is false. Api.settle
        // lets the delivery run before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Api.settle();
        assertEquals(List.of(false), told);
        // The listener was set on the application, yet once LoginActivity is destroyed a second
        // broadcast adds nothing, so the size stays 1.
        screen.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Api.settle();
        assertEquals(1, told.size());
    }

    @Test
    public void keyboardEventsReportAChangeAndStopAfterUnregister() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Boolean> told = new ArrayList<>();
        Unregistrar unregistrar = KeyboardVisibilityEvent.registerEventListener(screen, told::add);
        View root = screen.getWindow().getDecorView();
        // Only the default display's height changes between layout passes, and that alone produces
        // the events.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // The first pass at full height reports nothing, the half-height pass reports true, and
        // the return to full height reports false. The pass after unregister reports nothing,
        // which leaves [true, false].
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        unregistrar.unregister();
        display.setHeight(height / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(List.of(true, false), told);
    }

    @Test
    public void logoutSucceedsAndTheImageLoaderIsSetUp() {
        Api.start();
        // The one-element array lets the lambda write the flag. Api.await waits until logout has
        // reported true.
        boolean[] result = {false};
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccountManager().logout(success -> result[0] = success);
        Api.await(() -> result[0]);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
