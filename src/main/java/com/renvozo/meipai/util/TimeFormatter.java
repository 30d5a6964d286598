/*
 * Turns a past Unix time in seconds, given as a decimal string, into relative text using string
 * resources. Both methods compare it with the current clock and share the wording for under a
 * minute and under an hour. Past that, one counts hours and days, while the other switches to
 * calendar dates from DateUtil.
 */
package com.renvozo.meipai.util;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

public class TimeFormatter {

    public static final String formatTimeAgo(String timestamp) {
        long now = System.currentTimeMillis() / 1000;
        // A non-numeric timestamp throws NumberFormatException; a future one gives a negative
        // interval and falls into the first branch.
        long interval = now - Long.valueOf(timestamp);
        String result = null;

        if (interval < 60) {
            result = MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_one_minute_ago);
        } else if (interval >= 60 && interval < 3600) {
            // Whole minutes, rounded down: 150 seconds gives 2.
            result = String.format(MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_some_minute_ago), interval / 60);
        } else if (interval >= 3600 && interval < 86400) {
            result = String.format(MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_some_hour_ago), interval / 3600);
        } else {
            // Everything from one day up is counted in whole days: 200000 seconds gives 2.
            result = String.format(MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_some_day_ago), interval / 86400);
        }

        return result;
    }

    public static final String formatTimeOrDate(String timestamp) {
        long now = System.currentTimeMillis() / 1000;
        long interval = now - Long.valueOf(timestamp);
        String result = null;

        if (interval < 60) {
            result = MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_one_minute_ago);
        } else if (interval >= 60 && interval < 3600) {
            result = String.format(MeiPaiApplication.getInstance().getApplicationContext()
                    .getString(R.string.common_rule_time_some_minute_ago), interval / 60);
        } else {
            // Year, month and day of now and of the timestamp, as DateUtil formats them, are
            // compared as strings.
            String[] dateNow = DateUtil.formatTimestamp(String.valueOf(now), "yyyy:MM:dd").split(
                    ":");
            String[] dateThen = DateUtil.formatTimestamp(timestamp, "yyyy:MM:dd").split(":");

            if (dateNow[0].equals(dateThen[0])) {// year equal
                // The same year but another day, yesterday included, shows only month and day; the
                // same day shows the today resource with the time.
                if (!dateNow[1].equals(dateThen[1]) || !dateNow[2].equals(dateThen[2])) {// month or
                                                                                         // day not
                                                                                         // equal
                    result = DateUtil.formatTimestamp(timestamp, "MM-dd");
                } else {// today equal
                    String hourMinute = DateUtil.formatTimestamp(timestamp, "HH:mm");
                    result = String.format(MeiPaiApplication.getInstance().getApplicationContext()
                            .getString(R.string.common_rule_time_today), hourMinute);
                }
            } else {
                result = DateUtil.formatTimestamp(timestamp, "yyyy-MM-dd");
            }
        }

        return result;
    }
}
