/*
 * Binds one report reason at construction and sends it as the report when any item is clicked. The
 * item index is not read.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.params.ReportRequestParams;
import com.renvozo.meipai.view.OnItemClickListener;

class ReportReasonClickListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;
    final ReportRequestParams.Reason reason;

    ReportReasonClickListener(final PhotoDetailFragment fragment, final ReportRequestParams.Reason reason) {
        this.fragment = fragment;
        this.reason = reason;
    }

    @Override
    public void onItemClick(int i) {
        fragment.sendReport(reason);
    }
}
