/*
 * Restores a cached login into the application singleton and reports whether the user counts as
 * logged in.
 */
package com.minotra.yrpiao.ui.common;

import android.content.Context;
import android.text.TextUtils;

import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

public class LoginHelp {

    /**
     * 检查登录
     */
    public static boolean check(Context c) {
        // The singleton is fetched first because the check at the end reads it, whether or not the
        // cache held anything.
        YiruApppliction instance = YiruApppliction.getInstance();
        String userInfoCache = (String) SPUtils.get(c, "already_login", "");

        // An empty or absent "already_login" value skips the restore, so the result then rests
        // only on what the instance already holds.
        if (!TextUtils.isEmpty(userInfoCache)) {
            try {
                LoginResult loginResult = GlobalsUtil.fromJsonObject(userInfoCache, LoginResult.class);
                instance.setUserInfo(loginResult);
            } catch (Exception e) {
            }
        }
        // Logged in needs both user info and detail info; this method sets only user info, so
        // detail info must already be on the instance.
        return (instance.getUserInfo() != null && instance.getDetailInfo() != null);
    }
}
