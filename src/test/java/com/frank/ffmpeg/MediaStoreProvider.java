/*
 * Answers media queries from a static list of rows that tests fill through clear and add. query
 * builds a MatrixCursor with exactly the requested columns, holding every row whose kind appears
 * as a path segment of the queried uri. Every write operation does nothing.
 */
package com.frank.ffmpeg;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's MediaStore (authority "media") with the test's own files: kind "audio", "video" or
 * "images" (as in the table's uri), newest first.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Each row is {kind, file path, duration in ms}. The list is static, so it outlives any
     * provider instance and must be cleared between tests.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();

    public static void clear() {
        ROWS.clear();
    }

    public static void add(String kind, File file, double seconds) {
        // Inserting at index 0 keeps the newest row first. A 2.5 s duration becomes 2500 ms, and
        // fractions of a millisecond are cut off by the cast.
        ROWS.add(0, new Object[]{kind, file.getPath(), (long) (seconds * 1000)});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            // A row matches when its kind sits between slashes in the path, so kind "audio"
            // matches any path that contains "/audio/".
            if (uri.getPath().contains("/" + row[0] + "/")) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the _data and duration columns are filled, and any other requested
                    // column is null.
                    values[i] = "_data".equals(projection[i]) ? row[1] : "duration".equals(projection[i]) ? row[2] : null;
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
