/*
 * Supplies an adapter view with one cell per day of a single week. The constructor moves the given
 * Calendar to that week's Monday and snapshots seven consecutive dates into a list that backs
 * getCount and getItem. getView reads the date at a position and builds a fresh vertical layout
 * holding one light-gray day-number label, with weekend numbers in gray text.
 */
package hjk.week.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<Date> dates;
    /**
     * Overwritten by the constructor's Calendar, which getDates then moves in place, so the
     * caller's instance ends one week after the chosen Monday.
     */
    private Calendar calStartDate= Calendar.getInstance();
    private Resources resources;
    private CalendarAdapter instance;

    public CalendarAdapter(Context context,Calendar calendar) {
        super();
        mContext = context;
        calStartDate =calendar;
        resources=context.getResources();
        // calStartDate must already be assigned here, since getDates reads and shifts it.
        dates =getDates();
        instance=this;
    }

    private  List<Date>getDates() {
        int day = calStartDate.get(Calendar.DAY_OF_WEEK);
        // MONDAY minus the current weekday is the day shift; for a Wednesday (4) it is 2 - 4 = -2,
        // landing on Monday.
        calStartDate.add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - day);
        List<Date>dates=new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // getTime returns a new Date on each call, so the seven entries stay distinct while
            // the Calendar keeps advancing one day per step.
            dates.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LinearLayout calView = new LinearLayout(mContext);

        calView.setGravity(Gravity.CENTER);
        calView.setOrientation(LinearLayout.VERTICAL);
        calView.setBackgroundColor(Color.WHITE);

        Date myDate = (Date) getItem(position);
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int week = cal.get(Calendar.DAY_OF_WEEK);

        // calendar内容设置
        TextView dayText = new TextView(mContext);
        dayText.setGravity(Gravity.CENTER);
        dayText.setPadding(10, 15, 10, 15);
        dayText.setTag(day);
        dayText.setBackgroundColor(Color.LTGRAY);
        // Saturday and Sunday numbers use gray text, other days black.
        if (week == Calendar.SUNDAY|| week ==Calendar.SATURDAY){
            dayText.setTextColor(Color.GRAY);
        }
        else{
            dayText.setTextColor(Color.BLACK);
        }
        dayText.setText(String.valueOf(day));
        calView.addView(dayText);

        return calView;
    }

}
