/*
 * Handles taps on push notifications that carry a custom action by parsing the message's custom
 * JSON into a Notification. It then sends that object to one of two NotificationManager navigation
 * methods, chosen by the name of the running activity.
 */
package com.minotra.yrpiao;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.minotra.yrpiao.entity.Notification;

@NBSInstrumented
public class NotificationHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        Gson gson=new Gson();
        // Gson returns null for null or empty JSON, and the check below then skips navigation
        // entirely.
        Notification notification=gson.fromJson(uMessage.custom,Notification.class);
        String current=NotificationManager.getRunningActivityName(context);

        if(notification!=null){
            // current must not be null. Names without "minotra" take the background navigation
            // path.
            if(current.indexOf("minotra")==-1){
                NotificationManager.processBackgroundNavigation(context,notification);
            }else{
                NotificationManager.processNavigation(context,notification);
            }
        }
    }
}
