// Stand-in for the Tencent XG push shown-notification result.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
