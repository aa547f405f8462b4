// Stand-in for ShareSDK's OnekeyShare dialog: takes the content, shows nothing, shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setSite(String site) {
    }

    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    /**
     * Shows no share dialog, unlike OnekeyShare, which opens one.
     */
    public void show(Context context) {
    }
}
