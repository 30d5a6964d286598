/*
 * Hosts three message pages (comments, trends and system notices) in a ViewPager with a custom
 * action-bar tab strip. onCreate registers the fragment with Notifier, onCreateView builds the
 * pager with MessagePagerAdapter, and onActivityCreated installs the tab view and posts
 * InitRunnable after 40 ms. Badge counts come from the RemindBean kept by PushHelper. selectTab
 * highlights a tab and tells its page to load local data or refresh when the stored counts show
 * new items. Tab and page order is fixed: 0 comments, 1 trends, 2 system.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.push.PayloadBean;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.push.Notifier;
import com.renvozo.meipai.push.PushHelper;
import com.renvozo.meipai.push.PushListener;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.util.debug.Debug;

public class MessageFragment extends ToastFragment implements PushListener {
	
	public static final String TAG = MessageFragment.class.getName();
	/**
	 * Package-visible so TabClickListener, InitRunnable and MessagePagerAdapter can read and drive
	 * it.
	 */
	ViewPager viewPager;
	private MessagePagerAdapter pagerAdapter;
	
	private LinearLayout commentTab;
	private LinearLayout systemTab;
	private LinearLayout trendsTab;
	private TextView commentTabText;
	private TextView systemTabText;
	private TextView trendsTabText;
	private TextView commentBubble;
	private TextView systemBubble;
	private TextView trendsBubble;
	private ImageView commentIcon;
	private ImageView systemIcon;
	private ImageView trendsIcon;
	/**
	 * Created with the field so it already exists when onCallback attaches it to the three tabs.
	 */
	private OnClickListener tabClickListener = new TabClickListener(this);
	
	/**
	 * Filled lazily in selectTab by looking up the pager's fragment tag; each stays null until
	 * that page exists.
	 */
	private MessageCommentFragment commentFragment = null;
	private NoticeFragment systemFragment = null;
	private MessageTrendsFragment trendsFragment = null;
	
	/**
	 * Inflates the action-bar tab layout and fills every tab, label, icon and bubble field.
	 * selectTab dereferences these fields, so this must run before InitRunnable.
	 */
	private View onCallback() {
		View tab = LayoutInflater.from(MeiPaiApplication.getInstance()
				.getApplicationContext())
				.inflate(R.layout.message_actionbar_tab_part, null);
		commentTab = (LinearLayout) tab
				.findViewById(R.id.ll_message_actionbar_tab_comment);
		systemTab = (LinearLayout) tab
				.findViewById(R.id.ll_message_actionbar_tab_system);
		trendsTab = (LinearLayout) tab
				.findViewById(R.id.ll_message_actionbar_tab_trends);

		commentTab.setOnClickListener(tabClickListener);
		systemTab.setOnClickListener(tabClickListener);
		trendsTab.setOnClickListener(tabClickListener);

		commentTabText = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_comment);
		systemTabText = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_system);
		trendsTabText = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_trends);
		commentIcon = (ImageView) tab
				.findViewById(R.id.iv_message_actionbar_tab_comment);
		systemIcon = (ImageView) tab
				.findViewById(R.id.iv_message_actionbar_tab_syetem);
		trendsIcon = (ImageView) tab
				.findViewById(R.id.iv_message_actionbar_tab_trends);
		commentBubble = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_comment_bubbles);
		systemBubble = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_system_bubbles);
		trendsBubble = (TextView) tab
				.findViewById(R.id.tv_message_actionbar_tab_trends_bubbles);

		return tab;
	}

	private void updateCommentBadge(int num) {
		// The bubble fields stay null until the tab view is inflated, so badge updates before that
		// are ignored.
		if (commentBubble != null) {
			setBadgeCount(commentBubble, num);
		}
	}

	/**
	 * Counts above 99 are capped: 5 shows "5", 150 shows "99+", and zero or a negative value hides
	 * the bubble.
	 */
	private void setBadgeCount(TextView tv, int num) {
		if (num > 0) {
			tv.setVisibility(View.VISIBLE);
			if (num > 99) {
				tv.setText("99+");
			} else {
				tv.setText(String.valueOf(num));
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * The trends bubble shows the RemindBean's message count and the system bubble its notice
	 * count.
	 */
	void updateBadges(RemindBean rb) {
		updateCommentBadge(rb.getComment());
		updateTrendsBadge(rb.getMessage());
		updateSystemBadge(rb.getNotice());
	}

	/**
	 * choose tab to select
	 * 
	 * @param rb
	 * @return 优先跳转到评论tab，其次跳转到动态tab，最后跳转到通知tab
	 */
	int pickUnreadTab(RemindBean rb) {
		// Example: 0 comments, 0 trends and 4 notices gives 2. All zero falls back to 0, the
		// comment tab.
		int index = 0;
		int trends = rb.getMessage();
		int comment = rb.getComment();
		int system = rb.getNotice();
		if (comment > 0) {
			index = 0;
		} else if (trends > 0) {
			index = 1;
		} else if (system > 0) {
			index = 2;
		} else {
			index = 0;
		}
		return index;
	}

	private void updateTrendsBadge(int num) {
		if (trendsBubble != null) {
			setBadgeCount(trendsBubble, num);
		}
	}

	private void updateSystemBadge(int num) {
		if (systemBubble != null) {
			setBadgeCount(systemBubble, num);
		}
	}

	/**
	 * Highlights the tab at position and decides whether its page should load local data or
	 * refresh. A page is found under the "android:switcher:<pagerId>:<position>" tag that
	 * FragmentPagerAdapter gives its items, so it is null, and nothing loads, until the pager has
	 * created it. Each branch compares the page's newest created-at time with the RemindBean
	 * timestamp. A value of -1 on a loaded page means nothing local yet. Otherwise, a positive
	 * unread count with a differing timestamp means pushed data is pending.
	 */
	final void selectTab(int position) {
		RemindBean bean = PushHelper.getRemindBean(MeiPaiApplication
				.getInstance().getApplicationContext());
		long timestamp = bean.getTimestamp();
		switch (position) {
		case 0:
			// Only the selected tab shows its label. The others use INVISIBLE rather than GONE, so
			// they keep their space in the strip.
			commentTabText.setVisibility(View.VISIBLE);
			systemTabText.setVisibility(View.INVISIBLE);
			trendsTabText.setVisibility(View.INVISIBLE);
			commentIcon.setSelected(true);
			systemIcon.setSelected(false);
			trendsIcon.setSelected(false);
			// refresh or reload individually
			if (commentFragment == null) {
				commentFragment = (MessageCommentFragment) getChildFragmentManager()
						.findFragmentByTag(
								"android:switcher:"
										+ viewPager.getId() + ":" + position);
			}
			
			if (commentFragment != null) {
				long latest = commentFragment.getLastCreatedAt();
				// Example: latest -1 on a loaded page calls refreshInBackground. Latest 1000 with
				// timestamp 2000 and 3 unread comments calls notifyEmptyState instead.
				if (latest == -1 && commentFragment.isLoaded()) {
					// no local data yet
					commentFragment.refreshInBackground();
				} else {
					if (bean.getComment() > 0
							&& latest != timestamp) {
						// push new data pending
						commentFragment.notifyEmptyState();
					}
				}
			}
			
			break;
		case 1:
			commentTabText.setVisibility(View.INVISIBLE);
			systemTabText.setVisibility(View.INVISIBLE);
			trendsTabText.setVisibility(View.VISIBLE);
			commentIcon.setSelected(false);
			systemIcon.setSelected(false);
			trendsIcon.setSelected(true);
			
			if (trendsFragment == null) {
				trendsFragment = (MessageTrendsFragment) getChildFragmentManager()
						.findFragmentByTag(
								"android:switcher:"
										+ viewPager.getId() + ":" + position);
			}
			if (trendsFragment != null) {
				long latest = trendsFragment.getLatestCreatedAt();
				// Same pattern as the comment tab, but gated by isLoaded and the message count.
				if (latest == -1 && trendsFragment.isLoaded()) {
					trendsFragment.loadLocalMessages();
				} else {
					if (bean.getMessage() > 0
							&& latest != timestamp) {
						// push new data pending
						trendsFragment.triggerRefresh();
					}
				}
			}
			break;
		case 2:
			commentTabText.setVisibility(View.INVISIBLE);
			systemTabText.setVisibility(View.VISIBLE);
			trendsTabText.setVisibility(View.INVISIBLE);
			commentIcon.setSelected(false);
			systemIcon.setSelected(true);
			trendsIcon.setSelected(false);
			
			if (systemFragment == null) {
				systemFragment = (NoticeFragment) getChildFragmentManager()
						.findFragmentByTag(
								"android:switcher:"
										+ viewPager.getId() + ":" + position);
			}
			if (systemFragment != null) {
				long latest = systemFragment.getLatestCreatedAt();
				// The system page is gated by isViewCreated and the notice count.
				if (latest == -1 && systemFragment.isViewCreated()) {
					systemFragment.loadLocalData();
				} else {
					if (bean.getNotice() > 0
							&& latest != timestamp) {
						//push new data pending
						systemFragment.scheduleRefresh();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Push callback from Notifier; only the comment bubble is updated here.
	 */
	@Override
	public void onPayload(Object payload) {
		PayloadBean pb = (PayloadBean) payload;
		// The counts Notifier kept (a payload may carry none), not the payload's own.
		updateCommentBadge(PushHelper.getCommentCount(MeiPaiApplication.getInstance()
				.getApplicationContext()));
	}
	
	/**
	 * Cancels the pending notification of the given type and reads the latest RemindBean. It then
	 * applies the bean through RemindUpdateRunnable via runOnUiThread, so the method can be called
	 * from any thread.
	 */
	public void showDialogOnUi(String type) {
		Notifier.getInstance().cancelByType(type);
		RemindBean bean = PushHelper.getRemindBean(MeiPaiApplication
				.getInstance().getApplicationContext());
		// When detached it returns without updating badges, but the notification has already been
		// cancelled.
		if (getBaseActivity() == null)
			return;
		getBaseActivity().runOnUiThread(new RemindUpdateRunnable(this, bean));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.verbose(TAG, TAG+"-onActivityCreated");
		
		ActionBar actionBar = getBaseActivity().getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(onCallback(), new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		
		// InitRunnable runs at least 40 ms later, after this method has returned, so the tab view
		// it uses is already installed.
		Handler handler = new Handler();
		handler.postDelayed(new InitRunnable(this), 40);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Paired with unregisterObserver in onDestroy.
		Notifier.getInstance().registerObserver(this);
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Debug.debug(TAG, TAG+"-onCreateView");
		final View view = inflater.inflate(R.layout.message_fragment, container,
				false);
		viewPager = (ViewPager) view.findViewById(R.id.vp_message);
		// Keeps one page on each side of the current one; with three pages, selecting the middle
		// one keeps all three alive.
		viewPager.setOffscreenPageLimit(1);
		pagerAdapter=new MessagePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Notifier.getInstance().unregisterObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.debug(TAG, TAG+"-onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Debug.debug(TAG, TAG+"-onStart");
	}

}
