/*
 * Turns a pager page index into a Calendar for the current moment shifted by whole weeks, treating
 * page 500 as the current week.
 */
package hjk.week.calendar.util;

import java.util.Calendar;

public class CalendarUtils {
    public static Calendar getSelectWeekCalendar(int page){
        Calendar calendar=Calendar.getInstance();
        // Page 503 applies three one-week steps forward; page 498 applies two steps back; page 500
        // returns now unchanged.
        if (page>500){
            for (int i = 0; i < page-500; i++) {
                calendar = nextWeek(calendar);
            }
            return calendar;
        }
        if (page<500){
            for (int i = 0; i < 500-page; i++) {
                calendar = previousWeek(calendar);
            }
            return calendar;
        }
        return calendar;
    }

    private static Calendar previousWeek(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_MONTH,-1);
        return calendar;
    }

    private static Calendar nextWeek(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_MONTH,1);
        return calendar;
    }
}
