/*
 * Shows the logged-in user's avatar, nickname, sex and phone, and lets each one be changed. A
 * callback registered with LoginModular fills the views whenever user info is delivered; onDestroy
 * removes it. Clicks open a picture dialog for the avatar, EditNicknameActivity for the name, a
 * sex dialog that sends GetModifySex, or the phone-edit flow. A picked photo comes back through
 * resultPhotoPath, where it is Base64-encoded and uploaded with PostUserModifyAvatar. Successful
 * sex and avatar changes are written back to LoginModular with the value the server returns.
 */
package com.fenrilio.lbjz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBase64;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetModifySex;
import com.fenrilio.lbjz.conn.GetUserMyuser;
import com.fenrilio.lbjz.conn.PostUserModifyAvatar;
import com.fenrilio.lbjz.dialog.PictureDialog;
import com.fenrilio.lbjz.dialog.SexDialog;
import com.fenrilio.lbjz.modular.LoginModular;

public class UserInfoActivity extends LBJZPictureActivity {

    /**
     * Assigned only inside onUserInfo, so it stays null until user info has arrived; the nickname
     * edit click reads its text.
     */
    private TextView nickname;

    private Dialog sexDialog;
    private Dialog pictureDialog;

    /**
     * Kept so that onDestroy removes the same instance that was registered.
     */
    private LoginModular.OnLoginChangeCallBack onLoginChangeCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        setTitleCenterText("个人信息");

        LBJZApplication.LoginModular.addOnLoginChangeCallBack(onLoginChangeCallBack = new LoginModular.OnLoginChangeCallBack() {

            // These initializers run when the callback is created, after setContentView, so the
            // lookups find the laid-out views.
            private RoundedImageView avatar = (RoundedImageView) findViewById(R.id.user_info_avatar);
            private TextView sex = (TextView) findViewById(R.id.user_info_sex);
            private TextView phone = (TextView) findViewById(R.id.user_info_phone);

            @Override
            public void onUserInfo(GetUserMyuser.Info info) {
                nickname = (TextView) findViewById(R.id.user_info_nickname);
                LBJZApplication.UtilAsyncBitmap.get(info.avatar, avatar);
                nickname.setText(info.name);
                // "1" shows as male and any other value as female, matching the "1" and "2" the
                // sex dialog sends.
                sex.setText(info.sex.equals("1") ? "男" : "女");
                phone.setText(info.username);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_info_edit_avatar:
                // Both dialogs are built on the first click and reused afterwards.
                if (pictureDialog == null){
                    pictureDialog = new PictureDialog(this) {
                        @Override
                        protected void onCamera() {
                            startCamera(null);
                        }

                        @Override
                        protected void onAlbum() {
                            startAlbum(null);
                        }
                    };
                }
                pictureDialog.show();
                break;
            case R.id.user_info_edit_nickname:
                // The current nickname text goes to the editor as the "nickname" extra.
                startActivity(new Intent(this, EditNicknameActivity.class).putExtra("nickname", nickname.getText().toString()));
                break;
            case R.id.user_info_edit_sex:
                if (sexDialog == null){
                    sexDialog = new SexDialog(this) {
                        // One request object per dialog is reused; onMen and onWomen set its sex
                        // field before each execute.
                        private GetModifySex getModifySex = new GetModifySex(new AsyCallBack<String>() {
                            @Override
                            public void onSuccess(String toast,int type,String sex) throws Exception {
                                LBJZApplication.LoginModular.setSex(sex);
                                UtilToast.show(UserInfoActivity.this.context, "性别修改成功");
                                // The dialog closes only on success; on failure the server's
                                // message is shown and the dialog stays open.
                                dismiss();
                            }

                            @Override
                            public void onFail(String toast,int type) throws Exception {
                                UtilToast.show(UserInfoActivity.this.context, toast);
                            }
                        });

                        @Override
                        protected void onMen() {
                            getModifySex.sex = "1";
                            getModifySex.execute(UserInfoActivity.this.context);
                        }

                        @Override
                        protected void onWomen() {
                            getModifySex.sex = "2";
                            getModifySex.execute(UserInfoActivity.this.context);
                        }
                    };
                }
                sexDialog.show();
                break;
            case R.id.user_info_edit_phone:
                startVerifyActivity(EditPhoneOneActivity.class);
                break;
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The file at the returned path is read and sent as a Base64 string.
        String avatar = UtilBase64.encodeBase64File(path);
        new PostUserModifyAvatar(avatar, new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast,int type,String avatar) throws Exception {
                // The stored avatar is the value returned by the server, not the local path.
                LBJZApplication.LoginModular.setAvatar(avatar);
                UtilToast.show(UserInfoActivity.this.context,"头像上传成功");
            }

            @Override
            public void onFail(String toast,int type) throws Exception {
                UtilToast.show(UserInfoActivity.this.context,toast);
            }
        }).execute(this);
    }

    @Override
    protected AppPictureActivity.Crop getCrop() {
        // Cropping is turned on for both camera and album pictures.
        return new AppPictureActivity.Crop().setCrop(true);
    }

    @Override
    protected void onDestroy() {
        // The login callback is unregistered before the base class tears down.
        LBJZApplication.LoginModular.removeOnLoginChangeCallBack(onLoginChangeCallBack);
        super.onDestroy();
    }
}
