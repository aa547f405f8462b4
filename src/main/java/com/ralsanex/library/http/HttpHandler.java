/*
 * Runs one request on a worker thread: it opens the connection, writes a form or multipart body
 * when params are set, checks the status, then reads the body into a UTF-8 string or streams it
 * into the target file. Every callback goes through post, which moves it to the main looper and
 * drops it once stop has set the flag. stop also disconnects the live connection, and copy checks
 * the flag after each read, so a stopped transfer ends in an IOException whose failure callback is
 * then dropped.
 */
package com.ralsanex.library.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 一次请求:在后台线程执行,回调转到主线程;stop后不再回调
 */
public class HttpHandler<T> implements Runnable {
	private static final String BOUNDARY = "----ralsanexBoundary7MA4YWxkTrZu0gW";
	/**
	 * Bound to the main looper explicitly, so a handler can be built on any thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String url;
	private final AjaxParams params;
	private final String target;
	private final AjaxCallBack<T> callBack;
	/**
	 * volatile because stop runs on the caller's thread while run, copy and the posted runnables
	 * read it on other threads.
	 */
	private volatile boolean stopped;
	/**
	 * Published so stop can disconnect from another thread; it stays null until openConnection
	 * returns.
	 */
	private volatile HttpURLConnection connection;

	/** params为null时GET;target不为null时下载到该文件 */
	HttpHandler(String url, AjaxParams params, String target, AjaxCallBack<T> callBack) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
	}

	/**
	 * The flag is set before disconnecting, so the failure the disconnect causes inside run is
	 * never delivered.
	 */
	public void stop() {
		stopped = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Non-null params mean a POST; writeBody enables output, which makes HttpURLConnection
			// send POST.
			if (params != null) {
				writeBody(conn);
			}
			int code = conn.getResponseCode();
			// Any status of 300 or more becomes a failure; e.g. 404 reaches onFailure with the
			// message "HTTP 404".
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
			final Object result;
			if (target == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// A total of -1 turns off progress reports for in-memory responses.
				copy(conn.getInputStream(), out, -1);
				result = out.toString("UTF-8");
			} else {
				File file = new File(target);
				OutputStream out = new FileOutputStream(file);
				try {
					// getContentLength is -1 when the server sends no length, and progress is then
					// not reported either.
					copy(conn.getInputStream(), out, conn.getContentLength());
				} finally {
					// Closed on failure too, and the partly written file is left on disk.
					out.close();
				}
				result = file;
			}
			post(new Runnable() {
				public void run() {
					// Unchecked cast: the string branch pairs with AjaxCallBack<String> and the
					// file branch with AjaxCallBack<File>, as FinalHttp builds them.
					callBack.onSuccess((T) result);
				}
			});
		} catch (final Exception e) {
			// Every exception ends up here, including malformed URLs, bad status and the stopped
			// IOException, and is passed on with its message.
			post(new Runnable() {
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		} finally {
			// Runs after success and failure alike, so the connection is released either way.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void writeBody(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		// Without files the body is url-encoded text of known length, so fixed-length mode sends
		// it without buffering.
		if (params.fileParams.isEmpty()) {
			byte[] body = params.getParamString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// Chunked mode, because the size of streamed file parts is not known beforehand.
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, Object> entry : params.fileParams.entrySet()) {
			Object value = entry.getValue();
			// A stream has no file name of its own, so it gets a fixed placeholder.
			String name = value instanceof File ? ((File) value).getName() : "nofilename";
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// copy closes its input, so streams the caller put into AjaxParams are closed here.
			copy(value instanceof File ? new FileInputStream((File) value) : (InputStream) value, out, -1);
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary followed by two dashes.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/** total大于0时报告进度,最多每秒一次 */
	private void copy(InputStream in, OutputStream out, final long total) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		long last = 0;
		try {
			// The flag is checked only after a read returns, so a blocked read ends only through
			// disconnect or the read timeout.
			for (int n; (n = in.read(buffer)) != -1;) {
				if (stopped) {
					throw new IOException("stopped");
				}
				out.write(buffer, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				// Reports when a second has passed or the last byte arrived; last starts at 0, so
				// the first chunk always reports. E.g. total 20000: reports at 8192, skips 16384
				// within the same second, reports at 20000.
				if (total > 0 && (now - last >= 1000 || done == total)) {
					last = now;
					// Copied into a final local because done keeps changing on this thread before
					// the runnable runs.
					final long current = done;
					post(new Runnable() {
						public void run() {
							callBack.onLoading(total, current);
						}
					});
				}
			}
		} finally {
			in.close();
		}
	}

	private void post(final Runnable runnable) {
		mainHandler.post(new Runnable() {
			public void run() {
				// Checked on the main thread at delivery time, so callbacks queued before stop are
				// dropped too.
				if (!stopped) {
					runnable.run();
				}
			}
		});
	}
}
