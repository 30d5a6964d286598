/*
 * Wheel scroll listener that refreshes the result text from both wheels each time a scroll
 * finishes.
 */
package com.renvozo.meipai.widgets;

import android.widget.TextView;

import com.renvozo.meipai.widgets.wheel.WheelScrollListener;
import com.renvozo.meipai.widgets.wheel.WheelView;

final class ScrollEndListener implements WheelScrollListener {
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final TextView resultView;

    ScrollEndListener(WheelView provinceWheel, WheelView cityWheel, TextView resultView) {
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.resultView = resultView;
    }

    /**
     * Scroll start needs no work; the result is only rebuilt after the wheels settle.
     */
    @Override
    public void onScrollStarted(WheelView wheel) {

    }

    @Override
    public void onScrollFinished(WheelView wheel) {
        // Reads both wheels' current positions into the result view after any wheel settles.
        CityPickerData.updateResult(provinceWheel, cityWheel, resultView);
    }
}
