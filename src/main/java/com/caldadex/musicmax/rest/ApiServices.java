/*
 * Retrofit endpoints. Both listing calls request the same fields at 20 rows per page, and the
 * suggestion call returns raw JSON because its array has no model.
 */
package com.caldadex.musicmax.rest;

import com.caldadex.musicmax.model.VideoListModel;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The video service's listing of music videos (feed and search) and the suggestion service.
 */
public interface ApiServices {

    String FIELDS = "id,title,duration,thumbnail_480_url";
    int PAGE_SIZE = 20;

    /**
     * Page n holds rows 20(n-1)+1 through 20n of the trending feed.
     */
    @GET("videos?fields=" + FIELDS + "&channel=music&sort=trending&limit=" + PAGE_SIZE)
    Call<VideoListModel> getVideo(@Query("page") int page);

    /**
     * Has no sort parameter, so results come in the service's default order.
     */
    @GET("videos?fields=" + FIELDS + "&channel=music&limit=" + PAGE_SIZE)
    Call<VideoListModel> searchVideo(@Query("search") String search, @Query("page") int page);

    @GET("complete/search?client=firefox&ds=yt")
    Call<JsonArray> suggestionApi(@Query("q") String key);
}
