/*
 * Tests the lesson and video lists, each opened directly with a Category extra after a login. The
 * tests check that a lesson list shows its category name and opens the chosen lesson's videos,
 * that the video list loads a second page when scrolled to its end and opens a video, and that a
 * first page shorter than ten posts loads no further page.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.main.activities.LessonListActivity;
import com.brisavik.app.main.activities.VideoDetailActivity;
import com.brisavik.app.main.activities.VideoListActivity;
import com.brisavik.app.main.viewholders.PostViewHolder;
import com.brisavik.app.models.Category;
import com.brisavik.app.models.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonsAndVideosTest {

    /**
     * Builds the activity straight from an intent carrying a Category under "data", with an empty
     * description.
     */
    private static Activity open(Class<? extends Activity> type, int categoryId, String name) {
        Api.start();
        Api.login("dara", "dara123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", new Category(categoryId, name, ""));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for exactly count items; a count that never arrives fails after ten seconds.
        Api.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static PostViewHolder lastRow(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        // Scrolling binds the last row; in the video list test more items arrive after this.
        list.scrollToPosition(last);
        return (PostViewHolder) Api.await(() -> list.findViewHolderForAdapterPosition(last));
    }

    @Test
    public void aLessonListShowsTheCategorysLessonsAndOpensTheirVideos() {
        Activity lessons = open(LessonListActivity.class, 3, "English");
        assertEquals("English", ((android.widget.TextView) lessons.findViewById(R.id.txt_title)).getText().toString());
        // Row 1 is the second lesson, whose id 32 is passed on to the video list.
        Api.await(() -> list(lessons, 2).findViewHolderForAdapterPosition(1)).itemView.performClick();
        Intent videos = shadowOf(lessons).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(32, ((Category) videos.getSerializableExtra("data")).getId());
    }

    @Test
    public void theVideoListLoadsTheNextPageAtItsEndAndOpensAVideo() {
        Activity videos = open(VideoListActivity.class, 31, "Lesson 1");
        RecyclerView list = list(videos, 10);
        // Ten posts form the first page; reaching its end brings three more, 13 in all.
        lastRow(list);
        list(videos, 13);
        PostViewHolder last = lastRow(list);
        assertEquals("វីដេអូទី13", last.txtTitle.getText().toString());
        assertEquals(View.GONE, last.progress.getVisibility());

        ((PostViewHolder) list.findViewHolderForAdapterPosition(12)).layout.performClick();
        Intent detail = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("វីដេអូទី13", ((Post) detail.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void aFirstPageOfFewerThanTenAsksForNoSecondPage() throws Exception {
        // Builds a JSON reply of three posts with id, title, content, date and a thumbnail url.
        StringBuilder posts = new StringBuilder("{\"status\":\"ok\",\"posts\":[");
        for (int i = 1; i <= 3; i++)
            posts.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"t\",\"content\":\"c\",\"date\":\"d\",\"thumbnail_images\":{\"medium\":{\"url\":\"\"}}}");
        // serve answers this path only until the handle is closed at the end of the try block.
        try (AutoCloseable reply = Api.serve("get_category_posts/", 200, posts + "]}")) {
            Activity videos = open(VideoListActivity.class, 32, "Lesson 2");
            RecyclerView list = list(videos, 3);
            lastRow(list);
            // Gives any second-page request half a second to arrive, so the count of 3 shows none
            // was added.
            Api.settle();
            assertEquals(3, list.getAdapter().getItemCount());
        }
    }
}
