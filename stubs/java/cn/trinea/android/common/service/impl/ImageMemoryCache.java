// Stands in for trinea android-common's ImageMemoryCache: a memory cache of bitmaps for views. A
// missing bitmap is got through the OnGetDataListener off the main thread; every callback of the
// OnImageCallbackListener runs on the main thread.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache extends PreloadDataCache<String, Bitmap> {

    public interface OnImageCallbackListener {
        /** Before every get. */
        void onPreGet(String imageUrl, View view);

        /** The bitmap is not in memory and is being got. */
        void onGetNotInCache(String imageUrl, View view);

        /** isInCache: it came from memory at once. */
        void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

        void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Views waiting per image being got; only used with the waiting queue open. Main thread only. */
    private final Map<String, List<View>> waiting = new HashMap<>();
    private OnImageCallbackListener onImageCallbackListener;
    private boolean openWaitingQueue;

    public ImageMemoryCache(int maxSize) {
        super(maxSize);
    }

    public void setOnImageCallbackListener(OnImageCallbackListener onImageCallbackListener) {
        this.onImageCallbackListener = onImageCallbackListener;
    }

    /** When open, a get for an image already being got waits for that one instead of getting it again. */
    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    /** Call on the main thread. True when the bitmap was in memory and handed over at once. */
    public boolean get(final String imageUrl, View view) {
        onImageCallbackListener.onPreGet(imageUrl, view);
        CacheObject<Bitmap> cached = get(imageUrl);
        if (cached != null) {
            onImageCallbackListener.onGetSuccess(imageUrl, cached.getData(), view, true);
            return true;
        }
        onImageCallbackListener.onGetNotInCache(imageUrl, view);
        if (openWaitingQueue && waiting.containsKey(imageUrl)) {
            waiting.get(imageUrl).add(view);
            return false;
        }
        final List<View> views = new ArrayList<>();
        views.add(view);
        if (openWaitingQueue)
            waiting.put(imageUrl, views);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(imageUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (waiting.get(imageUrl) == views)
                            waiting.remove(imageUrl);
                        if (bitmap != null)
                            put(imageUrl, new CacheObject<>(bitmap));
                        for (View v : views) {
                            if (bitmap != null)
                                onImageCallbackListener.onGetSuccess(imageUrl, bitmap, v, false);
                            else
                                onImageCallbackListener.onGetFailed(imageUrl, null, v, new FailedReason("no image for " + imageUrl));
                        }
                    }
                });
            }
        });
        return false;
    }

    /** Runs off the main thread: the bitmap from the OnGetDataListener, or null. */
    protected Bitmap load(String imageUrl) {
        CacheObject<Bitmap> data = onGetDataListener.onGetData(imageUrl);
        return data == null ? null : data.getData();
    }
}
