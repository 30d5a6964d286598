/*
 * Maps the index chosen in the report-reason list to a report reason and asks the fragment to show
 * the confirmation dialog for it.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.api.params.ReportRequestParams.Reason;
import com.renvozo.meipai.view.OnItemClickListener;

class ReportReasonListener implements OnItemClickListener{

	final UserInfoFragment fragment;
	
	ReportReasonListener(UserInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(int which) {
		Reason reason = null;
		// Indexes 0 to 3 follow the order of the four reason strings in the fragment's reason
		// dialog; any other index passes reason on as null.
		switch (which) {
		case 0:
			reason = Reason.PORNOGRAPHIC_PICTURES;
			break;
		case 1:
			reason = Reason.SPAM;
			break;
		case 2:
			reason = Reason.HARASSMENT;
			break;
		case 3:
			reason = Reason.FILE_PHOTO;
			break;
		}
		fragment.showReportConfirm(reason);
	}

}
