/*
 * Keeps two tables with the same seven video columns, through one shared instance per process.
 * Favourites carry an insert time for ordering; cache rows carry a request id, a list position and
 * a next-page token. Every query goes through read, which turns rows into VideoItem objects, and
 * every insert starts from values, so both tables must keep the column names in COLUMNS.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite store: the favourite videos, and the video lists cached per request id with
 * their next page's token.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    /**
     * Used by both CREATE statements, so values and read work on either table.
     */
    private static final String COLUMNS = "video_id TEXT, title TEXT, thumbnail TEXT, duration TEXT, "
            + "view_count TEXT, description TEXT, author TEXT";
    private static FavoriteDatabase instance;

    private FavoriteDatabase(Context context) {
        super(context, "karaoke.db", null, 1);
    }

    public static synchronized FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the single instance from holding on to an activity.
            instance = new FavoriteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (" + COLUMNS + ", added INTEGER)");
        // No key or unique constraint: rows under one cache_id pile up until removeCache deletes
        // them.
        db.execSQL("CREATE TABLE cache (cache_id TEXT, position INTEGER, next_page_token TEXT, " + COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(VideoItem item) {
        ContentValues values = new ContentValues();
        values.put("video_id", item.id);
        values.put("title", item.title);
        values.put("thumbnail", item.thumbnail);
        values.put("duration", item.duration);
        values.put("view_count", item.viewCount);
        values.put("description", item.description);
        values.put("author", item.author);
        return values;
    }

    private ArrayList<VideoItem> read(String sql, String... args) {
        ArrayList<VideoItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.id = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                item.thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
                item.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                item.viewCount = cursor.getString(cursor.getColumnIndexOrThrow("view_count"));
                item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                item.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                // getColumnIndex gives -1 for the favorites table, which has no token column, so
                // those items keep nextPageToken untouched.
                int token = cursor.getColumnIndex("next_page_token");
                if (token >= 0) item.nextPageToken = cursor.getString(token);
                items.add(item);
            }
        }
        return items;
    }

    /** Newest first. */
    public ArrayList<VideoItem> getFavorites() {
        return read("SELECT * FROM favorites ORDER BY added DESC");
    }

    public boolean isFavorite(String videoId) {
        // True when at least one row matches; duplicate rows still count once.
        return !read("SELECT * FROM favorites WHERE video_id = ?", videoId).isEmpty();
    }

    public void addFavorite(VideoItem item) {
        ContentValues values = values(item);
        values.put("added", System.currentTimeMillis());
        // No check for an existing row, so adding the same video twice stores two rows, and
        // removeFavorite deletes all of them.
        getWritableDatabase().insert("favorites", null, values);
    }

    public void removeFavorite(String videoId) {
        getWritableDatabase().delete("favorites", "video_id = ?", new String[]{videoId});
    }

    /** The list cached under id, in its order; empty when there is none. */
    public ArrayList<VideoItem> getCache(String id) {
        return read("SELECT * FROM cache WHERE cache_id = ? ORDER BY position", id);
    }

    public void saveCache(ArrayList<VideoItem> items, String id) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list: if an insert throws, endTransaction runs without the
        // success mark and none of the rows are kept.
        db.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                ContentValues values = values(items.get(i));
                values.put("cache_id", id);
                // Position counts from 0 in list order, which the ORDER BY in getCache restores;
                // three items get 0, 1 and 2.
                values.put("position", i);
                values.put("next_page_token", items.get(i).nextPageToken);
                db.insert("cache", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeCache(String id) {
        getWritableDatabase().delete("cache", "cache_id = ?", new String[]{id});
    }
}
