/*
 * Creates the database by running every statement of the SQL asset, then serves two kinds of data.
 * The first is sites with their cates, which are read for the site list and reordered. The second
 * is bookmarks, where articles are added, removed and read a page at a time. Each method calls
 * getReadableDatabase or getWritableDatabase, so the first call on a new database triggers
 * onCreate. The images list of a News is stored as a Gson JSON string and parsed back on read.
 */
package com.talverio.xembao24h.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.Images;
import com.talverio.xembao24h.entries.News;
import com.talverio.xembao24h.entries.Sites;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

/**
 * The sites with their categories, seeded from the SQL asset, and the bookmarked articles.
 */
public class MyDatabase extends SQLiteOpenHelper {

    public static final String SEED_ASSET = "db/xembao24h.sql";

    private Context context;
    private Gson gson = new Gson();

    public MyDatabase(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            InputStream is = context.getAssets().open(SEED_ASSET);
            String sql = FileUtils.readAll(is);
            is.close();
            // a blank piece, such as the end of the file after the last ';', is no statement
            for (String statement : FileUtils.splitOutsideQuotes(sql, ';')) {
                if (!statement.isEmpty()) db.execSQL(statement);
            }
        } catch (IOException e) {
            // A missing or unreadable asset fails creation with an unchecked exception, since
            // onCreate cannot throw IOException.
            throw new IllegalStateException("Can not read " + SEED_ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The enabled sites in their saved order, each with its categories.
     */
    public List<Sites> getSites() {
        SQLiteDatabase db = getReadableDatabase();
        List<Sites> sites = new ArrayList<>();
        // Only enabled rows are returned, ordered by sort; each site then gets its own query for
        // its categories, also ordered by sort.
        Cursor c = db.rawQuery("SELECT key, title, color, url, sort FROM sites WHERE enabled = 1 ORDER BY sort", null);
        while (c.moveToNext()) {
            Sites site = new Sites();
            site.key = c.getString(0);
            site.title = c.getString(1);
            site.color = c.getString(2);
            site.url = c.getString(3);
            site.sort = c.getInt(4);
            // listCate is never null: a site with no category rows gets an empty list.
            site.listCate = new ArrayList<>();
            Cursor cc = db.rawQuery("SELECT key, title FROM cates WHERE site_key = ? ORDER BY sort", new String[]{site.key});
            while (cc.moveToNext()) {
                Cates cate = new Cates();
                cate.key = cc.getString(0);
                cate.title = cc.getString(1);
                site.listCate.add(cate);
            }
            cc.close();
            sites.add(site);
        }
        c.close();
        return sites;
    }

    /**
     * Passing true stores 1 and false stores 0 in enabled for the site with that key.
     */
    public void disableSite(String key, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        getWritableDatabase().update("sites", values, "key = ?", new String[]{key});
    }

    /**
     * Moves the site to index to among the enabled sites and renumbers their order. The order is
     * read from the table, since sort, the value that the caller read, is stale after an earlier
     * move of the same row.
     */
    public void moveSite(String key, int sort, int to) {
        SQLiteDatabase db = getWritableDatabase();
        List<String> keys = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT key FROM sites WHERE enabled = 1 ORDER BY sort", null);
        while (c.moveToNext()) {
            keys.add(c.getString(0));
        }
        c.close();
        // With enabled keys a, b, c, d and a move of a to 2, removal gives b, c, d, insertion at 2
        // gives b, c, a, d, and sort becomes 0 to 3 in that order. A to past the end, such as 9,
        // is clamped to the list size and puts the site last.
        keys.remove(key);
        keys.add(Math.min(to, keys.size()), key);
        // All renumbering runs in one transaction, so a failure midway keeps the old order instead
        // of leaving a mix.
        db.beginTransaction();
        try {
            for (int i = 0; i < keys.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("sort", i);
                db.update("sites", values, "key = ?", new String[]{keys.get(i)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * False when the article is already kept.
     */
    public boolean addBookmark(News news) {
        ContentValues values = new ContentValues();
        values.put("id", news.id);
        values.put("title", news.title);
        values.put("body", news.body);
        values.put("datetime", news.datetime);
        values.put("images", gson.toJson(news.images));
        values.put("source", news.source);
        values.put("newsurl", news.newsurl);
        // With CONFLICT_IGNORE, a row that breaks a constraint of the seeded bookmarks table is
        // skipped and -1 comes back, which becomes false.
        return getWritableDatabase().insertWithOnConflict("bookmarks", null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public void deleteBookmark(String id) {
        getWritableDatabase().delete("bookmarks", "id = ?", new String[]{id});
    }

    /**
     * The kept articles, the last kept first; page counts from 1.
     */
    public List<News> getBookmarks(int page, int pageSize) {
        List<News> list = new ArrayList<>();
        // Newest first by _id. Page 1 uses OFFSET 0, and with pageSize 20, page 3 skips 40 rows; a
        // page past the end gives an empty list.
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, title, body, datetime, images, source, newsurl FROM bookmarks ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf((page - 1) * pageSize)});
        while (c.moveToNext()) {
            News news = new News();
            news.id = c.getString(0);
            news.title = c.getString(1);
            news.body = c.getString(2);
            news.datetime = c.getLong(3);
            // The images column is parsed back into a List<Images>; the JSON null that Gson writes
            // for a News without images reads back as null.
            news.images = gson.fromJson(c.getString(4), new TypeToken<List<Images>>() {
            }.getType());
            news.source = c.getString(5);
            news.newsurl = c.getString(6);
            list.add(news);
        }
        c.close();
        return list;
    }
}
