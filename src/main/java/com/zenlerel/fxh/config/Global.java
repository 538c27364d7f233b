/*
 * Keeps process-wide state: an update-check flag that starts true and can be reset, and the
 * logged-in user stored as JSON under the "USER_INFO" key in the default SPUtils preferences.
 * setUser writes that key and caches the username in LocationCache, and getUser reads the key
 * back. Both methods are synchronized on the class, so a read cannot interleave with a write made
 * through them. setUser reads user.username first, so a null user throws NullPointerException
 * before anything is stored.
 */
package com.zenlerel.fxh.config;

import com.biz.http.LocationCache;
import com.biz.util.GsonUtil;
import com.blankj.utilcode.util.SPUtils;
import com.zenlerel.fxh.entity.UserInfoEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 全局配置
 */
public class Global {

    public static final String LOG_TAG = "zane:";

    private static boolean isCanCheckUpdate = true;

    public static boolean isCanCheckUpdate() {
        return isCanCheckUpdate;
    }

    public static void setCanCheckUpdate(boolean mIsCanCheckUpdate) {
        isCanCheckUpdate = mIsCanCheckUpdate;
    }

    /**
     * 获取用户实体类缓存
     */
    public synchronized static UserInfoEntity getUser() {
        // The anonymous TypeToken subclass captures UserInfoEntity as a reflective Type that
        // GsonUtil.fromJson can parse into.
        Type type = new TypeToken<UserInfoEntity>() {
        }.getType();
        UserInfoEntity userInfoEntity = GsonUtil.fromJson(SPUtils.getInstance().getString("USER_INFO", ""), type);
        if (userInfoEntity == null) {
            // 获取不到就实例化空类
            userInfoEntity = new UserInfoEntity();
        } else {
            userInfoEntity = GsonUtil.fromJson(SPUtils.getInstance().getString("USER_INFO", ""), type);
        }
        return userInfoEntity;
    }

    /**
     * 设置用户信息 缓存类
     */
    public synchronized static void setUser(UserInfoEntity user) {
        //缓存用户名
        LocationCache.getInstance().setUsername(user.username);
        //缓存用户信息
        SPUtils.getInstance().put("USER_INFO", GsonUtil.toJson(user));
    }

}
