/*
 * Creates one Retrofit service per base address, the video listing and the suggestion service,
 * both from the ApiServices interface. Each public method forwards to the instance whose base
 * address matches that endpoint.
 */
package com.caldadex.musicmax.rest;

import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the calls of the home feed and of the search suggestions.
 */
public class ApiManagerImp {

    private ApiServices mVideoServices;
    private ApiServices mSuggestionServices;

    public ApiManagerImp() {
        // Two instances are needed because Retrofit binds a base address per instance. Calling a
        // method on the wrong one would send its path to the other host.
        mVideoServices = create(Constant.BASE_URL);
        mSuggestionServices = create(Constant.BASE_URL_SUGGESTION);
    }

    /**
     * Retrofit rejects a base address that does not end in "/", which matters if a system property
     * overrides one.
     */
    private ApiServices create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiServices.class);
    }

    /**
     * Returns an unsent Call; the caller must execute or enqueue it.
     */
    public Call<VideoListModel> getVideo(int page) {
        return mVideoServices.getVideo(page);
    }

    public Call<JsonArray> suggestionApi(String key) {
        return mSuggestionServices.suggestionApi(key);
    }
}
