// Stand-in for the Tencent XG push settings: keeps only the locally made token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static String token;

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setAccessId(Context context, long accessId) {
    }

    public static void setAccessKey(Context context, String accessKey) {
    }

    public static String getToken(Context context) {
        return token;
    }
}
