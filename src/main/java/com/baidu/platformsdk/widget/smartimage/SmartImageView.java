/*
 * An image view that shows a bitmap from an ImageProvider, such as a web URL or an installed
 * package's icon. Each load first asks the provider for a cached bitmap and shows it at once. On a
 * miss, it shows an optional placeholder, cancels the previous task and runs a new SmartImageTask
 * on a shared executor. The task's handler applies the result only if it still matches the most
 * recently requested provider.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.ExecutorUtils;

import java.util.concurrent.ExecutorService;

public class SmartImageView extends ImageView implements OnBitmapChangeListener {

    private static ExecutorService EXECUTOR = ExecutorUtils.getExecutorService();

    private ImageProvider image;
    /**
     * Passed to every provider before loading and to the cache lookup in setCachedUrlImage. It is
     * 0 by default.
     */
    private int orientation = 0;
    /**
     * The most recent background load, kept so that a new request can cancel its delivery and
     * reset can find its URL.
     */
    private SmartImageTask task;

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context) {
        super(context);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * ui 线程设置图片
     */
    public void setCachedUrlImage(String url, int defaultResourceId) {
        Bitmap bitmap = WebImage.getCachedBitmap(url, orientation);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(defaultResourceId);
        }
    }

    /**
     * 非ui 线程 设置图片
     */
    public void setImageUrl(String url) {
        setImage(new WebImage(url));
    }

    /**
     * 非ui 线程 设置图片
     */
    public void setImageUrlWithResource(String url, Integer defaultResourceId) {
        setImageWithResource(new WebImage(url), defaultResourceId);
    }

    public void setImageUrlWithResources(String url, Integer defaultResourceId, Integer loadResourceId) {
        loadImage(new WebImage(url), defaultResourceId, loadResourceId);
    }

    /**
     * One resource serves both as the placeholder and as the fallback when the load fails.
     */
    public void setImageUrlForced(String url, boolean forceNetwork, Integer resourceId) {
        loadImage(new WebImage(url, forceNetwork), resourceId, resourceId);
    }

    public void setImage(ImageProvider provider) {
        loadImage(provider, null, null);
    }
    
    public void setImageWithResource(ImageProvider provider, Integer defaultResourceId) {
        loadImage(provider, defaultResourceId, defaultResourceId);
    }

    /**
     * loadResourceId is shown while the background load runs, and defaultResourceId is shown if
     * that load returns null. Either one may be null, which leaves the view unchanged in that
     * case.
     */
    private void loadImage(ImageProvider provider, Integer defaultResourceId, Integer loadResourceId) {
        this.image = provider;
        provider.setOrientation(orientation);
        
        Bitmap bitmap = provider.loadBitmap(getContext(), false);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            // 缓存未命中，显示占位图并在后台加载
            if (loadResourceId != null)
                setImageResource(loadResourceId);

            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new SmartImageTask(getContext(), provider);
            // The handler is created on the calling thread, so the result arrives on that thread's
            // looper. It captures the current provider so that superseded loads can be detected.
            task.setOnCompleteHandler(new MyHandler(image, defaultResourceId));
            EXECUTOR.execute(task);
        }
    }

    public void setPackageImage(String packageName) {
        setImageWithResource(new PackageIconImage(packageName), ID.getDrawable(getContext(), ""));
    }

    /**
     * Clears the shown bitmap. When the last task loaded a web image, it also asks the shared
     * cache to drop that URL.
     */
    public void reset() {
        setImageBitmap(null);

        if(task == null)
            return;

        ImageProvider source = task.getSource();
        if (source != null && source instanceof WebImage) {
            ((WebImage) source).evict();
        }
    }

    class MyHandler extends SmartImageTask.OnCompleteHandler {
        private ImageProvider expectedImage;
        private Integer resourceId;

        public MyHandler(ImageProvider image, Integer resourceId) {
            this.expectedImage = image;
            this.resourceId = resourceId;
        }

        @Override
        public void onComplete(Bitmap bitmap) {
            // This is a reference comparison. If another load has started since, image points to a
            // newer provider and this stale result is discarded.
            if (this.expectedImage == SmartImageView.this.image) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (resourceId != null) {
                    setImageResource(resourceId);
                }
            }
        }
    }

    /**
     * Prefers the drawable, then the bitmap, then a positive resource id, and clears the image
     * when none of them is available.
     */
    @Override
    public void onBitmapChanged(ImageSource imageSource) {
        Drawable drawable = imageSource.getDrawable();
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            Bitmap bitmap = imageSource.getBitmap();
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                int resourceId = imageSource.getResourceId();
                if (resourceId > 0) {
                    setImageResource(resourceId);
                } else {
                    setImageDrawable(null);
                }
            }
        }
    }
}
