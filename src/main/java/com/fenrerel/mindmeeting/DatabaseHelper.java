/*
 * Stores recordings in one SQLite table through a single shared helper. Inserts, updates and
 * deletes go through the writable database, while reads go through queryList or single-row
 * queries. toValues and fromCursor are the only places that map between Recording fields and
 * columns, so a new column must be added to onCreate and to both of them.
 */
package com.fenrerel.mindmeeting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrerel.mindmeeting.entity.Recording;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: one table of recordings and text notes. One instance per process;
 * SQLiteOpenHelper serialises access, so it can be used from the main thread and from workers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "recordings.db";
    /**
     * Raising this makes onUpgrade drop the table and every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_RECORDINGS = "recordings";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_FILE_NAME = "file_name";
    private static final String COLUMN_FILE_PATH = "file_path";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_CREATED_AT = "created_at";
    private static final String COLUMN_WORD_COUNT = "word_count";
    private static final String COLUMN_LANGUAGE = "language";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_SUMMARY = "summary";
    private static final String COLUMN_USER_ID = "user_id";

    /**
     * Built once from the application context, so it keeps no activity alive. getInstance is
     * synchronized so two threads cannot create two helpers.
     */
    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Duration and created_at are TEXT, so sorting by created_at compares text. AUTOINCREMENT
        // never reuses an id after a delete.
        db.execSQL("CREATE TABLE " + TABLE_RECORDINGS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_FILE_NAME + " TEXT, "
                + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_DURATION + " TEXT, "
                + COLUMN_CREATED_AT + " TEXT, "
                + COLUMN_WORD_COUNT + " INTEGER, "
                + COLUMN_LANGUAGE + " TEXT, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_SUMMARY + " TEXT, "
                + COLUMN_USER_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDINGS);
        onCreate(db);
    }

    /** Adds a recording and returns its id, or -1 if it could not be stored. */
    public long insertRecording(String fileName, String filePath, String duration, String createdAt, int wordCount,
                                String content, String language, String summary, String userId) {
        // toValues takes language before content, unlike this method's parameter order, and the
        // call passes them in toValues' order.
        ContentValues values = toValues(fileName, filePath, duration, createdAt, wordCount, language, content, summary, userId);
        // The returned row id is the new value of the id column.
        return getWritableDatabase().insert(TABLE_RECORDINGS, null, values);
    }

    /** The recording with this id, or null if there is none. */
    public Recording getRecording(long id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECORDINGS, null, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // try-with-resources closes the cursor on every path.
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    /** Writes every field of the recording to its row; returns the number of rows changed. */
    public int updateRecording(Recording recording) {
        // Every column is overwritten, so a null field on the Recording clears that column. The
        // row is found by getId, and an id with no row changes nothing and returns 0.
        ContentValues values = toValues(recording.getFileName(), recording.getFilePath(), recording.getDuration(),
                recording.getCreatedAt(), recording.getWordCount(), recording.getLanguage(), recording.getContent(),
                recording.getSummary(), recording.getUserId());
        return getWritableDatabase().update(TABLE_RECORDINGS, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(recording.getId())});
    }

    public void deleteRecording(long id) {
        // An id with no row deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_RECORDINGS, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** All recordings, newest first. */
    public List<Recording> getAllRecordings() {
        return queryList(null, null);
    }

    /** The recordings of one user, newest first. */
    public List<Recording> getRecordingsByUserId(String userId) {
        // A user with no rows gets an empty list.
        return queryList(COLUMN_USER_ID + " = ?", new String[]{userId});
    }

    /** The largest id in the table, or 0 when it is empty. */
    public long getRecordingMaxId() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(" + COLUMN_ID + ") FROM " + TABLE_RECORDINGS, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private List<Recording> queryList(String selection, String[] selectionArgs) {
        List<Recording> recordings = new ArrayList<>();
        // Rows come newest first by created_at text; rows with equal created_at come by id, the
        // later insert first. A null selection returns every row.
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECORDINGS, null, selection, selectionArgs,
                null, null, COLUMN_CREATED_AT + " DESC, " + COLUMN_ID + " DESC")) {
            while (cursor.moveToNext()) {
                recordings.add(fromCursor(cursor));
            }
        }
        return recordings;
    }

    private static ContentValues toValues(String fileName, String filePath, String duration, String createdAt, int wordCount,
                                          String language, String content, String summary, String userId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILE_NAME, fileName);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_DURATION, duration);
        values.put(COLUMN_CREATED_AT, createdAt);
        values.put(COLUMN_WORD_COUNT, wordCount);
        values.put(COLUMN_LANGUAGE, language);
        values.put(COLUMN_CONTENT, content);
        values.put(COLUMN_SUMMARY, summary);
        values.put(COLUMN_USER_ID, userId);
        return values;
    }

    private static Recording fromCursor(Cursor cursor) {
        // Columns are looked up by name, so the column order of the query does not matter; a
        // missing column throws IllegalArgumentException.
        Recording recording = new Recording(
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DURATION)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CREATED_AT)),
                cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_WORD_COUNT)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LANGUAGE)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SUMMARY)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)));
        // The id is set after construction because the constructor takes none.
        recording.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        return recording;
    }
}
