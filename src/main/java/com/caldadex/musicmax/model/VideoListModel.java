/*
 * Gson targets for one page of the video listing. The outer class holds the count and the page's
 * rows, and each row is a VideoData. Every key read from the service appears in
 * ApiServices.FIELDS. playlist_name and favorite are never requested, so only app code sets them.
 */
package com.caldadex.musicmax.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the video service's listing, as Gson reads it: the page's videos and the total count.
 */
public class VideoListModel {

    /**
     * An Integer rather than an int, so it stays null when the response has no "total".
     */
    @SerializedName("total")
    private Integer total;
    /**
     * Gson builds this class through its no-arg constructor, so a response without "list" keeps
     * this empty list instead of null.
     */
    @SerializedName("list")
    private List<VideoData> list = new ArrayList<>();

    public Integer getTotal() {
        return total;
    }

    public List<VideoData> getList() {
        return list;
    }

    /**
     * Replaces the reference; it does not copy the rows.
     */
    public void setList(List<VideoData> list) {
        this.list = list;
    }

    /**
     * One song of a page; it travels in Intent extras, so it is Serializable.
     */
    public static class VideoData implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        /**
         * The length in seconds, which is the unit Utills.getDurationString expects. It is null
         * when the field is absent, so unboxing getDuration() would then throw.
         */
        @SerializedName("duration")
        private Integer duration;
        @SerializedName("thumbnail_480_url")
        private String thumbnail480Url;
        private String playlist_name;
        /**
         * Only a setter is shown. Gson would match it by the plain name "favorite".
         */
        private boolean favorite;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getDuration() {
            return duration;
        }

        /**
         * Takes a primitive, so this setter can never store null; the value is boxed into the
         * Integer field.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getThumbnail480Url() {
            return thumbnail480Url;
        }

        public void setThumbnail480Url(String thumbnail480Url) {
            this.thumbnail480Url = thumbnail480Url;
        }

        public String getPlaylist_name() {
            return playlist_name;
        }

        public void setPlaylist_name(String playlist_name) {
            this.playlist_name = playlist_name;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }
    }
}
