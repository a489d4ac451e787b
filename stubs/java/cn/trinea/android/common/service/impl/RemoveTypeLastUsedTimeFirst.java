// Stands in for trinea android-common's RemoveTypeLastUsedTimeFirst: when a cache is full, the entry
// used longest ago goes first.
package cn.trinea.android.common.service.impl;

import java.util.Map;

import cn.trinea.android.common.entity.CacheObject;

public class RemoveTypeLastUsedTimeFirst<V> {

    /** The key of the entry used longest ago, or null for an empty cache. */
    public <K> K keyToRemove(Map<K, ? extends CacheObject<?>> entries) {
        K oldest = null;
        long oldestTime = Long.MAX_VALUE;
        for (Map.Entry<K, ? extends CacheObject<?>> entry : entries.entrySet()) {
            if (entry.getValue().getLastUsedTime() < oldestTime) {
                oldest = entry.getKey();
                oldestTime = entry.getValue().getLastUsedTime();
            }
        }
        return oldest;
    }
}
