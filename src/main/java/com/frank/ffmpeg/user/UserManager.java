/*
 * Stores the logged-in user as a single Gson JSON string under one key in private
 * SharedPreferences. Login and membership checks parse it again on every call. saveUser and logout
 * write asynchronously with apply. refreshUserInfo posts the stored user's id to the server,
 * replaces the stored record when the response code is 200, and reports the result through
 * EventBus.
 */
package com.frank.ffmpeg.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.frank.ffmpeg.loginAndVip.model.UserEvent;
import com.frank.ffmpeg.loginAndVip.model.UserRefreshEvent;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp;

/**
 * 登录用户，保存在 SharedPreferences 中，重启后仍在
 */
public class UserManager {

    private static final String SP_NAME = "UserInfo";
    private static final String KEY_USER = "user";
    /**
     * App.onCreate must have run before any method here is used, because sp() gets its context
     * from App.
     */
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public User getUser() {
        // A missing key yields null, and Gson turns a null string into null, so no stored user
        // means logged out.
        return new Gson().fromJson(sp().getString(KEY_USER, null), User.class);
    }

    public int getUserId() {
        User user = getUser();
        // Returns 0 when nobody is logged in.
        return user == null ? 0 : user.getId();
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isVip() {
        User user = getUser();
        return user != null && user.getIsVip() == 1;
    }

    public void saveUser(User user) {
        sp().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void logout() {
        sp().edit().remove(KEY_USER).apply();
    }

    /**
     * 从服务器刷新登录用户：成功时保存并发 UserEvent，结束时总发 UserRefreshEvent
     */
    public void refreshUserInfo() {
        User user = getUser();
        if (user == null) {
            EventBus.getDefault().post(new UserRefreshEvent());
            return;
        }
        // Results are observed on the main thread, so saving and the EventBus posts happen there;
        // a network failure goes to the error branch.
        RxHttp.postForm("api/userIsVip")
                .add("appid", "YOUR_APP_ID")
                .add("userId", user.getId())
                .toObservable(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 200) {
                        User fresh = model.getObj();
                        // Copies the locally held password onto the fresh record so that saving it
                        // keeps the password.
                        fresh.setPassword(user.getPassword());
                        saveUser(fresh);
                        EventBus.getDefault().post(new UserEvent());
                    }
                    EventBus.getDefault().post(new UserRefreshEvent());
                }, error -> EventBus.getDefault().post(new UserRefreshEvent()));
    }
}
