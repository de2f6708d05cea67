/*
 * Date and number formatting helpers for the screens.
 */
package com.ralvimex.suiyinlxm.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * The date n days before today as yyyy-MM-dd; a negative n gives a date after today.
     */
    public static String getSpecifiedDayBefore(int n) {
        Calendar c = Calendar.getInstance();
        // Subtracting n from DAY_OF_MONTH lets Calendar roll back across months and years, so n =
        // 3 on the 2nd of a month gives a day near the end of the month before.
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * v rounded half up to exactly scale decimals.
     */
    public static String roundByScale(double v, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 at scale 2 gives
        // "2.68", and 5 at scale 2 gives "5.00".
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
