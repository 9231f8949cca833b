/*
 * Wraps the account, category, post and news calls of a remote service behind methods that report
 * only a boolean to an OnResponseListener. Each public request method enqueues a Retrofit call
 * from ApiHelper and parses the ResponseBody text with org.json. The result goes either into
 * AppSharedPreferences (login, validate, getUser, updatePassword) or into one of four in-memory
 * lists that callers read through getters. Because the calls are asynchronous, a caller should
 * read getMessage or a list getter only after its listener has been told true or false. Exceptions
 * thrown inside a callback are caught, logged and turned into false.
 */
package com.brisavik.app.main.data;

import android.content.Context;
import android.util.Log;

import com.brisavik.app.interfaces.OnResponseListener;
import com.brisavik.app.models.Category;
import com.brisavik.app.models.Post;
import com.brisavik.app.retrofit.ApiHelper;
import com.brisavik.app.utils.AppSharedPreferences;
import com.brisavik.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountManager {

    /**
     * Passed to ApiHelper to build the service for every request, and to AppSharedPreferences for
     * every read and write of stored session values.
     */
    private Context mContext;
    private static String TAG = "AccountManager";
    /**
     * Holds the server's "message" text from the last login whose status was not ok, or "" when
     * that response had no such key. No other path writes it, so after a successful login it still
     * holds whatever an earlier failed login left.
     */
    private String message = "";
    /**
     * Top-level categories from the last getCategories() response. Each parsed response assigns a
     * new list here, so a reference taken from getCategoryList before a later call keeps the old
     * contents.
     */
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Filled only by getCategories(int), so loading the children of a parent never replaces the
     * top-level list.
     */
    private List<Category> subCategoryList = new ArrayList<>();
    /**
     * Posts of the last requested category page. Each page replaces the previous list rather than
     * appending to it, so a caller that wants several pages has to keep the earlier ones itself.
     */
    private List<Post> postsList = new ArrayList<>();
    /**
     * News items from getNews, each built by parseNews with the five-argument Post constructor.
     */
    private List<Post> newsList = new ArrayList<>();

    public AccountManager(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the fields in map as the login request. An "ok" status is matched ignoring case, so
     * "OK" also passes. All three keys are read before any is saved, so a response missing one of
     * them stores nothing and reports false. The preferences are written before the listener is
     * told true, so the listener can read them at once.
     */
    public void login(Map<String, String> map, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).login(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // string() drains the body, so the text is kept in result and not read a
                        // second time.
                        String result = response.body().string();
                        JSONObject root = new JSONObject(result);
                        if (root.getString("status").equalsIgnoreCase("ok")) {
                            String access_token = root.getString("cookie");
                            String token = root.getString("cookie_name");
                            String user = root.getString("user");
                            AppSharedPreferences
                                    .getConstant(mContext)
                                    .setString("access_token", access_token);
                            AppSharedPreferences
                                    .getConstant(mContext)
                                    .setString("token", token);
                            AppSharedPreferences
                                    .getConstant(mContext)
                                    .setString("user", user);
                            if (listener != null)
                                listener.onResponded(true);
                        } else {
                            // optString returns "" when "message" is absent, so getMessage can be
                            // empty even after a failed login.
                            message = root.optString("message");
                            if (listener != null)
                                listener.onResponded(false);
                        }
                    } else {
                        // Non-2xx responses arrive with a null body, so the server's text is read
                        // from errorBody and logged. Whether or not that text parses as JSON, the
                        // outcome is false.
                        String result = response.errorBody().string();
                        AppUtil.showLog(TAG, result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    // Catches JSON errors, such as a missing "status" key, and I/O errors while
                    // reading the body. An exception thrown by the listener's own
                    // onResponded(true) also lands here, so the listener is then called a second
                    // time with false.
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response arrived at all, for example on a network error or
                // a cancelled call, so nothing is parsed or stored.
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Only meaningful after login has reported false for a response that carried a non-ok status.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Reports true for any response whose body can be read, whatever it contains. A non-2xx reply
     * has a null body, so body().string() throws a NullPointerException, which the catch turns
     * into false. Stored preferences are not touched here.
     */
    public void logout(final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).logout().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Log.d(TAG, result);
                    if (listener != null)
                        listener.onResponded(true);
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Loads the top-level categories into categoryList. For example, a response with status "ok"
     * and categories [{"id":3,"title":"A"},{"title":"B"}] keeps only Category(3, "A", ""), because
     * the second entry has no id, and it reports true.
     */
    public void getCategories(final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).getCategories().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    JSONObject root = new JSONObject(result);
                    // The list is replaced before the status check, so a non-ok status leaves
                    // getCategoryList empty rather than holding the previous result. A body that
                    // is not JSON throws one line earlier and leaves the old list in place.
                    categoryList = new ArrayList<>();
                    if (root.getString("status").equalsIgnoreCase("ok")) {
                        JSONArray categoryArray = root.getJSONArray("categories");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            // optJSONObject returns null for elements that are not objects.
                            // parseCategory then fails inside its own try and returns null, so
                            // such elements are skipped rather than aborting the loop.
                            Category category = parseCategory(categoryArray.optJSONObject(i));
                            if (category != null)
                                categoryList.add(category);
                        }
                        if (listener != null)
                            listener.onResponded(true);
                    } else {
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Needs "id" and "title"; if either is missing or has the wrong type, the failure is logged
     * and null is returned. "description" is optional and becomes "" when absent.
     */
    private Category parseCategory(JSONObject jsonObject) {
        try {
            int id = jsonObject.getInt("id");
            String title = jsonObject.getString("title");
            String description = jsonObject.optString("description");
            return new Category(id, title, description);
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
        }
        return null;
    }

    /**
     * Returns the field itself rather than a copy, so callers share the list instance until the
     * next response replaces the field.
     */
    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<Post> getPostsList() {
        return postsList;
    }

    /**
     * Fetches one page of posts for the category, passing page through unchanged. The parsed posts
     * replace postsList, following the same replace-before-status-check order as getCategories.
     */
    public void getPostByCategory(int categoryId, int page, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).getPostByCategory(categoryId, page).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    JSONObject root = new JSONObject(result);
                    postsList = new ArrayList<>();
                    if (root.getString("status").equalsIgnoreCase("ok")) {
                        JSONArray postArray = root.getJSONArray("posts");
                        for (int i = 0; i < postArray.length(); i++) {
                            // A post that lacks any required field is dropped by parsePost
                            // returning null, so the list can be shorter than the "posts" array.
                            Post post = parsePost(postArray.optJSONObject(i));
                            if (post != null)
                                postsList.add(post);
                        }
                        if (listener != null)
                            listener.onResponded(true);
                    } else {
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Requires id, title, content, date and thumbnail_images.medium.url. A post without a "medium"
     * thumbnail entry is therefore dropped entirely, not given an empty thumbnail.
     */
    private Post parsePost(JSONObject jsonObject) {
        try {
            int id = jsonObject.getInt("id");
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String date = jsonObject.getString("date");
            JSONObject thumbnail_images = jsonObject.getJSONObject("thumbnail_images");
            String thumbnail = thumbnail_images.getJSONObject("medium").getString("url");

            String url, duration;
            // "custom_fields" is optional, but when it is present its "url" array must exist and
            // hold at least one element. Otherwise getJSONArray or getString(0) throws and the
            // whole post is dropped. For example, {"url":["u1","u2"],"duration":[]} gives url "u1"
            // and duration "", because only the first element is used and an empty duration array
            // fails the length check.
            JSONObject custom_fields = jsonObject.optJSONObject("custom_fields");
            if (custom_fields != null) {
                JSONArray urlArray = custom_fields.getJSONArray("url");
                url = urlArray.getString(0);
                JSONArray durationArray = custom_fields.optJSONArray("duration");
                if (durationArray != null && durationArray.length() > 0) {
                    duration = durationArray.optString(0);
                } else {
                    duration = "";
                }
            } else {
                url = "";
                duration = "";
            }

            // The constructor takes thumbnail before date, the opposite of the order in which the
            // two are read above.
            return new Post(id, title, content, thumbnail, date, url, duration);
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
        }
        return null;
    }

    /**
     * Checks the stored session against the service using the fields in map. "valid" is required,
     * and its value is handed straight to the listener. An ok response with valid=false therefore
     * reports false, after blanking the stored access token.
     */
    public void validate(Map<String, String> map, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).validate(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String result = response.body().string();
                        Log.d(TAG, result);
                        JSONObject root = new JSONObject(result);
                        if (root.getString("status").equalsIgnoreCase("ok")) {
                            boolean isValid = root.getBoolean("valid");
                            JSONObject user = root.optJSONObject("user");
                            // access_token is overwritten with "" rather than removed, while the
                            // stored token and user keep their values.
                            if (!isValid) {
                                AppSharedPreferences
                                        .getConstant(mContext)
                                        .setString("access_token", "");
                            } else if (user != null) {
                                // The stored user is refreshed from the response on each valid
                                // check that carries one.
                                AppSharedPreferences
                                        .getConstant(mContext)
                                        .setString("user", user.toString());
                            }
                            if (listener != null)
                                listener.onResponded(isValid);
                        } else {
                            if (listener != null)
                                listener.onResponded(false);
                        }
                    } else {
                        // As in login, a non-2xx reply is only logged and reported as false, and
                        // no stored value changes.
                        String result = response.errorBody().string();
                        AppUtil.showLog(TAG, result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Fetches the user record and stores it under "user" as its JSON text, replacing whatever
     * login or validate saved there. "user" must be a JSON object; if it is a string,
     * getJSONObject throws and the result is false, with nothing stored.
     */
    public void getUser(Map<String, String> map, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).getUser(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String result = response.body().string();
                        Log.d(TAG, result);
                        JSONObject root = new JSONObject(result);
                        if (root.getString("status").equalsIgnoreCase("ok")) {
                            JSONObject user = root.getJSONObject("user");
                            AppSharedPreferences
                                    .getConstant(mContext)
                                    .setString("user", user.toString());
                            if (listener != null)
                                listener.onResponded(true);
                        } else {
                            if (listener != null)
                                listener.onResponded(false);
                        }
                    } else {
                        String result = response.errorBody().string();
                        AppUtil.showLog(TAG, result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Sends the password change in map. On an ok status it calls clear() on AppSharedPreferences
     * before reporting true, so the listener runs only after that call has returned. A non-ok
     * status or an error leaves the stored values alone.
     */
    public void updatePassword(Map<String, String> map, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).updatePassword(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String result = response.body().string();
                        Log.d(TAG, result);
                        JSONObject root = new JSONObject(result);
                        if (root.getString("status").equalsIgnoreCase("ok")) {
                            AppSharedPreferences
                                    .getConstant(mContext)
                                    .clear();
                            if (listener != null)
                                listener.onResponded(true);
                        } else {
                            if (listener != null)
                                listener.onResponded(false);
                        }
                    } else {
                        String result = response.errorBody().string();
                        AppUtil.showLog(TAG, result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * Fetches the child categories of parentId into subCategoryList, leaving categoryList
     * untouched. Each parsed category is marked with setEnable(true) before it is added. As with
     * the top-level call, a non-ok status leaves the list empty.
     */
    public void getCategories(int parentId, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).getCategories(parentId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    JSONObject root = new JSONObject(result);
                    subCategoryList = new ArrayList<>();
                    if (root.getString("status").equalsIgnoreCase("ok")) {
                        JSONArray categoryArray = root.getJSONArray("categories");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            Category category = parseCategory(categoryArray.optJSONObject(i));
                            if (category != null) {
                                category.setEnable(true);
                                subCategoryList.add(category);
                            }
                        }
                        if (listener != null)
                            listener.onResponded(true);
                    } else {
                        if (listener != null)
                            listener.onResponded(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    public List<Category> getSubCategoryList() {
        return subCategoryList;
    }

    /**
     * The response root here is a bare JSON array with no status field, so any body that parses as
     * an array reports true, even when every item fails parseNews and the list ends up empty. For
     * example, [{"id":1,"title":"T","image":"i","pubDate":"d","guid":"g"},{"id":2}] yields one
     * item and reports true.
     */
    public void getNews(int page, final OnResponseListener listener) {
        ApiHelper.getAccountService(mContext).getNews(page).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    // The list is reset before the array is parsed, so a root that is a JSON
                    // object makes the JSONArray constructor throw and leaves newsList empty, not
                    // holding the previous page.
                    newsList = new ArrayList<>();

                    JSONArray newsArray = new JSONArray(result);
                    for (int i = 0; i < newsArray.length(); i++) {
                        Post news = parseNews(newsArray.optJSONObject(i));
                        if (news != null) {
                            newsList.add(news);
                        }
                    }
                    if (listener != null)
                        listener.onResponded(true);

                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    if (listener != null)
                        listener.onResponded(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, t.toString());
                if (listener != null)
                    listener.onResponded(false);
            }
        });
    }

    /**
     * All five keys are required. "image" becomes the thumbnail and "pubDate" the date, and any
     * missing key makes the item be skipped via null.
     */
    private Post parseNews(JSONObject jsonObject) {
        try {
            int id = jsonObject.getInt("id");
            String title = jsonObject.getString("title");
            String thumbnail = jsonObject.getString("image");
            String pubDate = jsonObject.getString("pubDate");
            String guid = jsonObject.getString("guid");
            return new Post(id, title, thumbnail, pubDate, guid);
        } catch (Exception e) {
            AppUtil.showLog(TAG, e.toString());
        }
        return null;
    }

    /**
     * Like the other getters, it hands back the live field, which the next getNews response
     * replaces.
     */
    public List<Post> getNewsList() {
        return newsList;
    }

}
