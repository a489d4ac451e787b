// Stands in for trinea android-common's ImageCache: the memory cache of ImageMemoryCache in front of a
// secondary cache of PNG files (in java.io.tmpdir/image_cache) that removes the file used longest ago
// when full. A bitmap missing from memory is read from its file before the OnGetDataListener is asked.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import cn.trinea.android.common.entity.CacheObject;

public class ImageCache extends ImageMemoryCache {
    private final int secondaryCacheMaxSize;
    private final File folder = new File(System.getProperty("java.io.tmpdir"), "image_cache");
    /** Image url to file path. */
    private final Map<String, CacheObject<String>> files = new HashMap<>();
    private RemoveTypeLastUsedTimeFirst<Bitmap> secondaryRemoveType = new RemoveTypeLastUsedTimeFirst<>();

    /** Sizes count images: in memory, and in files. */
    public ImageCache(int primaryCacheMaxSize, int secondaryCacheMaxSize) {
        super(primaryCacheMaxSize);
        this.secondaryCacheMaxSize = secondaryCacheMaxSize;
        folder.mkdirs();
    }

    public void setCacheFullRemoveTypeOfSecondaryCache(RemoveTypeLastUsedTimeFirst<Bitmap> removeType) {
        this.secondaryRemoveType = removeType;
    }

    /** The file holding the image of this url, or null when it has none. */
    public synchronized String getImagePath(String imageUrl) {
        CacheObject<String> file = files.get(imageUrl);
        if (file == null)
            return null;
        file.markUsed();
        return file.getData();
    }

    @Override
    protected Bitmap load(String imageUrl) {
        String path = getImagePath(imageUrl);
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null)
                return bitmap;
        }
        Bitmap bitmap = super.load(imageUrl);
        if (bitmap != null)
            save(imageUrl, bitmap);
        return bitmap;
    }

    private void save(String imageUrl, Bitmap bitmap) {
        try {
            File file = File.createTempFile("image", ".png", folder);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            synchronized (this) {
                if (!files.containsKey(imageUrl) && files.size() >= secondaryCacheMaxSize)
                    removeFile(secondaryRemoveType.keyToRemove(files));
                removeFile(imageUrl);
                files.put(imageUrl, new CacheObject<>(file.getPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void removeFile(String imageUrl) {
        CacheObject<String> file = files.remove(imageUrl);
        if (file != null)
            new File(file.getData()).delete();
    }

    @Override
    public synchronized CacheObject<Bitmap> remove(String imageUrl) {
        removeFile(imageUrl);
        return super.remove(imageUrl);
    }

    @Override
    public synchronized void clear() {
        for (CacheObject<String> file : files.values())
            new File(file.getData()).delete();
        files.clear();
        super.clear();
    }
}
