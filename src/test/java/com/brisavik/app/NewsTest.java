/*
 * Robolectric tests of the news page. NewsFragment's list grows a page at a time as it is scrolled
 * to its end. A tapped row opens WebViewActivity with the item's url and title extras, and a page
 * shorter than ten ends the paging. The news helper finds the fragment through Api.fragment and
 * waits until the adapter holds exactly the expected count, so each step waits for the background
 * load to reach the list.
 */
package com.brisavik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.main.activities.MainActivity;
import com.brisavik.app.main.activities.WebViewActivity;
import com.brisavik.app.main.fragments.NewsFragment;
import com.brisavik.app.main.viewholders.NewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static RecyclerView news(MainActivity main, int count) {
        RecyclerView list = Api.fragment(main, NewsFragment.class).getView().findViewById(R.id.recycler_view);
        // The condition stays false while the adapter is unset, and until exactly count items are
        // present.
        Api.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void newsPagesOnScrollToItsEndOpensAnItemInTheWebViewAndANewViewShowsTheListAgain() {
        Api.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten items is the first page. Scrolling to the last one (position 9) asks for the next
        // page, which brings the total to 14, so the second page holds 4.
        news(main, 10).scrollToPosition(9);
        RecyclerView list = news(main, 14);
        list.scrollToPosition(13);
        ((NewsViewHolder) Api.await(() -> list.findViewHolderForAdapterPosition(13))).layout.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop-site.example/news/14.html", page.getStringExtra("url"));
        assertEquals("ព័ត៌មានទី14", page.getStringExtra("title"));

        // A new view of the fragment starts again at page 1, with its own adapter.
        NewsFragment fragment = Api.fragment(main, NewsFragment.class);
        // Detaching and re-attaching with commitNow recreates the fragment's view synchronously.
        // The test then only waits for the new RecyclerView to get an adapter.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.getView().findViewById(R.id.recycler_view);
        Api.await(() -> again.getAdapter() != null);
    }

    @Test
    public void aPageOfFewerThanTenIsTheLast() throws Exception {
        String item = "{\"id\":1,\"title\":\"t\",\"image\":\"\",\"pubDate\":\"d\",\"guid\":\"g\"}";
        // The three-item reply is given to Api.serve before the activity is built, and it is
        // closed only at the end of the try block, so it is in place for the fragment's first
        // load.
        try (AutoCloseable reply = Api.serve("get_news/", 200, "[" + item + "," + item + "," + item + "]")) {
            Api.start();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Three is fewer than ten, so scrolling to the last item (position 2) must not fetch
            // another page. Api.settle lets any such request run before the count is checked
            // again.
            news(main, 3).scrollToPosition(2);
            Api.settle();
            assertEquals(3, news(main, 3).getAdapter().getItemCount());
        }
    }

    @Test
    public void theWebPageLoadsTheUrlUnderTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.shop-site.example/news/1.html").putExtra("title", "News 1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("News 1", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("https://www.shop-site.example/news/1.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
