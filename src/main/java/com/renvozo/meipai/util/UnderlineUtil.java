/*
 * Appends text to a TextView with an underline spanning all of the appended text; text already in
 * the view is left as it was.
 */
package com.renvozo.meipai.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class UnderlineUtil {
    /**
     * 为TextView追加带下划线的字体
     */
    public static void appendUnderlined(TextView tv, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(spannableString);
    }
}
