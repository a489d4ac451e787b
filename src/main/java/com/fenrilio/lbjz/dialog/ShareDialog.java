/*
 * Bottom-anchored share panel with four share buttons and a close button. One ShareAction is built
 * per dialog and captured by a single listener. The listener calls the matching method (shareQQ,
 * shareWX, shareWXF or shareQzone) with the same title, link, description and logo, then
 * dismisses. Close matches no case and only dismisses.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.module.share.ShareAction;
import com.fenrilio.lbjz.R;

/**
 * 分享弹窗
 */
public class ShareDialog extends LBJZDialog {

    public ShareDialog(Context context) {
        super(context);
        // Declared final so the anonymous listener below can capture it. It is created once per
        // dialog, before the layout is set, and reused for every click.
        final ShareAction shareAction = new ShareAction(context, "YOUR_SHARE_APP_KEY");
        setContentView(R.layout.dialog_share);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four branches pass identical title, link, description text and
                // R.mipmap.logo. A change to the shared content has to be repeated in each case.
                switch (v.getId()) {
                    case R.id.share_qq:
                        shareAction.shareQQ(getContext(), "咱哈尔滨人自己的家政", "http://203.0.113.10/index.php/Api/User/share", "一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群", R.mipmap.logo);
                        break;
                    case R.id.share_friend:
                        shareAction.shareWX(getContext(), "咱哈尔滨人自己的家政", "http://203.0.113.10/index.php/Api/User/share", "一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群", R.mipmap.logo);
                        break;
                    case R.id.share_circle:
                        shareAction.shareWXF(getContext(), "咱哈尔滨人自己的家政", "http://203.0.113.10/index.php/Api/User/share", "一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群", R.mipmap.logo);
                        break;
                    case R.id.share_zone:
                        shareAction.shareQzone(getContext(), "咱哈尔滨人自己的家政", "http://203.0.113.10/index.php/Api/User/share", "一款可以在线上预约线下直接进行对接的家政服务的软件，服务内容为小时工、简单打扫、保姆、月嫂等家政服务，适用于大多数需要家庭清洁的消费人群", R.mipmap.logo);
                        break;
                }
                // This runs after whichever share call was made returns, so the panel closes for
                // every button, close included.
                ShareDialog.this.dismiss();
            }
        };
        findViewById(R.id.share_qq).setOnClickListener(listener);
        findViewById(R.id.share_friend).setOnClickListener(listener);
        findViewById(R.id.share_circle).setOnClickListener(listener);
        findViewById(R.id.share_zone).setOnClickListener(listener);
        findViewById(R.id.share_close).setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the panel to the bottom of the screen once the window is set up in onCreate.
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
