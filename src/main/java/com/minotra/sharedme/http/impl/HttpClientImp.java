/*
 * Holds the server URL, request parameters and callback, and sends GET or POST requests through
 * the HTTP library. Each send first calls the creatToken hook, keeps the returned handler for
 * stop, and routes the reply through one shared library callback. An empty body or a network error
 * is turned into onFailure followed by onFinish here, while a non-empty body goes to the
 * subclass's success method.
 */
package com.minotra.sharedme.http.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.library.http.AjaxCallBack;
import com.ralsanex.library.http.AjaxParams;
import com.ralsanex.library.http.FinalHttp;
import com.ralsanex.library.http.HttpHandler;
import com.minotra.sharedme.http.HttpCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 
 * 描述：联网基础类
 */
public abstract class HttpClientImp<M> {

	protected String urlServer;
	protected String urlPath;

	protected HttpCallBack<M> callBack = null;
	/**
	 * Stays null until a subclass's creatParams fills it; until then every addParam and
	 * removeParam call is ignored.
	 */
	public AjaxParams mParams = null;

	FinalHttp mHttp = new FinalHttp();
	HttpHandler<?> handler = null;

	String logTag;

	public void setLogTag(String tag) {
		logTag = tag;
	}

	/**
	 * 描述：请求参数的定义
	 */
	protected abstract void creatParams();

	/**
	 * 描述：数据请求成功后的返回接口
	 */
	public abstract void success(String result);

	/*
	 * 回调函数创建
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			if (!TextUtils.isEmpty(logTag))
				Log.e(logTag, t);
			// An empty body is reported as a failure carrying a NullPointerException, so success
			// never sees empty input.
			if (TextUtils.isEmpty(t)) {
				if (callBack != null) {
					callBack.onFailure(new NullPointerException("没有请求到数据"), "没有请求到数据");
					callBack.onFinish();
				}
			} else {
				// From here the subclass is responsible for reporting the result and calling
				// onFinish.
				success(t);
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			if (callBack != null) {
				callBack.onFailure(t, "网络异常，请检查网络连接。");
				callBack.onFinish();
			}
		}
	};

	/*
	 * POST发送请求
	 */
	public void sendPostRequest() {
		creatToken();
		handler = mHttp.post(urlServer, mParams, ajaxCallBack);
		// 参数中含有token，不写入日志
		if (!TextUtils.isEmpty(logTag))
			Log.e(logTag, urlServer);

	}

	/**
	 * 描述：设置接口数据回调
	 */
	public void setHttpCallBack(HttpCallBack<M> callBack) {
		this.callBack = callBack;
	}

	/**
	 * 增加参数
	 */
	public void addParam(String key, String value) {
		if (mParams != null) {
			mParams.put(key, value);
		}
	}

	/**
	 * 增加参数
	 */
	public void addParam(String key, InputStream value) {
		if (mParams != null) {
			mParams.put(key, value);
		}
	}

	/**
	 * 增加参数
	 */
	public void addParam(String key, File value) {
		if (mParams != null) {
			try {
				// A file that cannot be opened is printed and left out of the parameters, and the
				// request can still be sent.
				mParams.put(key, value);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除参数
	 */
	public void removeParam(String key) {
		if (mParams != null) {
			mParams.remove(key);
		}
	}

	/*
	 * GET发送请求
	 */
	public void sendGetRequest() {
		creatToken();
		handler = mHttp.get(urlServer, mParams, ajaxCallBack);
		// 参数中含有token，不写入日志
		if (!TextUtils.isEmpty(logTag))
			Log.e(logTag, urlServer);

	}

	/*
	 * 停止请求
	 */
	public void stop() {
		// Only the latest request can be stopped, since each send overwrites handler.
		if (handler != null)
			handler.stop();
	}

	/**
	 * 设置服务器地址
	 * 
	 * @param urlServer
	 */
	public void setUrlServer(String urlServer) {
		this.urlServer = urlServer;
	}

	/**
	 * 在服务器地址后追加path
	 * 
	 * @param urlPath
	 */
	public void setUrlPath(String urlPath) {
		// Appends rather than replaces, so each call adds another path; a null path keeps the URL
		// as it is.
		if (urlPath != null)
			this.urlServer += urlPath;
	}

	/**
	 * 初始化token
	 */
	public void creatToken() {
	}
}
