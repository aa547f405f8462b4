/*
 * Countdown on an AsyncTask: the background loop publishes the remaining seconds once a second and
 * sleeps between them, while onProgressUpdate and onPostExecute hand the values to the callback on
 * the main thread.
 */
package com.sharedme.httphanlder;

import android.os.AsyncTask;

/**
 * 倒计时:每秒回调一次剩余秒数,结束时回调0;cancel后停止回调
 */
public class TimerTask extends AsyncTask<String, Integer, Integer> {
	public interface TimerCallBack {
		void notify(int currentTime);
	}

	private final TimerCallBack mCallBack;
	private final int mSeconds;

	public TimerTask(TimerCallBack callBack, int seconds) {
		mCallBack = callBack;
		mSeconds = seconds;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// E.g. 3 seconds publishes 3, 2, 1 a second apart, then onPostExecute reports 0; zero or
		// negative seconds report only 0.
		for (int time = mSeconds; time > 0 && !isCancelled(); time--) {
			publishProgress(time);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt, as cancel(true) causes, ends the countdown early.
				return 0;
			}
		}
		return 0;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallBack.notify(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		mCallBack.notify(result);
	}
}
