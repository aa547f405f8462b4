// Stand-in for the Tencent XG push registration cache: holds nothing.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public class CacheManager {
    public static void getRegisterInfo(Context context) {
    }
}
