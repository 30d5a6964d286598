/*
 * LinearLayout params whose XML inflation treats a missing layout_width or layout_height as
 * WRAP_CONTENT rather than handing the absent attribute to getLayoutDimension.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LayoutDimensionParams extends LinearLayout.LayoutParams {

	public LayoutDimensionParams(int width, int height) {
        super(width, height);
    }
	public LayoutDimensionParams(Context c, AttributeSet attrs) {
        super(c, attrs);

    }
	@Override
	protected void setBaseAttributes(TypedArray a,
			int widthAttribute, int heightAttribute) {

		// hasValue decides between the declared dimension and the WRAP_CONTENT default.
		if (a.hasValue(widthAttribute)) {
			width = a.getLayoutDimension(widthAttribute, "layout_width");
		} else {
			width = WRAP_CONTENT;
		}

		if (a.hasValue(heightAttribute)) {
			height = a.getLayoutDimension(heightAttribute, "layout_height");
		} else {
			height = WRAP_CONTENT;
		}
	}

}
