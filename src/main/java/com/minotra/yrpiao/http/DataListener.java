/*
 * Callback pair: onNext gets a parsed result, onError an error code and message.
 */
package com.minotra.yrpiao.http;

import android.content.Context;

public interface DataListener<T> {

    void onNext(T t);

    void onError(Context context, int errorCode, String msg);

}
