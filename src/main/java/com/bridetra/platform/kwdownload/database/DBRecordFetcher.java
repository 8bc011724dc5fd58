/*
 * Lets a caller receive download records one cursor row at a time.
 */
package com.bridetra.platform.kwdownload.database;

import android.database.Cursor;

/**
 * 遍历下载记录时，对每一行（游标停在该行）的回调
 */
public interface DBRecordFetcher {
    void fetch(Cursor cursor);
}
