/*
 * Loads bitmaps from a URL through one static SmartImageCache shared by all instances, created on
 * the first load from that load's context. Each load checks the cache first. When downloading is
 * allowed and the cache has nothing, the image is fetched through the system proxy if one is set,
 * adjusted for the requested orientation and stored. getCachedBitmap does a cache-only lookup and
 * returns null until some load has created the cache.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Proxy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;

public class WebImage implements ImageProvider {
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private static SmartImageCache cache;

    private String url;
    private boolean forceNetwork = false;
    private int orientation;

    public WebImage(String url) {
        this.url = url;
        this.orientation = 0;
    }

    public WebImage(String url, boolean forceNetwork) {
        this.url = url;
        this.forceNetwork = forceNetwork;
        this.orientation = 0;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public static Bitmap getCachedBitmap(String url, int orientation) {
        if (cache == null)
            return null;
        else
            return cache.fetchBitmap(url, false, orientation);
    }

    @Override
    public Bitmap loadBitmap(Context context) {
        return loadBitmap(context, true);
    }

    @Override
    public Bitmap loadBitmap(Context context, boolean downloadIfNecessary) {
        if (cache == null)
            cache = new SmartImageCache(context);

        Bitmap bitmap = null;
        if (url != null) {
            // When downloadIfNecessary is false, the result is whatever the cache returns,
            // possibly null, and this method makes no network request.
            bitmap = cache.fetchBitmap(url, downloadIfNecessary, orientation);
            if (downloadIfNecessary && bitmap == null) {
                bitmap = SmartImageCache.adjustOrientation(downloadBitmap(url), orientation);
                if (bitmap != null) {
                    // Only successful decodes are cached, so a failed download is tried again on
                    // the next load.
                    cache.put(url, bitmap);
                }
            }
        }

        return bitmap;
    }

    private boolean isNetworkAllowed() {
        return true;
    }

    private Bitmap downloadBitmap(String url) {
        if (forceNetwork || isNetworkAllowed()) {
            InputStream inputStream = null;
            Bitmap bitmap = null;
            try {
                // 读取系统代理设置
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                URLConnection conn;
                // android.net.Proxy reports no proxy as a null host or port -1. Either one means a
                // direct connection; otherwise an HTTP proxy at that host and port is used.
                if (host == null || port == -1) { // 判断是否设置代理
                    conn = new URL(url).openConnection();
                } else {
                    java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                            host, port));
                    conn = new URL(url).openConnection(p);
                }
                // Connecting may take up to 15 s and each read up to 10 s before the attempt
                // fails.
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(10 * 1000);

                // Give up if the thread was interrupted
                if(Thread.interrupted()) {
                    // Thread.interrupted also clears the interrupt flag, so the interrupt is
                    // consumed here.
                    return null;
                }

                inputStream = conn.getInputStream();
                // Any failure, whether a bad URL, a network error or undecodable data, is
                // swallowed and leaves bitmap null.
                bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
            } catch (Exception exception) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
        return null;
    }

    public void evict() {
        // Removes the URL from the shared cache asynchronously; a later load downloads it again.
        // Before any load there is no cache and nothing to remove.
        if (cache != null) {
            cache.removeAsync(url);
        }
    }

    /**
     * A stream wrapper whose skip keeps going until all n bytes are skipped or the end is reached.
     * When the wrapped stream skips nothing, one byte is read to make progress. For example,
     * skip(100) on a stream that skips 60 and then 0 reads one byte to reach 61, then loops for
     * the remaining 39.
     */
    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int _byte = read();
                    if (_byte < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
}
