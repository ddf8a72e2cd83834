/*
 * Empty class with no fields or methods; it stores and reads nothing.
 */
package com.caldadex.musicmax.database;

public class NewDBHelper {
}
