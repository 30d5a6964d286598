/*
 * Subclasses SpannableStringBuilder only to add the Serializable marker, with one constructor that
 * takes the starting text. The cached rendered-text fields in the comment and photo beans use this
 * type.
 */
package com.renvozo.meipai.bean.photobean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class SpannableStringBuilderSer extends SpannableStringBuilder implements Serializable {

    public SpannableStringBuilderSer(String text) {
        super(text);
    }
}
