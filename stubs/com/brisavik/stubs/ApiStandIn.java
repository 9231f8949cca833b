/*
 * API stand-in, not part of the app: a small working replacement, on the JDK's HttpServer, for the
 * WordPress-style JSON API that AccountManager talks to (the real server can't be had here). It serves
 * the users, categories, posts and news of stubs/api-data.json: login checks the password and issues a
 * session cookie, validate and user info look the cookie up, a password change checks the old password
 * and updates the user, categories filter by parent, posts and news come ten a page. The tests and the
 * start run it in-process on the port of the app's api_base_url.
 */
package com.brisavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request runs through the synchronized handle method, one at a time. Query and form-body
 * parameters are merged, with the body winning on a duplicate key, and the path then picks the
 * reply. An unknown path gets a 404, and any thrown exception gets a 400 carrying its message.
 * Sessions and changed passwords live only in this process's memory and never expire.
 */
public class ApiStandIn {

    private static final int PAGE_SIZE = 10;
    private static HttpServer server;

    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();

    private ApiStandIn(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the stand-in on this machine's port, once; later calls return the running server.
     */
    public static synchronized HttpServer start(int port) throws IOException, JSONException {
        if (server == null) {
            ApiStandIn api = new ApiStandIn(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8)));
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/api/", api::handle);
            server.start();
        }
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        Object reply;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            switch (path) {
                case "user/generate_auth_cookie/": reply = login(params); break;
                case "user/logout/": reply = ok(); break;
                case "get_category_index/": reply = categories(Integer.parseInt(params.getOrDefault("parent", "0"))); break;
                case "get_category_posts/": reply = posts(Integer.parseInt(params.get("id")), page(params)); break;
                case "user/validate_auth_cookie/": reply = validate(params); break;
                case "user/get_currentuserinfo/": reply = userInfo(params); break;
                case "user/update_password/": reply = updatePassword(params); break;
                case "get_news/": reply = page(data.getJSONArray("news"), page(params)); break;
                default: status = 404; reply = error("Unknown method '" + path + "'.");
            }
        } catch (Exception e) {
            status = 400;
            reply = "{\"status\":\"error\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        if (!params.containsKey("username") || !params.containsKey("password"))
            return error("You must include 'username' and 'password' vars.");
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals(params.get("username")) && user.getString("password").equals(params.get("password"))) {
                String cookie = user.getString("username") + "|" + UUID.randomUUID();
                sessions.put(cookie, user);
                return ok().put("cookie", cookie).put("cookie_name", "wordpress_logged_in").put("user", publicUser(user));
            }
        }
        return error("Invalid username and/or password.");
    }

    private JSONObject validate(Map<String, String> params) throws JSONException {
        JSONObject user = user(params);
        JSONObject reply = ok().put("valid", user != null);
        return user == null ? reply : reply.put("user", publicUser(user));
    }

    private JSONObject userInfo(Map<String, String> params) throws JSONException {
        JSONObject user = user(params);
        return user == null ? error("Invalid authentication cookie.") : ok().put("user", publicUser(user));
    }

    private JSONObject updatePassword(Map<String, String> params) throws JSONException {
        JSONObject user = user(params);
        String password = params.get("password");
        if (user == null || password == null || password.isEmpty() || !user.getString("password").equals(params.get("old_password")))
            return error("Invalid authentication cookie or password.");
        user.put("password", password);
        return ok();
    }

    /**
     * The user whose session the "cookie" parameter names; null when it names none.
     */
    private JSONObject user(Map<String, String> params) {
        if (!params.containsKey("cookie"))
            throw new IllegalArgumentException("You must include a 'cookie' var.");
        return sessions.get(params.get("cookie"));
    }

    private JSONObject publicUser(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.getInt("id")).put("username", user.getString("username"))
                .put("displayname", user.getString("displayname")).put("course", user.getJSONArray("course"));
    }

    private JSONObject categories(int parent) throws JSONException {
        JSONArray all = data.getJSONArray("categories");
        JSONArray categories = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (category.getInt("parent") == parent)
                categories.put(new JSONObject().put("id", category.getInt("id")).put("title", category.getString("title"))
                        .put("description", category.optString("description")));
        }
        return ok().put("categories", categories);
    }

    private JSONObject posts(int categoryId, int page) throws JSONException {
        JSONArray all = data.getJSONArray("posts");
        JSONArray posts = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            if (post.getInt("category") == categoryId)
                posts.put(new JSONObject().put("id", post.getInt("id")).put("title", post.getString("title"))
                        .put("content", post.getString("content")).put("date", post.getString("date"))
                        .put("thumbnail_images", new JSONObject().put("medium", new JSONObject().put("url", post.getString("thumbnail"))))
                        .put("custom_fields", new JSONObject().put("url", new JSONArray().put(post.getString("url")))
                                .put("duration", new JSONArray().put(post.getString("duration")))));
        }
        return ok().put("posts", page(posts, page));
    }

    private static JSONArray page(JSONArray all, int page) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.length(), page * PAGE_SIZE); i++)
            items.put(all.get(i));
        return items;
    }

    private static int page(Map<String, String> params) {
        return Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "error").put("message", message);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
