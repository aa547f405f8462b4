/*
 * An RxJava Subscriber that passes each emitted value to the listener. When the stream ends it
 * dismisses the dialog, and on error it also calls the listener with a code and a message. The
 * dialog exists only when showDialog is true. onStart shows it, onCompleted and onError dismiss
 * it, and cancelling it unsubscribes, so no further values reach the listener.
 */
package com.minotra.yrpiao.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import rx.Subscriber;

/**
 * Hands a request's result to a DataListener, optionally behind a cancellable progress dialog.
 * Server errors arrive with their code and info; any other failure as NETWORK_ERROR.
 */
public class HttpDataSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    private static final int NETWORK_ERROR = -1;

    private DataListener<T> listener;
    private Context context;
    private ProgressDialog dialog;

    public HttpDataSubscriber(DataListener<T> listener, Context context, boolean showDialog) {
        this.listener = listener;
        this.context = context;
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            // Cancelling the dialog, for example with the back key, goes to onCancelProgress,
            // which stops the subscription.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelProgress();
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed before the listener runs, so anything the listener shows in
        // response, such as a message, is not covered by it.
        dismissDialog();
        if (e instanceof HttpDataException) {
            listener.onError(context, ((HttpDataException) e).getCode(), e.getMessage());
        } else {
            listener.onError(context, NETWORK_ERROR, "网络连接失败，请稍后重试");
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onCancelProgress() {
        // The guard skips a second unsubscribe when the stream has already ended or been
        // cancelled.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * Safe to call when no dialog was created or it is already hidden: both cases are checked
     * before dismiss.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
