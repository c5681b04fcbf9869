/*
 * Holds static helpers; the one here turns server timestamps into the device's date and time text.
 */
package com.sollerio.gtmccloud.message;

import android.app.Activity;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers of the message board.
 */
public class MessageTools {

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" (or ISO "yyyy-MM-ddTHH:mm:ss") time into the
     * device's short date and time, e.g. "2024/5/3 14:05"; null when the text is not such a time.
     */
    public static String formatDate(Activity activity, String createdAt) {
        try {
            // Parsing uses the device's time zone and reads only the leading date and time, so
            // trailing fractions or zone text are ignored; e.g. "2024-05-03T14:05:00.000Z" becomes
            // "2024-05-03 14:05:00.000Z" and parses as 14:05 local time.
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .parse(createdAt.replace('T', ' ')).getTime();
            return DateUtils.formatDateTime(activity, time,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME);
        } catch (ParseException | RuntimeException e) {
            // A null text also ends here, through the RuntimeException catch.
            return null;
        }
    }
}
