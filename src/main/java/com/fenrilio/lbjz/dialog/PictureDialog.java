/*
 * Bottom-anchored picker with camera, album and cancel buttons. One shared listener calls onCamera
 * or onAlbum for the matching button and then dismisses. Cancel matches no case and only
 * dismisses.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fenrilio.lbjz.R;

/**
 * 图片获取框
 */
public abstract class PictureDialog extends LBJZDialog {

    public PictureDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_picture);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass callback runs before dismiss, while the dialog is still showing.
                switch (v.getId()) {
                    case R.id.picture_camera:
                        onCamera();
                        break;
                    case R.id.picture_album:
                        onAlbum();
                        break;
                }
                PictureDialog.this.dismiss();
            }
        };
        findViewById(R.id.picture_camera).setOnClickListener(onClickListener);
        findViewById(R.id.picture_album).setOnClickListener(onClickListener);
        findViewById(R.id.picture_cancel).setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is set here in onCreate, once the dialog's window is being created, so the sheet
        // is pinned to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    protected abstract void onCamera();

    protected abstract void onAlbum();

}
