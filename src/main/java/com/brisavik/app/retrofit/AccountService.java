/*
 * Declares the HTTP endpoints as Retrofit calls, each returning the raw ResponseBody. Paths carry
 * no leading slash, so Retrofit resolves them against the base URL the service is built with. Form
 * POSTs send a caller-built map as url-encoded fields; GETs take page and id numbers as query
 * parameters.
 */
package com.brisavik.app.retrofit;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The WordPress-style JSON API that AccountManager calls; every reply is parsed by AccountManager.
 */
public interface AccountService {

    @FormUrlEncoded
    @POST("user/generate_auth_cookie/")
    Call<ResponseBody> login(@FieldMap Map<String, String> map);

    @GET("user/logout/")
    Call<ResponseBody> logout();

    @GET("get_category_index/")
    Call<ResponseBody> getCategories();

    /**
     * Same path as the no-argument overload, with parent=parentId added to the query.
     */
    @GET("get_category_index/")
    Call<ResponseBody> getCategories(@Query("parent") int parentId);

    /**
     * The page number is sent as given; how it is counted is left to the caller and the server.
     */
    @GET("get_category_posts/")
    Call<ResponseBody> getPostByCategory(@Query("id") int categoryId, @Query("page") int page);

    @FormUrlEncoded
    @POST("user/validate_auth_cookie/")
    Call<ResponseBody> validate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_currentuserinfo/")
    Call<ResponseBody> getUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/update_password/")
    Call<ResponseBody> updatePassword(@FieldMap Map<String, String> map);

    @GET("get_news/")
    Call<ResponseBody> getNews(@Query("page") int page);
}
