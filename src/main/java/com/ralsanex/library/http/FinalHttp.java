/*
 * Builds one HttpHandler per call and runs it on a shared thread pool, returning the handler so
 * the caller can stop it. GET puts the params in the URL, POST passes them as the body, and
 * download passes a target path instead of params.
 */
package com.ralsanex.library.http;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP客户端:get/post返回字符串,download保存到文件;每个请求一个后台任务,回调在主线程
 */
public class FinalHttp {
	/**
	 * A cached pool adds a thread for each concurrent request and reuses idle ones; it is static,
	 * so all instances share it.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public HttpHandler<String> get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			// Joins with & when the URL already has a query; e.g. "/a?x=1" plus "y=2" gives
			// "/a?x=1&y=2".
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return start(new HttpHandler<String>(url, null, null, callBack));
	}

	public HttpHandler<String> post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		// An empty AjaxParams is substituted because HttpHandler treats null params as a GET.
		return start(new HttpHandler<String>(url, params == null ? new AjaxParams() : params, null, callBack));
	}

	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		return start(new HttpHandler<File>(url, null, target, callBack));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
