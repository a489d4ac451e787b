// Stands in for Umeng's com.umeng.update.UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus: 0 update, 1 no update, 2 no Wi-Fi, 3 time out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
