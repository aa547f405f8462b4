/*
 * Shows one week as a seven-column grid built in code, whose adapter gets the week CalendarUtils
 * computes from the page number in the arguments. On a tap, the date is read from the adapter and
 * passed to the nearest enclosing view that implements the callback interface, found by walking up
 * from the container.
 */
package hjk.week.calendar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;

import hjk.week.calendar.adapter.CalendarAdapter;
import hjk.week.calendar.util.CalendarUtils;

import java.util.Date;

/**
 * 一周七天的日历页;点某天时回调外层实现了ICalendarFragmentCallback的视图
 */
public class CalendarFragment extends Fragment {
    private static final String PAGE = "page";

    public interface ICalendarFragmentCallback {
        void selectDate(Date date);
    }

    /** page为500时是本周 */
    public static CalendarFragment newInstance(int page) {
        CalendarFragment fragment = new CalendarFragment();
        // The page goes through the arguments so it survives the system recreating the fragment.
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        final CalendarAdapter adapter = new CalendarAdapter(getActivity(),
                CalendarUtils.getSelectWeekCalendar(getArguments().getInt(PAGE)));
        grid.setAdapter(adapter);
        ViewParent parent = container;
        // The lookup runs once per view creation; if no ancestor implements the interface,
        // callback stays null and taps do nothing.
        while (parent != null && !(parent instanceof ICalendarFragmentCallback)) {
            parent = parent.getParent();
        }
        final ICalendarFragmentCallback callback = (ICalendarFragmentCallback) parent;
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                if (callback != null) {
                    // The cast expects the adapter's items to be Date objects.
                    callback.selectDate((Date) adapter.getItem(position));
                }
            }
        });
        return grid;
    }
}
