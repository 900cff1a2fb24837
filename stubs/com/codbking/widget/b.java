/* Stand-in for the codbking date-picker library's date helper (obfuscated name b), which no registry serves. */
package com.codbking.widget;

import java.util.Calendar;
import java.util.Date;

public class b {
    /** The year of the date. */
    public static int j(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /** The month of the date, 1 to 12. */
    public static int f(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** The day of the month of the date. */
    public static int b(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
