/*
 * Holds one search-history row as filled by DBHelper.getAllQueries: the row id, the timestamp text
 * and the query text, through plain getters and setters. It is Serializable, so instances can be
 * passed in serialized form.
 */
package com.caldadex.musicmax.database;

import java.io.Serializable;

public class QueryModel implements Serializable{

    private int mQueryId;
    /**
     * Holds the epoch-seconds text written by addQuery, not a parsed date.
     */
    private String Date;
    private String mQuery;

    public int getmQueryId() {
        return mQueryId;
    }

    public void setmQueryId(int mQueryId) {
        this.mQueryId = mQueryId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getmQuery() {
        return mQuery;
    }

    public void setmQuery(String mQuery) {
        this.mQuery = mQuery;
    }
}
