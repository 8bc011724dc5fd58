/*
 * Stores download records in one SQLite table, with at most one row per game id and per package
 * name, behind a process-wide singleton built on the application that DownloadServiceManager
 * holds. Records go in through convert2Values as ContentValues and come back out through
 * cursor2DownloadRecord, which reads columns by position and so depends on the order onCreate
 * declares them in. Write methods return 0 on success and -1 on failure, catching exceptions
 * rather than throwing. queryDownloadRecord returns null and queryAllDownloadTask an empty or
 * partial list when nothing matches or a read fails. Listing all tasks also deletes each row whose
 * status is nonzero and whose destination file is gone, and passes each kept row's cursor to an
 * optional fetcher.
 */
package com.bridetra.platform.kwdownload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.baidu.platformsdk.utils.LogUtils;
import com.bridetra.platform.kwdownload.DownloadRecord;
import com.bridetra.platform.kwdownload.DownloadServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDataBase extends BaseDatabase {
	public static final String TAG = "DataBase";

	public static final String DATABASE_NAME = "download";
	public static final String TABLE_DOWNLOAD_LIST = "download_list";
	public static final int VERSION = 1;

	/**
	 * Stays null until the first getInstance call and is then shared by every caller.
	 */
	private static DownloadDataBase mInstance = null;

	/**
	 * The INDEX_* values are column positions in the order onCreate declares them.
	 * Reads use select * with these positions, so adding or moving a column means updating both
	 * places.
	 */
	public interface DownloadRecordColumn {
		String GAMEID = "gameid";
		String TITLE = "gameName";
		String PACKAGE_NAME = "package_name";
		String VERSION_NAME = "version_name";
		String VERSION_CODE = "version_code";
		String DOWNLOAD_URL = "download_url";
		String STATUS = "status";
		String DOWNLOADED_LENGTH = "downloaded_length";
		String FILE_LENGTH = "file_length";
		String FILE_DEST_PATH = "file_dest_path";
		String SIGNATURE = "signature";
		String CONDITIONS = "conditions";
		String DOWNLOAD_SPEED = "speed";
		String ICON_URL = "icon_url";
		String ID = "_id";

		int INDEX_GAME_ID = 0;
		int INDEX_TITLE = 1;
		int INDEX_PACKAGE_NAME = 2;
		int INDEX_VERSION_NAME = 3;
		int INDEX_VERSION_CODE = 4;
		int INDEX_DOWNLOAD_URL = 5;
		int INDEX_STATUS = 6;
		int INDEX_DOWNLOADED_LENGTH = 7;
		int INDEX_FILE_LENGTH = 8;
		int INDEX_FILE_DEST_PATH = 9;
		int INDEX_SIGNATURE = 10;
		int INDEX_CONDITIONS = 11;
		int INDEX_DOWNLOAD_SPEED = 12;
		int INDEX_ICON_URL = 13;
		int INDEX_ID = 14;
	}

	/**
	 * Private, so getInstance is the only way to get an instance, and every instance opens the
	 * same "download" database at VERSION 1.
	 */
	private DownloadDataBase(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * The outer null check skips locking once the instance exists, and the inner check stops two
	 * threads that both saw null from building two instances. DownloadServiceManager must already
	 * hold its application when this first runs.
	 */
	public static DownloadDataBase getInstance() {
		if (null == mInstance) {
			synchronized (DownloadDataBase.class) {
				if (null == mInstance) {
					mInstance = new DownloadDataBase(DownloadServiceManager
							.getInstance().getApplication());
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder downloadList = new StringBuilder();
		downloadList.append("CREATE TABLE IF NOT EXISTS ")
				.append(TABLE_DOWNLOAD_LIST).append(" (")
				.append(DownloadRecordColumn.GAMEID)
				.append(" INTEGER UNIQUE, ")
				.append(DownloadRecordColumn.TITLE).append(" TEXT, ")
				.append(DownloadRecordColumn.PACKAGE_NAME)
				.append(" TEXT UNIQUE, ")
				.append(DownloadRecordColumn.VERSION_NAME).append(" TEXT, ")
				.append(DownloadRecordColumn.VERSION_CODE).append(" INTEGER, ")
				.append(DownloadRecordColumn.DOWNLOAD_URL).append(" TEXT, ")
				.append(DownloadRecordColumn.STATUS).append(" INTEGER, ")
				.append(DownloadRecordColumn.DOWNLOADED_LENGTH)
				.append(" INTEGER, ")
				.append(DownloadRecordColumn.FILE_LENGTH).append(" INTEGER, ")
				.append(DownloadRecordColumn.FILE_DEST_PATH).append(" TEXT, ")
				.append(DownloadRecordColumn.SIGNATURE).append(" TEXT, ")
				.append(DownloadRecordColumn.CONDITIONS).append(" INTEGER, ")
				.append(DownloadRecordColumn.DOWNLOAD_SPEED)
				.append(" INTEGER, ")
				.append(DownloadRecordColumn.ICON_URL).append(" TEXT, ")
				.append(DownloadRecordColumn.ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT ").append(")");
		db.execSQL(downloadList.toString());
	}

	/**
	 * Empty, so raising VERSION keeps the existing table and schema as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A null version name is stored as "0" and a null signature as "". _id is not set, so SQLite
	 * assigns it on insert.
	 */
	private ContentValues convert2Values(DownloadRecord download) {
		ContentValues values = new ContentValues();
		values.put(DownloadRecordColumn.GAMEID, download.getGameId());
		values.put(DownloadRecordColumn.TITLE, download.getGameName());
		values.put(DownloadRecordColumn.PACKAGE_NAME,
				download.getPackageName());
		values.put(DownloadRecordColumn.VERSION_NAME,
				download.getVersionName() == null ? "0" : download
						.getVersionName());
		values.put(DownloadRecordColumn.VERSION_CODE,
				download.getVersionCode());
		values.put(DownloadRecordColumn.DOWNLOAD_URL,
				download.getDownloadUrl());
		values.put(DownloadRecordColumn.STATUS, download.getStatus());
		values.put(DownloadRecordColumn.DOWNLOADED_LENGTH,
				download.getDownloadedLength());
		values.put(DownloadRecordColumn.FILE_LENGTH, download.getFileLength());
		values.put(DownloadRecordColumn.FILE_DEST_PATH,
				download.getFileDestPath());
		values.put(DownloadRecordColumn.SIGNATURE,
				download.getSignature() == null ? "" : download.getSignature());
		values.put(DownloadRecordColumn.CONDITIONS,
				download.getDownloadConditions());
		values.put(DownloadRecordColumn.DOWNLOAD_SPEED,
				download.getDownloadSpeed());
		values.put(DownloadRecordColumn.ICON_URL, download.getIconUrl());

		return values;
	}

	public int insertDownloadRecord(DownloadRecord download) {
		// download must be non-null, because toString runs before the try block.
		LogUtils.log("download", "insert :" + download.toString());
		int ret;
		try {

			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict, such
			// as a duplicate gameid or package_name.
			long ok = getWritableDB().insert(TABLE_DOWNLOAD_LIST, null,
					convert2Values(download));
			if (ok != -1) {
				ret = 0;
			} else {
				ret = -1;
			}

		} catch (Exception e) {

			ret = -1;
		}
		return ret;
	}

	/**
	 * Returns null when no row has this game id or when the query throws.
	 */
	public DownloadRecord queryDownloadRecord(long gameid) {
		DownloadRecord downloaded = null;
		Cursor cursor = null;
		try {
			// For gameid 42 this builds select * from download_list where gameid = '42'. The
			// quoted literal still matches the INTEGER column because SQLite applies the column's
			// numeric affinity to it.
			String sql = String.format("select * from %s where %s = '%d'",
					TABLE_DOWNLOAD_LIST, DownloadRecordColumn.GAMEID, gameid);
			cursor = getReadableDB().rawQuery(sql, null);

			// The map is keyed by game id. get autoboxes gameid to Long and returns null when the
			// cursor was empty.
			downloaded = cursor2DownloadArray(cursor).get(gameid);

		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}
		return downloaded;
	}

	/**
	 * Rows with status 0 are kept without checking for a file. fetcher gets the cursor positioned
	 * on the row just converted and must not move it, or the loop skips rows. Any exception ends
	 * the scan and returns the rows collected so far.
	 */
	public List<DownloadRecord> queryAllDownloadTask(
			DBRecordFetcher fetcher) {
		List<DownloadRecord> downloaded = new ArrayList<DownloadRecord>();
		Cursor cursor = null;
		try {
			cursor = getReadableDB().rawQuery(
					"select * from " + TABLE_DOWNLOAD_LIST, null);
			while (cursor.moveToNext()) {
				int currentState = cursor
						.getInt(DownloadRecordColumn.INDEX_STATUS);
				// drop records whose downloaded file no longer exists
				if (currentState != 0 && !new File(cursor
						.getString(DownloadRecordColumn.INDEX_FILE_DEST_PATH))
						.exists()) {
					// Deleting while the cursor is open works because continue moves on to the
					// next row before anything else is read.
					deleteDownloadTask(cursor
							.getLong(DownloadRecordColumn.INDEX_GAME_ID));
					continue;
				}

				downloaded.add(cursor2DownloadRecord(cursor));
				if (null != fetcher) {
					fetcher.fetch(cursor);
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return downloaded;
	}

	/**
	 * Changes only the columns in value. Returns 0 if at least one row matched, and -1 if none did
	 * or the update threw.
	 */
	public int updateDownloadRecord(long gameid, final ContentValues value) {
		int ret = -1;
		try {
			int updated = getWritableDB().update(TABLE_DOWNLOAD_LIST, value,
					DownloadRecordColumn.GAMEID + "='" + gameid + "'", null);
			if (updated > 0) {
				ret = 0;
			} else {
				ret = -1;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Writes progress, total size, status and speed in one update.
	 */
	public int updateDownloadRecord(long gameid, long currentSize,
			long expectedSize, int downloadStatus, long speed) {
		ContentValues cv = new ContentValues();
		cv.put(DownloadRecordColumn.DOWNLOADED_LENGTH, currentSize);
		cv.put(DownloadRecordColumn.FILE_LENGTH, expectedSize);
		cv.put(DownloadRecordColumn.STATUS, downloadStatus);
		cv.put(DownloadRecordColumn.DOWNLOAD_SPEED, speed);
		return updateDownloadRecord(gameid, cv);
	}

	/**
	 * Same as the overload above but leaves the stored speed unchanged.
	 */
	public int updateDownloadRecord(long gameid, long currentSize,
			long expectedSize, int downloadStatus) {
		ContentValues cv = new ContentValues();
		cv.put(DownloadRecordColumn.DOWNLOADED_LENGTH, currentSize);
		cv.put(DownloadRecordColumn.FILE_LENGTH, expectedSize);
		cv.put(DownloadRecordColumn.STATUS, downloadStatus);
		return updateDownloadRecord(gameid, cv);
	}

	/**
	 * Returns 0 only when a row was removed. Because gameid is UNIQUE, that is at most one row.
	 */
	public int deleteDownloadTask(long gameid) {
		int ret = -1;
		try {
			int deleted = getWritableDB().delete(TABLE_DOWNLOAD_LIST,
					DownloadRecordColumn.GAMEID + "='" + gameid + "'", null);
			if (deleted > 0) {
				ret = 0;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Consumes the cursor from its current position to the end. A repeated game id would overwrite
	 * the earlier entry.
	 */
	private ArrayMap<Long, DownloadRecord> cursor2DownloadArray(Cursor cursor) {
		ArrayMap<Long, DownloadRecord> array = new ArrayMap<Long, DownloadRecord>();
		while (cursor.moveToNext()) {
			array.put(
					cursor.getLong(DownloadRecordColumn.INDEX_GAME_ID),
					cursor2DownloadRecord(cursor));
		}
		return array;
	}

	/**
	 * Reads only the row the cursor is on, so the caller must position it first. The column
	 * indexes assume select * order, and _id is not read.
	 */
	public DownloadRecord cursor2DownloadRecord(Cursor cursor) {
		DownloadRecord download = new DownloadRecord();
		download.setGameId(cursor.getLong(DownloadRecordColumn.INDEX_GAME_ID));
		download.setGameName(cursor.getString(DownloadRecordColumn.INDEX_TITLE));
		download.setPackageName(cursor
				.getString(DownloadRecordColumn.INDEX_PACKAGE_NAME));
		download.setVersionName(cursor
				.getString(DownloadRecordColumn.INDEX_VERSION_NAME));
		download.setVersionCode(cursor
				.getLong(DownloadRecordColumn.INDEX_VERSION_CODE));
		download.setDownloadUrl(cursor
				.getString(DownloadRecordColumn.INDEX_DOWNLOAD_URL));
		download.setStatus(cursor.getInt(DownloadRecordColumn.INDEX_STATUS));
		download.setDownloadedLength(cursor
				.getLong(DownloadRecordColumn.INDEX_DOWNLOADED_LENGTH));
		download.setFileLength(cursor
				.getLong(DownloadRecordColumn.INDEX_FILE_LENGTH));
		download.setFileDestPath(cursor
				.getString(DownloadRecordColumn.INDEX_FILE_DEST_PATH));
		download.setSignature(cursor
				.getString(DownloadRecordColumn.INDEX_SIGNATURE));
		download.setDownloadConditions(cursor
				.getInt(DownloadRecordColumn.INDEX_CONDITIONS));
		download.setDownloadSpeed(cursor
				.getLong(DownloadRecordColumn.INDEX_DOWNLOAD_SPEED));
		download.setIconUrl(cursor
				.getString(DownloadRecordColumn.INDEX_ICON_URL));
		return download;
	}
}
