/*
 * Formats and compares dates given as seconds since the epoch, in the device's default time zone.
 * parseDateParts and toDateParts turn such a value into {year, month, day}, which isSameDate
 * compares with a caller's array.
 */
package com.renvozo.meipai.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        // timestamp is seconds as a decimal string; a non-numeric value throws
        // NumberFormatException here, unlike parseDateParts.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(timestamp) * 1000));
    }

    /**
     * dateParts holds {year, month, day} with a 1-based month, and only its first three entries are
     * compared. Returns false for a null or short array, or an unparsable timestamp.
     */
    public static boolean isSameDate(int[] dateParts, String timestamp) {
        boolean result = false;
        if (dateParts != null && 3 <= dateParts.length) {
            int[] timestampParts = parseDateParts(timestamp);
            if (timestampParts != null && timestampParts.length == 3) {
                result = true;
                for (int i = 0; i < timestampParts.length; ++i) {
                    if (dateParts[i] != timestampParts[i]) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    public static int[] toDateParts(long time) {
        // Fields are cut at fixed positions of the formatted text: 0-4 year, 5-7 month, 8-10 day,
        // so a month of 03 parses to 3.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000);
        return new int[] {
                Integer.parseInt(format.substring(0, 4)),
                Integer.parseInt(format.substring(5, 7)),
                Integer.parseInt(format.substring(8, 10))
        };
    }

    public static int[] parseDateParts(String timestamp) {
        int[] r = null;
        try {
            long time = Long.parseLong(timestamp);
            r = toDateParts(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return r;
    }
}
