// Stands in for trinea android-common's PreloadDataCache: a memory cache of at most maxSize entries
// that removes the entry used longest ago when full, filled through an OnGetDataListener.
package cn.trinea.android.common.service.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cn.trinea.android.common.entity.CacheObject;

public class PreloadDataCache<K, V> {

    /** Gets the value of a key that is not cached; null when there is none. */
    public interface OnGetDataListener<K, V> extends Serializable {
        CacheObject<V> onGetData(K key);
    }

    private final int maxSize;
    private final Map<K, CacheObject<V>> cache = new HashMap<>();
    private final RemoveTypeLastUsedTimeFirst<V> removeType = new RemoveTypeLastUsedTimeFirst<>();
    protected OnGetDataListener<K, V> onGetDataListener;

    public PreloadDataCache(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setOnGetDataListener(OnGetDataListener<K, V> onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    /** The cached entry, marked as just used, or null. */
    public synchronized CacheObject<V> get(K key) {
        CacheObject<V> value = cache.get(key);
        if (value != null)
            value.markUsed();
        return value;
    }

    public synchronized void put(K key, CacheObject<V> value) {
        if (!cache.containsKey(key) && cache.size() >= maxSize)
            cache.remove(removeType.keyToRemove(cache));
        cache.put(key, value);
    }

    public synchronized CacheObject<V> remove(K key) {
        return cache.remove(key);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
