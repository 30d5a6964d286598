/*
 * Formats a distance given in kilometres as display text: a fixed string resource under 100
 * metres, whole metres up to 999, and kilometres with at most two decimals from 1000 metres on, so
 * 1.2345 gives "1.23km".
 */
package com.renvozo.meipai.util;

import android.content.Context;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DistanceFormatter {
    public static final String formatDistance(float distance) {
        String result = null;
        final float mDistance = distance * 1000;

        if (mDistance == 0) {

            // Exactly zero gets "0m" rather than the resource text.
            result = "0m";

        } else if (mDistance < 100) {

            Context context = MeiPaiApplication.getInstance().getApplicationContext();
            result = context.getString(R.string.common_rule_distance_beside_hundred);

        } else if (mDistance >= 100 && mDistance < 1000) {
            // Truncates toward zero: 0.3567 km gives "356m".
            result = String.valueOf((int)mDistance) + "m";

        } else {
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setRoundingMode(RoundingMode.HALF_UP);
            result = df.format(distance) + "km";
        }

        return result;
    }
}
