/*
 * Robolectric tests of VideoDetailActivity. One builds the activity from a Post in the data extra
 * and walks through its lifecycle and controls. The other checks getYouTubeVideoId on accepted and
 * rejected URLs. The wake lock is read from ShadowPowerManager and followed through pause, resume
 * and destroy. The play button, full screen and back presses are checked through visibility, view
 * parents and the requested orientation.
 */
package com.brisavik.app.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.Api;
import com.brisavik.app.R;
import com.brisavik.app.main.viewholders.detail.ContentViewHolder;
import com.brisavik.app.models.Post;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void showsThePostAndPlayButtonTogglesFullScreenLeavesItOnBackAndHoldsAWakeLock() {
        // The content is HTML with quotes and a percent sign, and it must reach the WebView
        // unchanged through loadDataWithBaseURL.
        Post post = new Post(1, "Video 1", "<p style=\"color:#333\">Notes 100%</p>", "", "2020-02-01", "https://www.youtube.com/watch?v=aB3dE5gH7jK", "05:12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("data", post);
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity activity = controller.get();
        assertEquals("Video 1", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView content = activity.findViewById(R.id.recycler_view);
        ContentViewHolder row = (ContentViewHolder) Api.await(() -> content.findViewHolderForAdapterPosition(0));
        assertEquals("<p style=\"color:#333\">Notes 100%</p>", shadowOf(row.webView).getLastLoadDataWithBaseURL().data);
        // The most recent wake lock is taken to be the activity's. It is held while resumed and
        // released on pause and on destroy.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());
        controller.resume();
        assertTrue(wakeLock.isHeld());

        View play = activity.findViewById(R.id.btn_play);
        View background = activity.findViewById(R.id.background);
        // Tapping the background shows the play button. After play is pressed, the icon is
        // ic_pause and the button is hidden once three seconds of main-looper time have passed.
        background.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, play.getVisibility());

        View fullScreen = activity.findViewById(R.id.full_screen_holder);
        activity.findViewById(R.id.btn_full_screen).performClick();
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        // Full screen moves video_view itself into full_screen_holder and requests landscape.
        assertEquals(fullScreen, activity.findViewById(R.id.video_view).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The first back press only leaves full screen, which puts video_view and the background
        // back under player_holder. The second back press finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, fullScreen.getVisibility());
        assertEquals(activity.findViewById(R.id.player_holder), activity.findViewById(R.id.video_view).getParent());
        assertEquals(activity.findViewById(R.id.player_holder), background.getParent());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void findsTheVideoIdInTheUrlFormsItAccepts() {
        // Watch links with extra query parameters, youtu.be links, embed links with a query, and
        // /v/ links over http all give the same id.
        for (String url : new String[]{"https://www.youtube.com/watch?v=aB3dE5gH7jK&t=30", "https://youtu.be/aB3dE5gH7jK",
                "https://www.youtube.com/embed/aB3dE5gH7jK?rel=0", "http://www.youtube.com/v/aB3dE5gH7jK"})
            assertEquals(url, "aB3dE5gH7jK", VideoDetailActivity.getYouTubeVideoId(url));
        // An id like "short" gives an empty string, as does a youtu.be link without a scheme.
        assertEquals("", VideoDetailActivity.getYouTubeVideoId("https://www.youtube.com/watch?v=short"));
        assertEquals("", VideoDetailActivity.getYouTubeVideoId("youtu.be/aB3dE5gH7jK"));
    }
}
