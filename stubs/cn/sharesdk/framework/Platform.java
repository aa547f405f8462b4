// Stand-in for a ShareSDK share/sign-in platform.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    public Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs nobody in: the listener gets an error at once. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, 0, new IllegalStateException(name + " sign-in is not available"));
        }
    }

    /** The signed-in account; empty, as nobody is signed in. */
    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public static class ShareParams {
        public void setText(String text) {
        }
    }
}
