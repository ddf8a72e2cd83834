/*
 * Stores four kinds of app data in one SQLite database: search queries, favorite videos,
 * played-video history and named playlists of videos. onCreate builds the four tables, and
 * onUpgrade drops and rebuilds all of them whenever the version constant rises above an installed
 * version. The add methods copy values from a string map into ContentValues, insert one row and
 * return the new row id. The getAll methods and getPlayListData read rows back into QueryModel or
 * VideoListModel.VideoData objects. Each add and read method opens the database itself and closes
 * it before returning, so callers keep no connection between calls.
 */
package com.caldadex.musicmax.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.caldadex.musicmax.model.VideoListModel;
import com.caldadex.musicmax.utills.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = DBHelper.class.getName();
    //search db
    private static final String DATABASE_NAME = "search_suggestion.db";
    /**
     * Raising this above an installed database's version makes onUpgrade run, which discards every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;
    //search db
    private static final String TABLE_NAME = "querys";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_DATE = "query_time_stamp";
    private static final String COLUMN_QUERY = "query";
    //favoirte db
    private static final String TABLE_FAVORITE = "favorite";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_THUMBNAIL = "thumbnail";
    private static final String COLUMN_VIDEO_ID = "video_id";

    private static final String TABLE_HISTORY = "history";
    /**
     * The spaces around the name belong to the constant and act as ordinary whitespace when the
     * name is spliced into SQL text.
     */
    private static final String TABLE_PLAYLIST = " playlist_data ";
    private static final String COLUMN_PLAYLIST_NAME = "playlist_name";

    private static final String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_DATE,
            COLUMN_QUERY
    };

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private Logger mLogger = Logger.getLogger(DBHelper.class.getName());

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique constraint on the query column stores each search text only once; inserting a
        // repeat in addQuery fails instead of adding a second row.
        String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + "( "
                        + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_DATE + " TEXT, "
                        + COLUMN_QUERY + " TEXT unique)";

        // video_id is NOT NULL UNIQUE, so a video appears at most once in favorites, and a map
        // with no video id entry cannot be inserted.
        String CREATE_TABLE_FAVORITES =
                "CREATE TABLE " + TABLE_FAVORITE + "( "
                        + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_DURATION + " INTEGER, "
                        + COLUMN_TITLE + " TEXT, "
                        + COLUMN_THUMBNAIL + " TEXT, "
                        + COLUMN_VIDEO_ID + " TEXT NOT NULL UNIQUE)";
        String CREATE_TABLE_HISTORY =
                "CREATE TABLE " + TABLE_HISTORY + "( "
                        + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_DURATION + " INTEGER, "
                        + COLUMN_TITLE + " TEXT, "
                        + COLUMN_THUMBNAIL + " TEXT, "
                        + COLUMN_VIDEO_ID + " TEXT NOT NULL UNIQUE)";

        // video_id is UNIQUE across the whole table rather than per playlist_name, so a given
        // video can sit in only one playlist and adding it under a second name is rejected.
        String CREATE_TABLE_PLAYLIST =
                " CREATE TABLE "+ TABLE_PLAYLIST + "( "
                        + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_DURATION + " INTEGER, "
                        + COLUMN_TITLE + " TEXT, "
                        + COLUMN_PLAYLIST_NAME + " TEXT, "
                        + COLUMN_THUMBNAIL + " TEXT, "
                        + COLUMN_VIDEO_ID + " TEXT NOT NULL UNIQUE)";


        Log.d(TAG, " CREATE_TABLE:" + CREATE_TABLE);
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE_FAVORITES);
        db.execSQL(CREATE_TABLE_HISTORY);
        db.execSQL(CREATE_TABLE_PLAYLIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before onCreate runs again, so an upgrade loses all searches,
        // favorites, history and playlists.
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_HISTORY);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
        onCreate(db);
    }

    /**
     * Add entry to SQLite Database
     *
     * @param query : SEARCH Query String (for instance: "Social Network")
     */
    public int addQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Seconds since the epoch, kept as text: 1,234,567 ms becomes 1234 after integer division
        // and is saved as "1234".
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_DATE, ts);
        contentValues.put(COLUMN_QUERY, query);

        // insert returns -1 when the row is rejected, for example when the query is already
        // stored, so callers get -1 rather than an exception; the long id is narrowed to int.
        int queryID = (int) db.insert(TABLE_NAME, null, contentValues);

        db.close();
        return queryID;
    }

    public int addFavorites(HashMap<String, String> songdata) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // Values are looked up by Constant keys. A missing key puts null, which the NOT NULL
        // video_id column rejects. Duration text that parses as a number is stored as a number
        // because of SQLite's INTEGER affinity.
        contentValues.put(COLUMN_DURATION, songdata.get(Constant.DURATION));
        contentValues.put(COLUMN_VIDEO_ID, songdata.get(Constant.VIDEO_ID));
        contentValues.put(COLUMN_THUMBNAIL, songdata.get(Constant.THUMBNAIL));
        contentValues.put(COLUMN_TITLE, songdata.get(Constant.TITLE));

        // Returns -1 when the video is already a favorite, because the video_id column is UNIQUE.
        int favoriteID = (int) db.insert(TABLE_FAVORITE, null, contentValues);

        db.close();
        return favoriteID;
    }

    public int addHistory(HashMap<String, String> songdata) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_DURATION, songdata.get(Constant.DURATION));
        contentValues.put(COLUMN_VIDEO_ID, songdata.get(Constant.VIDEO_ID));
        contentValues.put(COLUMN_THUMBNAIL, songdata.get(Constant.THUMBNAIL));
        contentValues.put(COLUMN_TITLE, songdata.get(Constant.TITLE));

        // A video already in history is neither added again nor moved: the UNIQUE video_id makes
        // this insert fail and return -1.
        int historyID = (int) db.insert(TABLE_HISTORY, null, contentValues);

        db.close();
        return historyID;
    }

    public int addPlaylist(HashMap<String, String> songdata) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_DURATION, songdata.get(Constant.DURATION));
        contentValues.put(COLUMN_VIDEO_ID, songdata.get(Constant.VIDEO_ID));
        contentValues.put(COLUMN_THUMBNAIL, songdata.get(Constant.THUMBNAIL));
        contentValues.put(COLUMN_TITLE, songdata.get(Constant.TITLE));
        // playlist_name is the only field that ties the row to a playlist; getPlayListData and
        // deletePlaylist match on it exactly.
        contentValues.put(COLUMN_PLAYLIST_NAME, songdata.get(Constant.PLAYLIST_NAME));

        // Returns -1 if this video id already exists in any playlist, whatever its name.
        int playlistID = (int) db.insert(TABLE_PLAYLIST, null, contentValues);

        db.close();
        return playlistID;
    }

    /**
     * Read all SEARCH Queries from Database.
     *
     * @return : An ArrayList that will be used to populate the ListView holding the History of User Search
     */
    public ArrayList<QueryModel> getAllQueries() {
        ArrayList<QueryModel> queryList = new ArrayList<QueryModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite scans the table, not
        // sorted by timestamp.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        if (cursor != null) {
            // moveToFirst is false for an empty table, which skips the loop and yields an empty
            // list.
            if (cursor.moveToFirst()) {
                do {
                    QueryModel queryListEntity = new QueryModel();
                    // Columns are found by name through getColumnIndex, so the mapping does not
                    // depend on the column order SELECT * produces.
                    queryListEntity.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
                    queryListEntity.setmQueryId(cursor.getInt(cursor.getColumnIndex((COLUMN_ID))));
                    queryListEntity.setmQuery(cursor.getString(cursor.getColumnIndex((COLUMN_QUERY))));
                    queryList.add(queryListEntity);
                } while (cursor.moveToNext());

                db.close();
            }
            cursor.close();
        }
        db.close();
        return queryList;
    }
    /**
     * Read all played songs from the history table.
     *
     * @return : An ArrayList holding the history entries
     */
    public ArrayList<VideoListModel.VideoData> getAllHistory() {
        ArrayList<VideoListModel.VideoData> historyList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(" SELECT * FROM " + TABLE_HISTORY, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VideoListModel.VideoData historyModel = new VideoListModel.VideoData();
                    // The duration is read back as an int, although addHistory stored it from map
                    // text.
                    historyModel.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
                    historyModel.setId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                    historyModel.setThumbnail480Url(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL)));
                    historyModel.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                    historyList.add(historyModel);
                } while (cursor.moveToNext());

                db.close();
            }
            cursor.close();
        }
        db.close();
        return historyList;
    }

    public ArrayList<VideoListModel.VideoData> getAllFavorites() {
        ArrayList<VideoListModel.VideoData> favoriteList = new ArrayList<VideoListModel.VideoData>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads favorites the same way getAllHistory reads history, with the same empty-table and
        // unsorted-order behavior.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VideoListModel.VideoData favoritesModel = new VideoListModel.VideoData();
                    favoritesModel.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
                    favoritesModel.setId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                    favoritesModel.setThumbnail480Url(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL)));
                    favoritesModel.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                    favoriteList.add(favoritesModel);
                } while (cursor.moveToNext());

                db.close();
            }
            cursor.close();
        }



        db.close();
        return favoriteList;
    }


    /**
     * The return type is a raw ArrayList, but every element added is a VideoListModel.VideoData.
     * Rows from all playlists come back together, and each carries its playlist_name so callers
     * can group them.
     */
    public ArrayList getAllPlaylist() {
        ArrayList<VideoListModel.VideoData> playlist = new ArrayList<VideoListModel.VideoData>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursorAllPlaylist = db.rawQuery(" SELECT * FROM " + TABLE_PLAYLIST, null);

        if (cursorAllPlaylist != null) {
            if (cursorAllPlaylist.moveToFirst()) {
                do {
                    VideoListModel.VideoData playlistModel = new VideoListModel.VideoData();
                    playlistModel.setDuration(cursorAllPlaylist.getInt(cursorAllPlaylist.getColumnIndex(COLUMN_DURATION)));
                    playlistModel.setId(cursorAllPlaylist.getString(cursorAllPlaylist.getColumnIndex(COLUMN_VIDEO_ID)));
                    playlistModel.setThumbnail480Url(cursorAllPlaylist.getString(cursorAllPlaylist.getColumnIndex(COLUMN_THUMBNAIL)));
                    playlistModel.setTitle(cursorAllPlaylist.getString(cursorAllPlaylist.getColumnIndex(COLUMN_TITLE)));
                    playlistModel.setPlaylist_name(cursorAllPlaylist.getString(cursorAllPlaylist.getColumnIndex(COLUMN_PLAYLIST_NAME)));
                    playlist.add(playlistModel);
                } while (cursorAllPlaylist.moveToNext());

                db.close();
            }
            cursorAllPlaylist.close();
        }

        db.close();
        return playlist;
    }

    public ArrayList getPlayListData(String playlist_name) {
        ArrayList<VideoListModel.VideoData> playlist = new ArrayList<VideoListModel.VideoData>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The name is bound as a ? argument rather than spliced into the SQL, so quotes in a
        // playlist name need no escaping. A null name becomes the literal text "null" through
        // String.valueOf.
        Cursor cursor = db.rawQuery(" SELECT * FROM " + TABLE_PLAYLIST +
                " where " +  COLUMN_PLAYLIST_NAME + "=?", new String[]{String.valueOf(playlist_name)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VideoListModel.VideoData playlistModel = new VideoListModel.VideoData();
                    playlistModel.setDuration(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
                    playlistModel.setId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                    playlistModel.setThumbnail480Url(cursor.getString(cursor.getColumnIndex(COLUMN_THUMBNAIL)));
                    playlistModel.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                    playlistModel.setPlaylist_name(cursor.getString(cursor.getColumnIndex(COLUMN_PLAYLIST_NAME)));
                    playlist.add(playlistModel);
                } while (cursor.moveToNext());

                db.close();
            }
            cursor.close();
        }

        db.close();
        return playlist;
    }

    /**
     * Removes every row whose playlist_name equals str, which deletes the whole playlist. Nothing
     * is returned, so callers cannot tell whether any row matched.
     */
    public void deletePlaylist (String str ){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PLAYLIST,COLUMN_PLAYLIST_NAME+"=?",new String[]{String.valueOf(str)});
    }

    /**
     * Returns true when at least one favorite row matched video_id.
     */
    public boolean deleteFavoriteSong(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete returns the number of rows removed; because video_id is UNIQUE this is 0 or 1.
        int no_of_deleted = db.delete(TABLE_FAVORITE,COLUMN_VIDEO_ID+"=?",new String[]{String.valueOf(video_id)});
        if (no_of_deleted > 0)
            return true;
        else
            return false;
    }

    /**
     * Works like deleteFavoriteSong but on the history table: true only when a row with this video
     * id existed and was removed.
     */
    public boolean deleteHistorytSong(String video_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int no_of_deleted = db.delete(TABLE_HISTORY,COLUMN_VIDEO_ID+"=?",new String[]{String.valueOf(video_id)});
        if (no_of_deleted > 0)
            return true;
        else
            return false;
    }
}
