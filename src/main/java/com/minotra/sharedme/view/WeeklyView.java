/*
 * A swipeable week picker in which pager position 500 stands for the current week. Each page
 * selection rebuilds a title from the selected week's calendar and an offset from position 500. It
 * then computes the first and last day of that week's month as date strings and pushes them, with
 * the year, month and day parts and the title, to the registered IWeekChangeCallback. The pages
 * come from a FragmentAdapter that needs the hosting context to be a FragmentActivity.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotra.sharedme.util.Utils;
import com.minotra.yrpiao.R;

import hjk.week.calendar.adapter.FragmentAdapter;
import hjk.week.calendar.fragment.CalendarFragment;
import hjk.week.calendar.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 周选择视图
 * */

public class WeeklyView extends FrameLayout implements View.OnClickListener , CalendarFragment.ICalendarFragmentCallback{

	private Context mContext;
	
	public WeeklyView(Context context) {
		this(context, null);
	}

	public WeeklyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeeklyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.weekly_view, this,true);  
		
		// The listener is registered before loadData so that page selections caused while the
		// pager is set up still reach onPageSelected.
		initView();
		regListener();
		loadData();
	}


	private TextView mTimeText;
	private ViewPager mViewPager;

	private void initView() { 
		mTimeText = (TextView) findViewById(R.id.timeText);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	
	private void regListener() {
		mViewPager.setOnPageChangeListener(new OnPageChangeListenerImpl());
	}
	
	private void loadData() {
		// Casting mContext requires this view to be created with a FragmentActivity as its
		// context.
		mFragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
		FragmentAdapter adapter = new FragmentAdapter(mFragmentManager);
		mViewPager.setAdapter(adapter);
		// Position 500 is the current week. Starting in the middle lets the user swipe both back
		// and forward.
		mViewPager.setCurrentItem(500);
	}
	
	public void setToday(){
		mViewPager.setCurrentItem(500);
	}
	
	public void hideTitle(){
		mTimeText.setVisibility(View.GONE);
	}
	
	public void showTitle(){
		mTimeText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void selectDate(Date date) {

		Toast t = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		t.setText(date.toString());
		t.show();
	}

	@Override
	public void onClick(View v) {
	}
	
	private String startDateString;//开始日期
	private String sYear;//年
	private String sMonth;//月
	private Date startDate;
	private Date endDate;
	private String sDay; //日
	private String endDateString;//结束日期

	private FragmentManager mFragmentManager;

	/**
	 * Sends the values last computed by onPageSelected; before any page selection the strings are
	 * still null.
	 */
	public void fireWeekChange(){
		
		if( weekChangeCallback != null ){
			weekChangeCallback.weekSelected(startDateString, endDateString);
			weekChangeCallback.weekSelectedInfo(sYear, sMonth, sDay);
			weekChangeCallback.weekTitleInfo(mTimeText.getText().toString());
			
		}
	}

	public interface IWeekChangeCallback{
		public void weekSelected( String startDateString,String endDateString );
		public void weekSelected( Date startDate,Date endDate );
		public void weekSelectedInfo(String year, String month, String day);
		public void weekTitleInfo( String title );
	}

	IWeekChangeCallback weekChangeCallback;
	public void setCallback( IWeekChangeCallback callback ){
		this.weekChangeCallback = callback;
	}


	class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			// The week for the position comes from CalendarUtils; the title depends only on the
			// distance from 500. For example, 502 gives "下 2 周", 497 gives "过去 3 周", and 500 keeps
			// "本周".
			Calendar cal = CalendarUtils.getSelectWeekCalendar(position);
			String title = "本周";
			int offweek = position - 500;
			if (offweek > 0) {
				title = "下 " + offweek + " 周";
			} else if (offweek < 0) {
				title = "过去 " + -offweek + " 周";
			}
			// Calendar.MONTH is zero-based, hence the +1 for display.
			String time = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
			mTimeText.setText(time + ", " + title);
			
			sYear = String.valueOf(cal.get(Calendar.YEAR));
			int iMonth = (cal.get(Calendar.MONTH) + 1);
			sMonth = String.valueOf(iMonth);
			// Zero-padding keeps the month two digits wide, so March, index 2, becomes "03".
			if (iMonth < 10) {
				sMonth = "0" + sMonth;
			}
			// The start is the first day of the month that holds the selected week, not the week's
			// first day. If parsing fails, the current time is used instead.
			startDateString = cal.get(Calendar.YEAR) + "-" + sMonth + "-" + "01 00:00:00";
			
			try {
				startDate = Utils.StringToDatetime(startDateString);
			} catch (Exception e) { 
				startDate = new Date();
			}
			
			// After moving to day 1, rolling the date back by one wraps within the same month to
			// its last day without changing the month. For a 30-day month the result is 30.
			cal.set(Calendar.DATE, 1);
			cal.roll(Calendar.DATE, -1);
			int iDay = cal.get(Calendar.DATE);
			sDay = String.valueOf(iDay);
			if (iDay < 10) {
				sDay = "0" + sDay;
			}
			endDateString = cal.get(Calendar.YEAR) + "-" + sMonth + "-" + sDay + " 23:59:59";
			try {
				
				endDate = Utils.StringToDatetime(endDateString);
			} catch (Exception e) { 
				e.printStackTrace();
				endDate = new Date();
			}
			
			fireWeekChange();
		}
		
		/**
		 * Moves the calendar to the Monday of its week, since DAY_OF_WEEK is 1 for Sunday and 2
		 * for Monday. It then collects seven consecutive days. The passed calendar is modified in
		 * place.
		 */
		private List<Date> getDates(Calendar calStartDate) {
			int day = calStartDate.get(Calendar.DAY_OF_WEEK); 
			calStartDate.add(Calendar.DATE, 2 - day); 

			List<Date> dates = new ArrayList<Date>();
			for (int i = 0; i < 7; i++) { 
				dates.add(calStartDate.getTime());
				calStartDate.add(Calendar.DATE, 1);
			}
			return dates;
		}
	}

}
