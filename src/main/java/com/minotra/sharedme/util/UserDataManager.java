/*
 * Saves the logged-in user's fields in a private SharedPreferences file named "userdata" and
 * rebuilds a User from it later. saveUser also sets AppContext.user. getUser returns null when no
 * user_id is stored. deleteUser removes the same keys. Gender is kept under the key "genter", and
 * that spelling must match in all three methods.
 */
package com.minotra.sharedme.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.User;

public class UserDataManager {
    SharedPreferences preferences = null;

    public UserDataManager(Context context) {
        preferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        // A null user changes nothing, either in memory or on disk.
        if (user != null) {
            AppContext.user = user;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_id", user.user_id);
            editor.putString("portrait", user.portrait);
            editor.putString("real_name", user.real_name);
            editor.putString("sso_token", user.sso_token);
            editor.putString("mobile", user.mobile);
            editor.putInt("genter", user.gender);
            editor.putString("type", user.type);
            // commit writes the values synchronously before it returns.
            editor.commit();
        }
    }

    public User getUser() {
        User user = null;
        // A stored user_id is the marker that a user was saved; without it, the other keys are not
        // read.
        if (preferences.getString("user_id", null) == null) {
            user = null;
        } else {
            user = new User();
            user.user_id = preferences.getString("user_id", "-1");
            user.gender = preferences.getInt("genter", 0);
            user.portrait = preferences.getString("portrait", null);
            user.real_name = preferences.getString("real_name", null);
            user.mobile = preferences.getString("mobile", null);
            user.sso_token = preferences.getString("sso_token", null);
            user.type = preferences.getString("type", null);
        }
        return user;
    }

    /**
     * Only the stored keys are removed; AppContext.user is not changed here.
     */
    public void deleteUser() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("user_id");
        editor.remove("portrait");
        editor.remove("real_name");
        editor.remove("genter");
        editor.remove("sso_token");
        editor.remove("mobile");
        editor.remove("type");
        editor.commit();
    }

}
