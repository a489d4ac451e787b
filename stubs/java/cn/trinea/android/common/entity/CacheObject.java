// Stands in for trinea android-common's cn.trinea.android.common.entity.CacheObject: one cached value
// with the moment it was last used.
package cn.trinea.android.common.entity;

import java.util.concurrent.atomic.AtomicLong;

public class CacheObject<V> {
    /** A counter rather than the wall clock, so two uses in one millisecond still have an order. */
    private static final AtomicLong CLOCK = new AtomicLong();

    private final V data;
    private long lastUsedTime = CLOCK.incrementAndGet();

    public CacheObject(V data) {
        this.data = data;
    }

    public V getData() {
        return data;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void markUsed() {
        lastUsedTime = CLOCK.incrementAndGet();
    }
}
