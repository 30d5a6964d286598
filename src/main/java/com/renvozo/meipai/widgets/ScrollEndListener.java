package com.renvozo.meipai.widgets;

import android.widget.TextView;

import com.renvozo.meipai.widgets.wheel.OnWheelScrollListener;
import com.renvozo.meipai.widgets.wheel.WheelView;

/**
 * Updates resultView from both wheels when scrolling stops; the start of scrolling is ignored.
 */
final class ScrollEndListener implements OnWheelScrollListener {
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final TextView resultView;

    ScrollEndListener(WheelView provinceWheel, WheelView cityWheel, TextView resultView) {
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.resultView = resultView;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        CityPickerData.updateResult(provinceWheel, cityWheel, resultView);
    }
}
