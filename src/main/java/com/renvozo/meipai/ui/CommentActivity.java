package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.CommentFragment;

/**
 * Hosts CommentFragment: a comment on the photo KEY_BUNDLE_PHOTO_ID, or a reply to the comment
 * KEY_BUNDLE_COMMENT_ID when that extra is there. Openers leave the comment id out for a comment
 * on the photo, which the fragment knows as -1.
 */
public class CommentActivity extends MPBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// A recreated screen gets its fragment back from the fragment manager.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = getIntent();
		CommentFragment fragment = CommentFragment.newInstance(intent.getLongExtra("KEY_BUNDLE_PHOTO_ID", -1),
				intent.getLongExtra("KEY_BUNDLE_COMMENT_ID", -1), intent.getLongExtra("KEY_BUNDLE_USER_ID", -1),
				intent.getStringExtra("KEY_BUNDLE_USER_NAME"), intent.getBooleanExtra("KEY_BUNDLE_IS_REPLY_WHISPER", false));
		replaceFragment(fragment, CommentFragment.COMMENT_FRAGMENT_TAG, R.id.container, false);
	}
}
