/*
 * Applies a chosen filter as a progress task. doWork hands the category, the filter id and the
 * filter's statistics id to the UploadPhotoFragment reached through the listener. The context and
 * cancel flag go to BaseProgressTask.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.Context;

import com.renvozo.meipai.view.BaseProgressTask;

class FilterApplyTask extends BaseProgressTask {
    final FilterSelectListener listener;
    final int type;
    final int filterId;
    final EffectFilter filter;

    FilterApplyTask(FilterSelectListener listener, Context context, boolean canCancel,
                    int type, int filterId, EffectFilter filter) {
        super(context, canCancel);
        this.listener = listener;
        this.type = type;
        this.filterId = filterId;
        this.filter = filter;
    }

    @Override
    public void doWork() {
        listener.fragment.applyFilter(type, filterId, filter.statisticsId);
    }
}
