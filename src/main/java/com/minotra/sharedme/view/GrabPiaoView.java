/*
 * A countdown and ticket-grab panel for one Product: setData reads grab_status and count() and
 * shows either the buy button, the over/will-sign layout, or a days/hours/minutes/seconds
 * countdown. The countdown is driven by mHandler, which re-posts message 4096 once a second,
 * lowers totalSeconds and repaints eight single-digit views through setUIData until it reaches
 * zero. onAttachedToWindow and onDetachedFromWindow resume and cancel that chain, so no tick runs
 * while the view is off-window. Countdown end and button clicks are passed on to the
 * IDowntimerCallback given to setCallback, with the product last given to setData.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.bean.Product;
import com.minotra.yrpiao.R;

public class GrabPiaoView extends LinearLayout {
	
	/**
	 * Each method receives the product last passed to setData: OnDowntimerOver when the countdown
	 * hits zero, and the three event methods from the buy, over and will-sign buttons.
	 */
	public static interface IDowntimerCallback{
		void   OnDowntimerOver(Product p);
		void   OnButtonClick(Product p);
		//购买票
		void   OnBuyPiaoEvent(Product p);
		//错过
		void   OnOverEvent(Product p);
		//即将开始
		void   OnWillSignEvent(Product p);
	}
	
	private Context mContext;
	/**
	 * Whatever the annotation does, init also assigns each of these fields with findViewById.
	 */
	@ViewAnno(id=R.id.days1_textview)
	public AutofitTextView days1_textview;
	@ViewAnno(id=R.id.days2_textview)
	public AutofitTextView days2_textview;
	@ViewAnno(id=R.id.hour1_textview)
	public AutofitTextView hour1_textview;
	@ViewAnno(id=R.id.hour2_textview)
	public AutofitTextView hour2_textview;
	@ViewAnno(id=R.id.min1_textview)
	public AutofitTextView min1_textview;
	@ViewAnno(id=R.id.min2_textview)
	public AutofitTextView min2_textview;
	@ViewAnno(id=R.id.sec1_textview)
	public AutofitTextView sec1_textview;
	@ViewAnno(id=R.id.sec2_textview)
	public AutofitTextView sec2_textview;
	@ViewAnno(id=R.id.buy_button)
	public Button buy_button;
	private Button over_button;
	private Button willsign_button;
	AutofitTextView  downtimer_textview;
	Button  qianpiao_button;
	private 
	LinearLayout  over_willsign_layout;
	private 
	LinearLayout  downtimer_layout;
	
	
	private IDowntimerCallback callback;	
	Product product;
	/**
	 * A Handler built with no Looper argument uses the looper of the thread that constructs the
	 * view, so ticks and UI updates run on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Clearing any other queued 4096 first keeps exactly one tick chain alive, even if
			// setData or onAttachedToWindow posted another one.
			mHandler.removeMessages(4096);
			if(msg.what == 4096){
				// The count is decremented before it is shown. A count of 3 shows 03 at the
				// start, then 02, 01 and 00 one second apart, with OnDowntimerOver firing at 00.
				totalSeconds--;
				// Clamping stops the display going negative: with a start count of 0, the first
				// tick gives -1, which becomes 0, shows 00 and fires OnDowntimerOver.
				if(totalSeconds < 0){
					totalSeconds = 0;
				}
				setUIData(totalSeconds);
				if(totalSeconds == 0){
					if(callback != null){
						callback.OnDowntimerOver(product);
					}
				}else{
					// The next tick is posted only while time remains, so the chain stops by
					// itself at zero.
					mHandler.sendEmptyMessageDelayed(4096, 1000);	
				}
			}
		};
	};
	
	/**
	 * Remaining seconds, shared by setData, the handler tick, setUIData, onAttachedToWindow and
	 * getTotalSeconds.
	 */
	int    totalSeconds = 0;
	

	public GrabPiaoView(Context context) {		
		this(context,null);
	}
	
	public GrabPiaoView(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public GrabPiaoView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		mContext = context;
		
		init();
	}	
	
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this view, which is
	 * why findViewById on this view finds them; every state view starts hidden until setData picks
	 * one.
	 */
	private void init() {
		LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		mInflater.inflate(R.layout.yr_grabpiao_view, this, true);
			
		
		downtimer_textview = (AutofitTextView) findViewById(R.id.downtimer_textview);
		qianpiao_button = (Button) findViewById(R.id.qianpiao_button);
		qianpiao_button.setVisibility(View.GONE);
		
		days1_textview = (AutofitTextView) findViewById(R.id.days1_textview);
		days2_textview = (AutofitTextView) findViewById(R.id.days2_textview);
		hour1_textview = (AutofitTextView) findViewById(R.id.hour1_textview);
		hour2_textview = (AutofitTextView) findViewById(R.id.hour2_textview);
		min1_textview = (AutofitTextView) findViewById(R.id.min1_textview);
		min2_textview = (AutofitTextView) findViewById(R.id.min2_textview);
		sec1_textview = (AutofitTextView) findViewById(R.id.sec1_textview);
		sec2_textview = (AutofitTextView) findViewById(R.id.sec2_textview);		
		buy_button = (Button) findViewById(R.id.buy_button);
		over_button = (Button) findViewById(R.id.over_button);
		willsign_button = (Button) findViewById(R.id.willsign_button);
		over_willsign_layout = (LinearLayout) findViewById(R.id.over_willsign_layout);
		downtimer_layout = (LinearLayout) findViewById(R.id.downtimer_layout);
		buy_button.setVisibility(View.GONE);
		over_willsign_layout.setVisibility(View.GONE);
		downtimer_layout.setVisibility(View.GONE);
		
		// The listener reads the product field at click time, so it always reports the latest
		// setData value, or null before the first call.
		buy_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.OnBuyPiaoEvent(product);
				}
			}
		});
		
		over_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.OnOverEvent(product);
				}
			}
		});
		
		willsign_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.OnWillSignEvent(product);
				}
			}
		});
	}


	public void setData(Product data){
		product = data;
		// Cancelling the pending tick before the switch stops a countdown started for an earlier
		// product from running on.
		mHandler.removeMessages(4096);
		buy_button.setVisibility(View.GONE);
		over_willsign_layout.setVisibility(View.GONE);
		downtimer_layout.setVisibility(View.GONE);
		// Status 1 with count above 0 shows buy; status 1 with count 0, or status 2, shows the
		// over/will-sign layout; status 0 counts down; any other status, or status 1 with a
		// negative count, leaves all three hidden.
		if(data.grab_status == 1 && data.count() > 0 ){
			buy_button.setVisibility(View.VISIBLE);
		}else if(data.grab_status == 1 && data.count() == 0){
			over_willsign_layout.setVisibility(View.VISIBLE);
		}else if(data.grab_status == 2){
			over_willsign_layout.setVisibility(View.VISIBLE);
		}else if(data.grab_status == 0){
			downtimer_layout.setVisibility(View.VISIBLE);
			// For status 0, count() is taken as seconds; for example, 90061 shows 01 day, 01 hour,
			// 01 minute, 01 second.
			totalSeconds = data.count();
			downtimer_textview.setText("距离开始");
			setUIData(totalSeconds);
			mHandler.sendEmptyMessageDelayed(4096, 1000);	
		}
	}

	public void setCallback(IDowntimerCallback callback) {
		this.callback = callback;
	}
	
	public int getTotalSeconds() {
		return totalSeconds;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only a waiting product with time left; removing first avoids a second chain if
		// one is still queued.
		if(product != null && product.grab_status == 0 && totalSeconds > 0){
			mHandler.removeMessages(4096);
			mHandler.sendEmptyMessageDelayed(4096, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// totalSeconds is kept, so after reattachment counting resumes from the stored value.
		mHandler.removeMessages(4096);
		super.onDetachedFromWindow();
	}

	/**
	 * Splits seconds with 86400 per day, 3600 per hour and 60 per minute, pads each part to two
	 * characters and writes the first and second characters to separate views; for example, 3725
	 * becomes days 00, hours 01, minutes 02, seconds 05.
	 */
	private void setUIData(int seconds){
		totalSeconds = seconds;
		String days 	= String.valueOf(seconds / (24 * 3600));
		String hours 	= String.valueOf(seconds % (24 * 3600) / 3600);
		String mins 	= String.valueOf(seconds % (24 * 3600) % 3600 /60);
		String secs 	= String.valueOf(seconds % (24 * 3600) % 3600 % 60);
		// Only single-digit values are padded with a leading zero.
		if(days.length() < 2){
			days = "0" + days;
		}
		if(hours.length() < 2){
			hours = "0" + hours;
		}
		if(mins.length() < 2){
			mins = "0" + mins;
		}		
		if(secs.length() < 2){
			secs = "0" + secs;
		}
		days1_textview.setText(days.substring(0, 1));
		days2_textview.setText(days.substring(1, 2));
		hour1_textview.setText(hours.substring(0, 1));
		hour2_textview.setText(hours.substring(1, 2));
		min1_textview.setText(mins.substring(0, 1));
		min2_textview.setText(mins.substring(1, 2));
		sec1_textview.setText(secs.substring(0, 1));
		sec2_textview.setText(secs.substring(1, 2));
		
	}
	
}
