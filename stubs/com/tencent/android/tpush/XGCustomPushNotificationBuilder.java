// Stand-in for the Tencent XG push notification style builder: shows nothing.
package com.tencent.android.tpush;

import android.net.Uri;

/**
 * Setters ignore their arguments, while XG's builder keeps them to style notifications.
 */
public class XGCustomPushNotificationBuilder {
    public XGCustomPushNotificationBuilder setSound(Uri sound) {
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int defaults) {
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int flags) {
        return this;
    }

    public void setLayoutId(int id) {
    }

    public void setLayoutTextId(int id) {
    }

    public void setLayoutTitleId(int id) {
    }

    public void setLayoutIconDrawableId(int id) {
    }

    public void setLayoutTimeId(int id) {
    }

    public void setIcon(int id) {
    }

    public void setNotificationLargeIcon(int id) {
    }
}
