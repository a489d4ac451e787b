// Stands in for the com.module.share module (QQ and WeChat share services): each share hands title,
// text and url to Android's share chooser (ACTION_SEND).
package com.module.share;

import android.content.Context;
import android.content.Intent;

public class ShareAction {

    public ShareAction(Context context, String appKey) {
    }

    public void shareQQ(Context context, String title, String url, String text, int icon) {
        share(context, "分享到QQ", title, url, text);
    }

    public void shareWX(Context context, String title, String url, String text, int icon) {
        share(context, "分享给微信好友", title, url, text);
    }

    public void shareWXF(Context context, String title, String url, String text, int icon) {
        share(context, "分享到微信朋友圈", title, url, text);
    }

    public void shareQzone(Context context, String title, String url, String text, int icon) {
        share(context, "分享到QQ空间", title, url, text);
    }

    private void share(Context context, String chooserTitle, String title, String url, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        context.startActivity(Intent.createChooser(send, chooserTitle));
    }
}
