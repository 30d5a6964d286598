/*
 * Lets the user edit a caption and share a photo to one of two platforms chosen by shareType: 0
 * uses the Weibo caption and a 130 limit, 1 the Qzone caption and a 110 limit. newInstance packs
 * the photo and type into arguments, onCreateView restores them and builds the views, and
 * onActivityCreated either starts account binding or shows the keyboard. CommentTextWatcher2 keeps
 * wordCount current, and the send item validates it and submits through PhotoApi.
 * CommentRequestCallback, CommentHandler2 and the bind callbacks report back through the shared
 * handler and package-visible fields. The emoji panel and the soft keyboard take turns, tracked by
 * emotionVisible.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbyQQ;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.CommentParams;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

/**
 * 分享到第三方平台界面.
 */
public class CommentFragment2 extends ToastFragment {

	private PhotoBean photoBean;

	public static final String TAG = CommentFragment2.class.getName();
	/**
	 * Pending authorizations, kept so onActivityResult can forward the result; each is cleared
	 * after one forward.
	 */
	private OauthbySinaWeibo weiboOauth = null;
	private OauthbyQQ qqOauth = null;
	ImageButton modeButton;

	EditText commentEditText;
	TextView limitText;

	FrameLayout emotionContainer;
	private EmojiFragment emotionFragment;

	/**
	 * True while the emoji panel replaces the keyboard; the click, long-click, dialog, callback
	 * and bind paths all read or reset it.
	 */
	public boolean emotionVisible = false;
	/**
	 * Set just before the share request and cleared by the CommentRequestCallback handlers, so
	 * send taps while a request is out are ignored.
	 */
	boolean submitting = false;

	private boolean enabled = true;
	UserBean currentUser;
	/**
	 * Length of the current text as counted by CommentTextWatcher2; validateWordCount compares it
	 * to the platform limit.
	 */
	long wordCount;
	/**
	 * 0 selects the Weibo flow and 1 the QQ flow; other values match no case in the switches.
	 */
	int shareType;

	/** 分享用的参数. */
	private CommentParams shareParams;
	/**
	 * Handler() binds to the looper of the thread constructing the fragment; callbacks send
	 * messages 1 and 2 here and the keyboard tasks are delayed through it.
	 */
	Handler handler = new CommentHandler2(this);

