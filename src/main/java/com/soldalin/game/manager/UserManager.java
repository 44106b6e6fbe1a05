/*
 * Singleton that keeps the current UserInfo as Gson JSON under one SPUtils key; each read parses
 * that JSON anew, and the save methods do a read-modify-write of a single field.
 */
package com.soldalin.game.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovex.gamelib.util.SPUtils;
import com.soldalin.game.model.UserInfo;

/**
 * 当前用户，以 JSON 存在 SPUtils
 */
public class UserManager {

    private static final String KEY_USER_INFO = "userInfo";
    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        String json = SPUtils.getInstance().getString(KEY_USER_INFO);
        // Returns a new object on each call, so edits to it are lost unless written back with
        // setUserInfoLocal.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void setUserInfoLocal(UserInfo userInfo) {
        // Null clears the key rather than storing the text null.
        if (userInfo == null) clear();
        else SPUtils.getInstance().putString(KEY_USER_INFO, new Gson().toJson(userInfo));
    }

    public void saveGender(int gender) {
        UserInfo userInfo = getUserInfo();
        // With no stored user there is nothing to update, so the call does nothing.
        if (userInfo == null) return;
        userInfo.gender = gender;
        setUserInfoLocal(userInfo);
    }

    public void saveAvatar(String avatar) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        userInfo.avatar = avatar;
        setUserInfoLocal(userInfo);
    }

    public void saveNickname(String nickname) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        userInfo.nickname = nickname;
        setUserInfoLocal(userInfo);
    }

    public void clear() {
        SPUtils.getInstance().remove(KEY_USER_INFO);
    }
}
