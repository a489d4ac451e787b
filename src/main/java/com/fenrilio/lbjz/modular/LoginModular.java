/*
 * Tracks login state, where logged in means a non-empty stored uid, together with the cached user
 * profile, and notifies OnLoginChangeCallBack listeners of both. Login and register store the uid
 * and username, fetch the profile with GetUserMyuser, and subscribe to location updates. Each fix
 * is then posted to GetHomeCoordinate, and the coordinate callback announces the login state
 * again. Logout unsubscribes, clears the uid, the JPush alias, the alert and the cached profile,
 * then notifies listeners. The constructor restores the profile fetch and the location
 * subscription when a uid is already stored.
 */
package com.fenrilio.lbjz.modular;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.conn.GetHomeCoordinate;
import com.fenrilio.lbjz.conn.GetUserMyuser;
import com.fenrilio.lbjz.conn.PostUserLogin;
import com.fenrilio.lbjz.conn.PostUserReg;
import com.fenrilio.lbjz.widget.AlertView;

import java.util.ArrayList;
import java.util.List;

public class LoginModular {
    private List<OnLoginChangeCallBack> callBacks = new ArrayList<OnLoginChangeCallBack>();
    private GetUserMyuser.Info currentInfo;

    /**
     * Shared location subscription: the first fix and every later change both post the current
     * coordinates.
     */
    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            locationChange(aMapLocation);
        }

        @Override
        public void onLocationChange(AMapLocation aMapLocation) {
            locationChange(aMapLocation);
        }

        private void locationChange(AMapLocation aMapLocation) {
            // The coordinates are sent as decimal strings; for example, a latitude of 31.23
            // becomes "31.23".
            getHomeCoordinate.lat = aMapLocation.getLatitude() + "";
            getHomeCoordinate.lng = aMapLocation.getLongitude() + "";
            getHomeCoordinate.execute(LBJZApplication.INSTANCE.getBaseContext(), false);
        }
    };
    private GetUserMyuser getUserMyuser = new GetUserMyuser(new AsyCallBack<GetUserMyuser.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserMyuser.Info info) throws Exception {
            currentInfo = info;
            userInfoChange();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Retries five seconds later for as long as the request keeps failing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry reads the request's uid field when it runs, so it sends whatever
                    // uid was last assigned.
                    getUserMyuser.execute(LBJZApplication.INSTANCE.getBaseContext(), false);
                }
            }, 5000);
        }
    });
    private GetHomeCoordinate getHomeCoordinate = new GetHomeCoordinate(new AsyCallBack() {
        // isOne makes only the first failed coordinate post announce the login state, while every
        // success announces it.
        private boolean isOne;

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            loginChange();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            if (!isOne) {
                isOne = true;
                loginChange();
            }
        }
    });

    public LoginModular(Context context) {
        JPushInterface.init(context);
        if (isLogin()) {
            String uid = LBJZApplication.LBJZPreferences.readUid();
            getUserMyuser.uid = uid;
            JPushInterface.setAlias(context, uid, null);
            // At startup the login state is not announced here; listeners get it when they
            // register or when the coordinate post returns.
            getUserMyuser.execute(context, false);
            LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
        }
    }

    public void login(final Context context, final String username, String password, double lat, double lng, final OnLoginCallBack onLoginCallBack) {
        new PostUserLogin(username, password, lat, lng, new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, final String uid) throws Exception {
                getUserMyuser.uid = uid;
                getHomeCoordinate.uid = uid;
                JPushInterface.setAlias(context, uid, null);
                getUserMyuser.execute(context, false);
                LBJZApplication.LBJZPreferences.saveUsername(username);
                LBJZApplication.LBJZPreferences.saveUid(uid);
                onLoginCallBack.onSuccess();
                // Listeners hear about the login after the caller's onSuccess has run.
                loginChange();
                // Turning off replay means the coordinates are posted only when the next fix
                // arrives, not from the cached one.
                onLocateionChangeCallBack.isAddChange = false;
                LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
                UtilToast.show(context, "登录成功");
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(context, toast);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                Http.getInstance().dismiss();
            }
        }).execute(context, false);
    }

    public void register(final Context context, final String username, String password, String invite, final OnLoginCallBack onLoginCallBack) {
        new PostUserReg(username, password, invite, new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String uid) throws Exception {
                getUserMyuser.uid = uid;
                getHomeCoordinate.uid = uid;
                // Register never calls loginChange directly; listeners learn of the new login
                // through the coordinate request's callback.
                getUserMyuser.execute(context, false);
                LBJZApplication.LBJZPreferences.saveUsername(username);
                LBJZApplication.LBJZPreferences.saveUid(uid);
                onLoginCallBack.onSuccess();
                // With replay on, a cached fix is posted at once when the subscription is
                // registered.
                onLocateionChangeCallBack.isAddChange = true;
                LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
                UtilToast.show(context, "注册成功");
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(context, toast);
            }
        }).execute(context);
    }

    public void logout(Context context) {
        LBJZApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);

        // An empty uid is what isLogin treats as logged out.
        LBJZApplication.LBJZPreferences.saveUid("");
        JPushInterface.setAlias(context, "", null);
        AlertView.setAlert(context,false);

        // With the profile cleared, userInfoChange sends nothing, so listeners get only
        // onLogin(false).
        currentInfo = null;
        loginChange();
        userInfoChange();
    }

    /**
     * A new listener immediately receives the current login state and, if one is cached, the
     * profile. There is no duplicate check, so each add leads to its own notifications.
     */
    public void addOnLoginChangeCallBack(OnLoginChangeCallBack onLoginChangeCallBack) {
        callBacks.add(onLoginChangeCallBack);
        onLoginChangeCallBack.onLogin(isLogin());
        if (currentInfo != null)
            onLoginChangeCallBack.onUserInfo(currentInfo);
    }

    public void removeOnLoginChangeCallBack(OnLoginChangeCallBack onLoginChangeCallBack) {
        callBacks.remove(onLoginChangeCallBack);
    }

    public void loginChange() {
        boolean isLogin = isLogin();
        for (int i = 0; i < callBacks.size(); i++)
            callBacks.get(i).onLogin(isLogin);
    }

    public void userInfoChange() {
        // Nothing is sent until a profile has loaded.
        if (currentInfo != null)
            for (int i = 0; i < callBacks.size(); i++)
                callBacks.get(i).onUserInfo(currentInfo);
    }

    /**
     * The setters edit the cached profile and notify listeners. They do nothing before the profile
     * loads, except that setUsername always saves the username.
     */
    public void setName(String name) {
        if (currentInfo != null) {
            currentInfo.name = name;
            userInfoChange();
        }
    }

    public void setAvatar(String avatar) {
        if (currentInfo != null) {
            currentInfo.avatar = avatar;
            userInfoChange();
        }
    }

    public void setSex(String sex) {
        if (currentInfo != null) {
            currentInfo.sex = sex;
            userInfoChange();
        }
    }

    public void setUsername(String username) {
        LBJZApplication.LBJZPreferences.saveUsername(username);
        if (currentInfo != null) {
            currentInfo.username = username;
            userInfoChange();
        }
    }

    /**
     * Base listener with no-op methods; subclasses override only the events they need.
     */
    public static class OnLoginChangeCallBack {
        public void onLogin(boolean isLogin) {

        }

        public void onUserInfo(GetUserMyuser.Info info) {

        }
    }

    public interface OnLoginCallBack {
        public void onSuccess();
    }

    public boolean isLogin() {
        // Any non-empty stored uid counts as logged in.
        return !LBJZApplication.LBJZPreferences.readUid().equals("");
    }
}
