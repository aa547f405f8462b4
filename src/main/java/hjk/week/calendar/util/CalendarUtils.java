package hjk.week.calendar.util;

import java.util.Calendar;

public class CalendarUtils {
    /**
     * Page 500 is the current week, and each page away moves one week: page 503 gives three weeks
     * ahead, 498 two weeks back.
     */
    public static Calendar getSelectWeekCalendar(int mPageNumber){
        Calendar calendar=Calendar.getInstance();
        if (mPageNumber>500){
            for (int i = 0; i < mPageNumber-500; i++) {
                calendar = setNextWeekItem(calendar);
            }
            return calendar;
        }
        if (mPageNumber<500){
            for (int i = 0; i < 500-mPageNumber; i++) {
                calendar = setPrevWeekItem(calendar);
            }
            return calendar;
        }
        return calendar;
    }

    private static Calendar setPrevWeekItem(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_MONTH,-1);
        return calendar;
    }

    private static Calendar setNextWeekItem(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_MONTH,1);
        return calendar;
    }
}
