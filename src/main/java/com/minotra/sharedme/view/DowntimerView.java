/*
 * Shows a countdown of whole seconds split into two-digit day, hour, minute and second cells, and
 * lowers it by one each second through a Handler message. setData loads the start value from an
 * Activity's count() and its grab_status, draws it, and queues the first tick. Each tick lowers
 * the count, redraws it through setUIData and queues the next one, until zero, when the callback's
 * OnDowntimerOver receives product_id. Attaching to a window restarts ticking if seconds remain,
 * and detaching drops any pending tick. The button passes the product id to OnButtonClick, but
 * only once setCallback has supplied a callback.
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
import com.minotra.sharedme.bean.Activity;
import com.minotra.yrpiao.R;

public class DowntimerView extends LinearLayout {
	
	/**
	 * Every digit cell is assigned in init by findViewById. Each unit takes two cells: the first
	 * holds the tens digit and the second the units digit.
	 */
	@ViewAnno(id = R.id.days1_textview)
	public AutofitTextView days1_textview;
	
	@ViewAnno(id = R.id.days2_textview)
	public AutofitTextView days2_textview;
	
	@ViewAnno(id = R.id.hour1_textview)
	public AutofitTextView hour1_textview;
	
	@ViewAnno(id = R.id.hour2_textview)
	public AutofitTextView hour2_textview;

	@ViewAnno(id = R.id.min1_textview)
	public AutofitTextView min1_textview;

	@ViewAnno(id = R.id.min2_textview)
	public AutofitTextView min2_textview;

	@ViewAnno(id = R.id.sec1_textview)
	public AutofitTextView sec1_textview;

	@ViewAnno(id = R.id.sec2_textview)
	public AutofitTextView sec2_textview;
	
	AutofitTextView downtimer_textview;
	
	Button qianpiao_button;
	
	private IDowntimerCallback callback;

	private String product_id;
	
	private Context mContext;
	
	/**
	 * This holds the seconds left. setUIData also writes it, so it always equals the value most
	 * recently drawn.
	 */
	private int totalSeconds;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the view,
	 * so ticks run on that thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Queued 4096 messages are cleared first. A tick queued by both setData and
			// onAttachedToWindow then runs once, not twice per second.
			mHandler.removeMessages(4096);
			switch (msg.what) {
			case 4096:
				totalSeconds--;
				// The clamp means a start value of 0 or below still ends on the first tick with
				// the callback. For a start of 3, the screen shows 3, then 2, then 1, then 0, and
				// the callback fires on the tick that shows 0.
				if(totalSeconds < 0){
					totalSeconds = 0;
				}
				setUIData(totalSeconds);
				if(totalSeconds == 0){
					if(callback != null){
						callback.OnDowntimerOver(product_id);
					}
					
				}else{
					// The next tick is queued only while time remains, so the countdown stops by
					// itself at zero.
					mHandler.sendEmptyMessageDelayed(4096, 1000);
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	public DowntimerView(Context context) {
		this(context,null);
	}
	
	public DowntimerView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public DowntimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	
	private void init(){
		LayoutInflater inflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yr_downtimer_view, this,true);
		
		downtimer_textview = (AutofitTextView)findViewById(R.id.downtimer_textview);
		qianpiao_button = (Button)findViewById(R.id.qianpiao_button);
		days1_textview = (AutofitTextView)findViewById(R.id.days1_textview);
		days2_textview = (AutofitTextView)findViewById(R.id.days2_textview);
		hour1_textview = (AutofitTextView)findViewById(R.id.hour1_textview);
		hour2_textview = (AutofitTextView)findViewById(R.id.hour2_textview);
		min1_textview = (AutofitTextView)findViewById(R.id.min1_textview);
		min2_textview = (AutofitTextView)findViewById(R.id.min2_textview);
		sec1_textview = (AutofitTextView)findViewById(R.id.sec1_textview);
		sec2_textview = (AutofitTextView)findViewById(R.id.sec2_textview);
		
	}
	
	/**
	 * This stays -1 until setData runs. For any value other than 0 or 1, setUIData leaves the
	 * label and button texts as they are.
	 */
	private int grab_status = -1;
	public void setData(Activity data){
		grab_status = data.grab_status;
		product_id = data.product_id;
		this.totalSeconds = data.count();
		int grabStatus = data.grab_status;
		
		setUIData(totalSeconds);
        
        // No pending tick is removed here. A duplicate from an earlier call is dropped by the
        // removeMessages at the start of the next handled tick.
        mHandler.sendEmptyMessageDelayed(4096, 1000);
		// The product id rides on the button as its tag and is read back with toString in the
		// click listener.
		qianpiao_button.setTag(data.product_id);
		qianpiao_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.OnButtonClick(v.getTag().toString());
				}
				
			}
		});
	}
	
	public void setCallback(IDowntimerCallback callback){
		this.callback = callback;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ticking restarts only when seconds remain, so a countdown that already reached zero does
		// not fire OnDowntimerOver again.
		if(totalSeconds > 0){
			mHandler.removeMessages(4096);
			mHandler.sendEmptyMessageDelayed(4096, 1000);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are removed before super, so no tick runs while the view is off screen.
		mHandler.removeMessages(4096);
		super.onDetachedFromWindow();
	}
	
	public int getTotalSeconds(){
		return totalSeconds;
	}
	
	/**
	 * The value is split by 86400, 3600 and 60. For example, 90061 seconds gives days 1, hours 1,
	 * minutes 1 and seconds 1, which are drawn as 01 01 01 01.
	 */
	private void setUIData(int seconds){
		this.totalSeconds = seconds;
		if(grab_status == 1){
			downtimer_textview.setText("剩余时间");
			qianpiao_button.setText("抢票");
		} else if(grab_status == 0){
			downtimer_textview.setText("距离开始");
			qianpiao_button.setText("查看");
		}
	    String days = String.valueOf(seconds/(24 * 3600));
	    String hours = String.valueOf((seconds%(24 * 3600))/3600);
	    String mins = String.valueOf(((seconds%(24 * 3600))%3600)/60);
	    String secs = String.valueOf(((seconds%(24 * 3600))%3600)%60);
	    // Only two day cells exist, so 123 days is drawn as 23.
	    if(days.length() > 2){
	    	days = days.substring(days.length()-2);
	    }
	    if(days.length() < 2){
	    	days = "0" + days;
	    }
		// Hours stay below 24, and minutes and seconds below 60, so one leading zero is enough to
		// make exactly two characters.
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
	
	public interface IDowntimerCallback{
		public void OnButtonClick(String product_id);
		public void OnDowntimerOver(String product_id);
	}

}
