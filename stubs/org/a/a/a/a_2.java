// Stand-in for the date helper: a moment as a local date in a time zone, with a same-day check.
package org.a.a.a;

import java.util.Calendar;
import java.util.TimeZone;

public final class a_2 {
    private final int year;
    private final int month;
    private final int day;

    private a_2(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static a_2 a(long epochMillis, TimeZone tz) {
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(epochMillis);
        return new a_2(calendar);
    }

    public boolean a(a_2 other) {
        return year == other.year && month == other.month && day == other.day;
    }
}
