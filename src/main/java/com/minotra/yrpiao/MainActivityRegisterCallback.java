/*
 * Records the push registration id on the activity's app object, then calls savePushToken only if
 * LoginHelp.check passes for the application context.
 */
package com.minotra.yrpiao;

import com.umeng.message.IUmengRegisterCallback;
import com.minotra.yrpiao.ui.common.LoginHelp;

class MainActivityRegisterCallback implements IUmengRegisterCallback {
    final MainActivity activity;

    MainActivityRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        // The token is stored before the login check, so it is kept even when no one is logged in.
        activity.app.setDeviceToken(registrationId);
        if(LoginHelp.check(activity.getApplicationContext())){
            activity.app.savePushToken();
        }
    }
}
