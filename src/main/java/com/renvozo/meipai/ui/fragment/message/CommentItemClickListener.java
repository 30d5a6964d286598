/*
 * Turns a tap on a comment row into a choice dialog. It converts the ListView position to a
 * commentList index and checks whether the commented photo belongs to the logged-in user. For the
 * user's own photos it shows a three-item menu (reply, delete, photo detail) handled by
 * OwnCommentActionListener. Otherwise it shows a two-item menu (reply, photo detail) handled by
 * OtherCommentActionListener. Both receive the index and the private flag.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

class CommentItemClickListener implements OnItemClickListener {

	final MessageCommentFragment fragment;
	public CommentItemClickListener(MessageCommentFragment frag) {
		fragment=frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,final int position,
			long id) {
		// list positions include the header row
		final int realPos=position-1;
		// Taps on the header (position 0, realPos -1) or on anything past the end of the list show
		// no dialog.
		if (realPos >= 0 && realPos < fragment.commentList.size()) {
			// Any nonzero in-private-to uid marks the comment as private; the flag is later handed
			// to the reply action.
			final boolean isPrivate = fragment.commentList.get(realPos).getComment().getIn_private_to_uid() != 0;
			AlertDialogBuilder builder = new AlertDialogBuilder(
					fragment.getBaseActivity());
			builder.setTitle(R.string.prompt);
			long uid = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
					.getApplicationContext()).getUid();
			// Delete is offered only when the photo's uid equals the logged-in uid from
			// OauthPreferences. The menu indexes therefore differ between the two branches: "see
			// photo detail" is item 2 here and item 1 below.
			if (fragment.commentList.get(realPos).getComment().getPhoto()
					.getUid() == uid) {
				builder.setItems(new String[] { fragment.getString(R.string.reply),
						fragment.getString(R.string.common_delete), fragment.getString(R.string.see_photo_detail) },
						new OwnCommentActionListener(this,realPos,isPrivate));
			} else {
				builder.setItems(new String[] { fragment.getString(R.string.reply),
						fragment.getString(R.string.see_photo_detail) },
						new OtherCommentActionListener(this,realPos,isPrivate));
			}
			builder.create().show(fragment.getBaseActivity()
					.getSupportFragmentManager(), AlertDialogFragment.TAG);
		} 
	}
}
