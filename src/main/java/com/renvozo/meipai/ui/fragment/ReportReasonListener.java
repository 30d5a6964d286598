package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.params.ReportRequestParams;
import com.renvozo.meipai.view.OnItemClickListener;

/**
 * Maps the menu index to a report reason in menu order. Any other index still calls showReportDialog,
 * with a null reason.
 */
class ReportReasonListener implements OnItemClickListener {
    final PhotoDetailFragment fragment;

    ReportReasonListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        ReportRequestParams.Reason reason = null;
        switch (i) {
            case 0:
                reason = ReportRequestParams.Reason.PORNOGRAPHIC_PICTURES;
                break;
            case 1:
                reason = ReportRequestParams.Reason.SPAM;
                break;
            case 2:
                reason = ReportRequestParams.Reason.POLITICS;
                break;
            case 3:
                reason = ReportRequestParams.Reason.FILE_PHOTO;
                break;
            default:
                break;
        }
        fragment.showReportDialog(reason);
    }
}
