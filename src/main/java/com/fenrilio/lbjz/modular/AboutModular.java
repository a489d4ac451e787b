/*
 * Caches the about-page info from a GetHomeAbout request and passes it to one registered callback.
 * The first load sends the request and the success handler stores and delivers the result. Later
 * loads are answered straight from the cache without another request.
 */
package com.fenrilio.lbjz.modular;

import android.content.Context;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.conn.GetHomeAbout;

public class AboutModular {
    private OnInfoCallBack onInfoCallBack;
    private GetHomeAbout.Info currentInfo;
    public interface OnInfoCallBack {
        public void onInfo(GetHomeAbout.Info info);
    }
    private GetHomeAbout getHomeAbout = new GetHomeAbout(new AsyCallBack<GetHomeAbout.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetHomeAbout.Info info) throws Exception {
            // The cache is filled inside this call, so a result is stored only while a callback is
            // set. loadOnInfoCallBack sets one before it requests.
            if (onInfoCallBack != null)
                onInfoCallBack.onInfo(currentInfo = info);
        }
    });

    public void loadOnInfoCallBack(Context context,OnInfoCallBack onInfoCallBack) {
        this.onInfoCallBack = onInfoCallBack;
        if (currentInfo != null)
            onInfoCallBack.onInfo(currentInfo);
        else getHomeAbout.execute(context);
    }
}
