// Stand-in for ZBLibrary's TimeUtil: splits a time into date parts.
package zuo.biao.library.util;

import java.util.Calendar;

public class TimeUtil {
    private TimeUtil() {
    }

    /** {year, month (0 = January, as Calendar counts), day of month} of the time, in the local zone. */
    public static int[] getDateDetail(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
