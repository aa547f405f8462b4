/*
 * Gives DataListener a default onError: code 201 posts a Navigation event to RxBus under the
 * "logout" tag, while any other code shows msg as a short Toast in the given context; subclasses
 * supply only onNext.
 */
package com.minotra.yrpiao.http;

import android.content.Context;
import android.widget.Toast;

import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;

public abstract class HttpDataListener<T> implements DataListener<T> {

    @Override
    public void onError(Context context, int errorCode, String msg) {
        switch (errorCode) {
            case 201: {
                Navigation event = new Navigation();
                RxBus.get().post("logout", event);
                break;
            }
            default: {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public abstract void onNext(T t);

}
