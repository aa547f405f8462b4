/*
 * Pages a week calendar over a fixed number of positions, each page made fresh by
 * CalendarFragment.newInstance from its position; the state adapter keeps and drops pages as the
 * pager moves.
 */
package hjk.week.calendar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import hjk.week.calendar.fragment.CalendarFragment;

/**
 * 周日历的分页,每页一周,第500页为本周
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CalendarFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // With page 500 as this week, pages 0-499 lie before it and 501-999 after it.
        return 1000;
    }
}
