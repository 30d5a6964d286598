/*
 * Positive-button listener for the report confirmation dialog: it ignores the index it receives
 * and submits the report with the reason captured when it was built.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.api.params.ReportRequestParams.Reason;
import com.renvozo.meipai.view.OnItemClickListener;

class ReportConfirmListener implements OnItemClickListener{

	final UserInfoFragment fragment;
	final Reason reason;
	
	ReportConfirmListener(UserInfoFragment fragment , Reason reason){
		this.fragment = fragment;
		this.reason = reason;
	}
	
	@Override
	public void onItemClick(int which) {
		fragment.submitReport(reason);
	}
}
