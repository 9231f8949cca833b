/*
 * Tests of AccountManager's parsing and error handling. Each one feeds a fixed reply through
 * Api.serve and reads what the manager reports. The call helper waits until the listener fires and
 * returns its value, after which the manager's cached category, post and news lists are checked.
 */
package com.brisavik.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brisavik.app.Api;
import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.main.data.AccountManager;
import com.brisavik.app.main.data.DataManager;
import com.brisavik.app.models.Post;
import com.brisavik.app.utils.AppSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private final AccountManager accounts = DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccountManager();

    /**
     * The result that the call reports when the API answers it with the given reply.
     */
    private static boolean call(String path, int status, String reply, Consumer<OnResponseListener> call) throws Exception {
        // The array starts at null so that the wait can tell "not answered yet" apart from a false
        // result.
        Boolean[] result = {null};
        try (AutoCloseable served = Api.serve(path, status, reply)) {
            call.accept(success -> result[0] = success);
            Api.await(() -> result[0] != null);
        }
        // This unboxes to boolean, and the await condition requires a non-null value first.
        return result[0];
    }

    @Test
    public void entriesMissingARequiredFieldAreDroppedAndTheRestKept() throws Exception {
        // Of the three categories only the first has both id and title, so one survives.
        call("get_category_index/", 200, "{\"status\":\"ok\",\"categories\":[{\"id\":1,\"title\":\"A\"},{\"id\":2},{\"title\":\"C\"}]}",
                accounts::getCategories);
        assertEquals(1, accounts.getCategoryList().size());

        // A post with every field except custom_fields. The %d receives the id.
        String post = "\"id\":%d,\"title\":\"t\",\"content\":\"c\",\"date\":\"d\",\"thumbnail_images\":{\"medium\":{\"url\":\"i\"}}";
        // Of these three posts only one is kept, and its url and duration read as empty strings.
        // The third lacks content, date and thumbnail.
        call("get_category_posts/", 200, "{\"status\":\"ok\",\"posts\":[{" + String.format(post, 1) + "},{"
                + String.format(post, 2) + ",\"custom_fields\":{\"url\":[]}},{\"id\":3,\"title\":\"t\"}]}",
                listener -> accounts.getPostByCategory(31, 1, listener));
        List<Post> posts = accounts.getPostsList();
        assertEquals(1, posts.size());
        assertEquals("", posts.get(0).getUrl());
        assertEquals("", posts.get(0).getDuration());

        // A news item's guid becomes its url. The second item lacks image, pubDate and guid and is
        // dropped.
        call("get_news/", 200, "[{\"id\":1,\"title\":\"t\",\"image\":\"i\",\"pubDate\":\"d\",\"guid\":\"g\"},{\"id\":2,\"title\":\"t\"}]",
                listener -> accounts.getNews(1, listener));
        assertEquals("g", accounts.getNewsList().get(0).getUrl());
        assertEquals(1, accounts.getNewsList().size());
    }

    @Test
    public void aStatusNotOkOrAnErrorCodeReportsFalse() throws Exception {
        // HTTP 200 with status error, and HTTP 500 with an otherwise successful body, both report
        // false.
        assertFalse(call("get_category_index/", 200, "{\"status\":\"error\"}", listener -> accounts.getCategories(3, listener)));
        assertFalse(call("user/get_currentuserinfo/", 500, "{\"status\":\"ok\",\"user\":{}}", listener -> accounts.getUser(new HashMap<>(), listener)));
    }

    @Test
    public void anInvalidSessionClearsOnlyTheAccessToken() throws Exception {
        AppSharedPreferences preferences = AppSharedPreferences.getConstant(RuntimeEnvironment.getApplication());
        preferences.setString("access_token", "a");
        preferences.setString("token", "b");
        // valid=false reports false and empties access_token, but token keeps its value.
        assertFalse(call("user/validate_auth_cookie/", 200, "{\"status\":\"ok\",\"valid\":false}", listener -> accounts.validate(new HashMap<>(), listener)));
        assertEquals("", preferences.getString("access_token"));
        assertEquals("b", preferences.getString("token"));
    }
}