	/**
	 * Throws at once on a null photo because onCreateView reads it without a check;
	 * onSaveInstanceState writes the same two keys again.
	 */
	public static CommentFragment2 newInstance(int shareType,
			PhotoBean photoBean) {
		if (photoBean == null) {
			throw new NullPointerException("photoBean is null!");
		}
		CommentFragment2 fragment = new CommentFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("KEY_BUNDLE_PHOTO", photoBean);
		bundle.putInt("KEY_BUNDLE_SHARE_TYPE", shareType);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 隐藏键盘.
	 */
	final void hideKeyboard() {

		// Runs HideKeyboardTask 50 ms later through the handler; the activity is looked up only
		// when the task runs.
		handler.postDelayed(new HideKeyboardTask(this), 50);
	}

	/**
	 * 显示键盘.
	 */
	final void showKeyboard() {
		// Same 50 ms deferral; ShowKeyboardTask reads commentEditText and the activity when it
		// runs.
		handler.postDelayed(new ShowKeyboardTask(this), 50);
	}

	/**
	 * 验证文字数量.
	 * 
	 * @return true表示通过验证
	 */
	private boolean validateWordCount() {
		// Starts false, so a shareType other than 0 or 1 always fails. Example: 135 counted
		// characters with shareType 0 exceed 130, so the dialog is shown and false returned;
		// exactly 130 passes.
		boolean result = false;
		switch (shareType) {

		case 0:
			if (wordCount <= 130) {
				result = true;
			}
			break;
		case 1:
			if (wordCount <= 110) {
				result = true;
			}
			break;
		}
		if (result == false) {
			// The dialog's listener closes an open emoji panel when an item is tapped, which
			// brings the keyboard back.
			showConfirmDialogRes(R.string.input_excess, new KeyboardStateListener(this));
		}

		return result;
	}

	/**
	 * 提交评论.
	 */
	private void submitComment() {
		// Drops taps while a request is in flight; the callback clears the flag.
		if (submitting) {
			return;
		}

		
		// Without a network only a toast is shown and submitting stays false, so the user can
		// retry.
		if(!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())){
			this.showToastResSafely(R.string.error_no_net);
		}else{
			String result = commentEditText.getText().toString().trim();

			// An empty or whitespace-only entry falls back to the photo's source text as the share
			// content.
			if (TextUtils.isEmpty(result)) {
				String content = photoBean.getSource();
				shareParams = new CommentParams(photoBean.getId(), content);
			} else {
				SpannableStringBuilder wordtospan = new SpannableStringBuilder();
				// Non-empty text goes through EmojiParser so emoji spans become their text form
				// before sending.
				wordtospan = EmojiParser.buildPlaceholderSpannable(result);
				shareParams = new CommentParams(photoBean.getId(), EmojiParser.replaceSpansWithText(wordtospan));
			}
	
			// Platform marker on the request: state 1 for Weibo, flags 1 for QQ.
			switch (shareType) {
			case 0:
				shareParams.setState(1);
				break;
			case 1:
				shareParams.setFlags(1);
				break;
			}
	
			PhotoApi photoApi = new PhotoApi(OauthPreferences
					.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()));
	
			// Set only once the request is about to go out, so the earlier return paths leave the
			// fragment able to resend.
			submitting = true;
			photoApi.sharePhoto(shareParams, new CommentRequestCallback(this));
		}
	}

	/**
	 * 发布成功，关闭Activity.
	 */
	final void finishActivity() {
		// Skips finishing when there is no host activity; runOnUiThread makes the finish happen on
		// the UI thread whatever thread calls this.
		if (getBaseActivity() != null) {
			getBaseActivity().runOnUiThread(new FinishActivityTask(this));
		}
	}

	/**
	 * 进行QQ绑定.
	 */
	final void bindQQ() {
		// Resets the panel flag before authorization starts; keeping qqOauth lets onActivityResult
		// forward the result.
		emotionVisible = false;
		qqOauth = new OauthbyQQ(getBaseActivity(), OauthbyQQ.Type.BIND);
		qqOauth.login(new QqBindCallback(this), new FinishCallback(this));
	}

	/**
	 * 进行微博绑定.
	 */
	final void bindWeibo() {
		// As bindQQ; canceling the Weibo flow runs OauthFinishCallback, which finishes the
		// activity.
		emotionVisible = false;
		weiboOauth = new OauthbySinaWeibo(getBaseActivity(),
				OauthbySinaWeibo.Type.BIND);
		weiboOauth.login(new WeiboBindCallback(this), new OauthFinishCallback(this));
	}

	/**
	 * 切换模式.
	 */
	final void toggleEmotionPanel() {
		// Flips first, then branches on the new value: true opens the panel in place of the
		// keyboard, false brings the keyboard back.
		emotionVisible = !emotionVisible;
		if (emotionVisible) {
			hideKeyboard();
			modeButton.setImageResource(R.drawable.ic_keyboard);
			emotionContainer.setVisibility(View.VISIBLE);
			// The emoji fragment is created and added to the container only once; later openings
			// just show the container. Emoji are sized to the edit text's text size.
			if (emotionFragment == null) {
				emotionFragment = EmojiFragment.onCallback();
				emotionFragment.setEmojiSize(commentEditText.getTextSize());
				emotionFragment.setInputListener(emotionListener);
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				
				transaction.add(R.id.fl_comment_emotion, emotionFragment);
				
				transaction.commit();
			}
		} else {
			showKeyboard();
			modeButton.setImageResource(R.drawable.ic_emotion);
			emotionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the container only; emotionVisible and the button icon are left as they are.
	 */
	public void onCallback() {
		emotionContainer.setVisibility(View.GONE);
	}

	@Override
	public void setTitleData(Menu2 menu) {
		super.setTitleData(menu);
		// Item id 0 is the send action handled in setMessageData.
		menu.addItem(0).setTitleRes(R.string.common_send);
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		switch (item.getId()) {
		case 0:
			// Submission runs only after the length check passes.
			if (validateWordCount())
				submitComment();
			break;
		case R.id.mp_actionbar_home_as_up:
			getBaseActivity().finish();
			break;
		}
	}

	public void showEmotionContainer() {
		emotionContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The logged-in uid picks the stored user; if no row exists, currentUser stays null and
		// the keyboard is shown without a binding check.
		long uid = OauthPreferences
				.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()).getUid();
		currentUser = UserDbHelper.getInstance().queryByUid(uid);
		switch (shareType) {
		case 0:
			// A known user who lacks the binding for the chosen platform is sent to bind first
			// instead of getting the keyboard.
			if (currentUser != null && !currentUser.isBindWeibo()) {
				showToastResSafely(R.string.weibo_not_bind);
				bindWeibo();
			} else {
				showKeyboard();
			}
			break;
		case 1:
			if (currentUser != null && !currentUser.isBindQQ()) {
				showToastResSafely(R.string.qq_not_bind);
				bindQQ();
			} else {
				showKeyboard();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each pending authorization receives the result once and is then dropped, so later
		// activity results are not passed to it.
		if (weiboOauth != null) {
			weiboOauth.onActivityResult(requestCode, resultCode, data);
			weiboOauth = null;
		}

		if (qqOauth != null) {
			qqOauth.onActivityResult(requestCode, resultCode, data);
			qqOauth = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved state wins over arguments, so values written in onSaveInstanceState are used after
		// recreation.
		if (savedInstanceState != null) {
			photoBean = (PhotoBean) savedInstanceState
					.getSerializable("KEY_BUNDLE_PHOTO");
			shareType = savedInstanceState.getInt("KEY_BUNDLE_SHARE_TYPE");
		} else {
			photoBean = (PhotoBean) getArguments().getSerializable(
					"KEY_BUNDLE_PHOTO");
			shareType = getArguments().getInt("KEY_BUNDLE_SHARE_TYPE");
		}
		getMPActivity().getActionBarManager().reset();
		View view = inflater.inflate(R.layout.comment_fragment, container,
				false);
		modeButton = (ImageButton) view.findViewById(R.id.btn_change_mode);
		// The mode button and the edit text share one click listener, which switches on view id.
		modeButton.setOnClickListener(clickListener);
		commentEditText = (EditText) view.findViewById(R.id.et_comment);
		// The watcher is attached before the caption is set below, so setting it already computes
		// wordCount and the counter.
		commentEditText.addTextChangedListener(textWatcher);
		commentEditText.requestFocus();
		commentEditText.setOnClickListener(clickListener);
		// The long-press listener clears emotionVisible and returns false, so normal long-press
		// handling still happens.
		commentEditText.setOnLongClickListener(new CommentLongClickListener(this));
		limitText = (TextView) view.findViewById(R.id.tv_comment_limit);
		emotionContainer = (FrameLayout) view.findViewById(R.id.fl_comment_emotion);

		// Defaults that stay in place only when shareType matches neither case.
		String title = getString(R.string.share_2_external_platform_sina_weibo);
		String limit = getString(R.string.share_2_external_platform_qzone);
		String comment = null;
		switch (shareType) {
		case 0:
			// Preset to the limit; setting the caption at the end replaces it with the real count
			// through the watcher.
			wordCount = 130;
			title = getString(R.string.share_2_external_platform_sina_weibo);
			limit = getString(R.string.share_2_external_platform_weibo_limit);
			comment = photoBean.getWeibo_share_caption();
			// Removes the first '@' when the photo's user is not bound, e.g. '@name hi' becomes
			// 'name hi'.
			if (!photoBean.getUser().isBindWeibo()) {
				comment = comment.replaceFirst("@", "");
			}
			break;
		case 1:
			wordCount = 110;
			title = getString(R.string.share_2_external_platform_qzone);
			limit = getString(R.string.share_2_external_platform_qzone_limit);
			comment = photoBean.getQzone_share_caption();
			if(!photoBean.getUser().isBindQQ()){
				comment = comment.replaceFirst("@", "");
			}
			break;
		}

		getMPActivity().getActionBarManager().setTitle(
				title);

		// This platform text is overwritten by the watcher's remaining count as soon as the
		// caption is set on the next line.
		limitText.setText(limit);
		commentEditText.setText(comment);
		// Puts the cursor at the start of the caption.
		commentEditText.setSelection(0);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Debug.error(TAG, "onDestroyView");
		// Hides the keyboard only when something has focus and KeyboardUtil reports it shown.
		if (getBaseActivity().getCurrentFocus() != null
				&& KeyboardUtil.getKeyboardState(getBaseActivity()).equals(
						"keyboard_show")) {
			hideKeyboard();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.error(TAG, "onPause");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.error(TAG, "onresume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same keys newInstance uses, so onCreateView can read either source.
		outState.putSerializable("KEY_BUNDLE_PHOTO", photoBean);
		outState.putInt("KEY_BUNDLE_SHARE_TYPE", shareType);
	}

	@Override
	public void onStop() {
		super.onStop();
		Debug.error(TAG, "onStop");
	}

	/**
	 * These listeners hold this fragment; they exist from construction, before onCreateView
	 * attaches them to the views.
	 */
	private TextWatcher textWatcher = new CommentTextWatcher2(this);
	private View.OnClickListener clickListener = new CommentClickListener(this);
	EmojiInputListener emotionListener = new EmotionInsertListener(this);

}
