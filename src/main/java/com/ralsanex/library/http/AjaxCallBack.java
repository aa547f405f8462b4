/*
 * Base class for request callbacks; each hook is an empty default, so a subclass overrides only
 * the stages it needs.
 */
package com.ralsanex.library.http;

/**
 * 请求回调,均在主线程调用
 */
public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	/** count为总长度(未知时为-1),current为已接收长度 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
