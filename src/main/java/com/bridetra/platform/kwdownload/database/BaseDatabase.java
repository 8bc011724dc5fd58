/*
 * Thin SQLiteOpenHelper base whose getWritableDB and getReadableDB pass straight to the helper's
 * own getters, which open or create the database on first use. Subclasses still have to supply
 * onCreate and onUpgrade.
 */
package com.bridetra.platform.kwdownload.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载模块数据库的基类
 */
public abstract class BaseDatabase extends SQLiteOpenHelper {

    public BaseDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteDatabase getWritableDB() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadableDB() {
        return getReadableDatabase();
    }
}
