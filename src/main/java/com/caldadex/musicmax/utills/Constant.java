package com.caldadex.musicmax.utills;

/**
 * Shared keys of the song maps and Intent extras, and the services' base addresses. Each address
 * is a system property with the real service as its default, so a run can point it elsewhere.
 */
public class Constant {

    public static final String DURATION = "duration";
    public static final String VIDEO_ID = "video_id";
    public static final String THUMBNAIL = "thumbnail";
    public static final String TITLE = "title";
    public static final String PLAYLIST_NAME = "playlist_name";

    public static final String PLAYLIST_INTENT = "playlist_intent";
    public static final String CREATE_PLAYLIST_INTENT = "create_playlist_intent";

    public static final String BASE_URL = System.getProperty("musicmax.api", "https://api.dailymotion.com/");
    public static final String BASE_URL_SEARCH = BASE_URL;
    public static final String BASE_URL_SUGGESTION = System.getProperty("musicmax.suggest", "https://suggestqueries.google.com/");
    public static final String BASE_URL_PLAYER = System.getProperty("musicmax.player", "https://www.dailymotion.com/");
}
