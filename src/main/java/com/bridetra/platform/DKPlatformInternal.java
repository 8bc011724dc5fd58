/*
 * Downloads game packages in the background and records their progress in DownloadDataBase.
 * startDownloadGame resolves the destination file, writes a fresh record with status downloading
 * and queues the transfer on a single-thread executor, so downloads run one at a time in
 * submission order. download streams the HTTP body to the file, updates the record every 64 KiB
 * and finally marks it finished or failed. Callers learn the outcome only from the database.
 */
package com.bridetra.platform;

import com.bridetra.platform.kwdownload.DownloadRecord;
import com.bridetra.platform.kwdownload.database.DownloadDataBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多酷平台的内部功能：游戏安装包的下载任务
 */
public class DKPlatformInternal {
    /**
     * Created eagerly; its DownloadTasks and their executor live for the whole process.
     */
    private static final DKPlatformInternal INSTANCE = new DKPlatformInternal();
    private final DownloadTasks downloadTasks = new DownloadTasks();

    public static DKPlatformInternal getInstance() {
        return INSTANCE;
    }

    public DownloadTasks getDownloadTasks() {
        return downloadTasks;
    }

    /**
     * 下载任务：每个游戏（包名）一条记录，下载进度与结果写入DownloadDataBase
     */
    public static class DownloadTasks {
        /**
         * Number of bytes between progress writes, which keeps database updates infrequent.
         */
        private static final long PROGRESS_STEP = 64 * 1024;
        /**
         * A single worker, so a second download waits until the first one ends.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        /**
         * @param savePath 保存的文件路径；为已有目录时保存为目录下的"游戏名.apk"
         */
        public void startDownloadGame(String url, String name, String savePath, String iconUrl, String verName,
                String pkg, String channel) {
            File dest = new File(savePath);
            // A directory path gets "<name>.apk" appended, so a directory "d" with name "Game"
            // gives "d/Game.apk"; any other path is used as the file itself.
            if (dest.isDirectory()) {
                dest = new File(dest, name + ".apk");
            }
            final DownloadRecord record = new DownloadRecord();
            // Derived from the package name and masked to a non-negative value, so the same
            // package always maps to the same id.
            record.setGameId(pkg.hashCode() & 0x7fffffffL);
            record.setGameName(name);
            record.setPackageName(pkg);
            record.setVersionName(verName);
            record.setDownloadUrl(url);
            record.setFileDestPath(dest.getAbsolutePath());
            record.setSignature(channel);
            record.setIconUrl(iconUrl);
            record.setStatus(DownloadRecord.STATUS_DOWNLOADING);
            // 同一游戏重新下载时替换旧记录
            DownloadDataBase.getInstance().deleteDownloadTask(record.getGameId());
            DownloadDataBase.getInstance().insertDownloadRecord(record);
            // The record is inserted before the task is queued, so it already shows status
            // downloading while it waits.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    download(record);
                }
            });
        }

        private void download(DownloadRecord record) {
            DownloadDataBase db = DownloadDataBase.getInstance();
            long done = 0;
            // Stays -1 until a response arrives; getContentLength also returns -1 when the server
            // sends no length.
            long total = -1;
            long start = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(record.getDownloadUrl()).openConnection();
                // Any status other than 200 is thrown as an IOException, so the catch below marks
                // the record failed.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("http " + conn.getResponseCode());
                }
                total = conn.getContentLength();
                File dest = new File(record.getFileDestPath());
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                // The file is written over from its start, not resumed.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    long reported = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (done - reported >= PROGRESS_STEP) {
                            reported = done;
                            // Clamping to at least 1 ms avoids a division by zero; speed is in
                            // bytes per second, so 131072 bytes after 2000 ms gives 65536.
                            long elapsed = Math.max(1, System.currentTimeMillis() - start);
                            db.updateDownloadRecord(record.getGameId(), done, total, DownloadRecord.STATUS_DOWNLOADING,
                                    done * 1000 / elapsed);
                        }
                    }
                }
                // An unknown length is replaced by the byte count, so a finished record always
                // gets a length that is not negative.
                db.updateDownloadRecord(record.getGameId(), done, total < 0 ? done : total, DownloadRecord.STATUS_FINISHED);
            } catch (IOException e) {
                // A failure keeps the byte count reached so far, and the partly written file stays
                // on disk.
                db.updateDownloadRecord(record.getGameId(), done, total, DownloadRecord.STATUS_FAILED);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
