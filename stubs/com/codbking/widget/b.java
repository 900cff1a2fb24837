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
}
