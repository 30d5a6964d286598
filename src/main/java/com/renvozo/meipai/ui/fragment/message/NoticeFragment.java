/*
 * Shows a paged, pull-to-refresh list of notices. Every load goes through loadPage, using one
 * shared request-params object and a page counter. The callback and the local-load thread post
 * their results as numbered messages, and the handler then changes notices, the adapter, the list
 * mode and the footer. The refresh listener reads the list's pull mode to choose between reloading
 * page 1 and fetching the next page.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.NoticeApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.util.bitmapfun.util.ImageWorker;

import java.util.ArrayList;

public class NoticeFragment extends CacheListFragment {

	public static final String	TAG			= NoticeFragment.class.getName();

	private CommentParams2		requestParams;
	/**
	 * Holds the last requested page. Refresh sets it to 1, load-more increments it before the
	 * request, and a failed request (message 2) decrements it. So after a failed request for page
	 * 4, the next load-more asks for page 4 again.
	 */
	int							page;
	PullToRefreshListView		listView;
	TextView					emptyView;

	NoticeAdapter				adapter;

	ArrayList<NoticeBean>		notices;
	ImageWorker					imageWorker;
	private View				footerView;
	/**
	 * Records whether the no-more footer should show. onStop detaches the view but leaves this
	 * true, so onStart can attach it again.
	 */
	private boolean				footerAdded;

	/**
	 * The refresh listener reads and clears this, so the first pull-from-start shows an empty
	 * last-updated label.
	 */
	boolean firstLoad = true;

	public static NoticeFragment onCallback() {
		NoticeFragment newFragment = new NoticeFragment();
		return newFragment;
	}

	Handler							handler				= new NoticeHandler(this);
	private AdapterView.OnItemClickListener	itemClickListener	= new NoticeClickListener(this);

	private boolean	viewCreated		= false;


	/**
	 * The params object is reused across requests, so only its page changes, while the OAuth data
	 * is reloaded from preferences on each call.
	 */
	private void loadPage(int page) {
		final OauthBean oauth = OauthPreferences
				.loadOauth(MeiPaiApplication.getInstance()
						.getApplicationContext());
		NoticeApi searchApi = new NoticeApi(oauth);
		requestParams.setPage(page);
		searchApi.getNotices(requestParams, new NoticeCallback(this));
	}

	void sendNotices(ArrayList<NoticeBean> list, int msgType) {
		final Bundle bundle = new Bundle();
		// The handler's case 3 reads the list back under this same key.
		bundle.putSerializable("KEY_BUNDLE_NOTICE_LIST", list);
		Message msg = new Message();
		msg.what = msgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	final void openUserHomepage(final int position) {
		Intent intent = new Intent(getCacheActivity(),
				UserHomepageActivity.class);
		// position must be a valid index into notices, or get throws.
		intent.putExtra("ARG_UID", notices
				.get(position).getUser().getId());
		startActivity(intent);
	}

	final void addFooter() {
		// The footer is inflated once and then reused, so repeated add and remove cycles attach
		// the same view.
		if (footerView == null) {
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance())
					.inflate(
							R.layout.user_homepage_item_footer_nomorephotoes,
							null);
		}
		listView.getRefreshableView().addFooterView(footerView);
		footerAdded = true;
	}

	final void removeFooter() {
		listView.getRefreshableView().removeFooterView(footerView);
		footerAdded = false;
	}

	final void loadNextPage() {
		page++;
		loadPage(page);
	}

	final void refreshNotices() {
		page = 1;
		loadPage(page);
	}

	final void openOfficialHomepage() {
		Intent intent = new Intent(getCacheActivity(),
				UserHomepageActivity.class);
		intent.putExtra("ARG_UID", 24628998L);
		startActivity(intent);
	}

	public void loadLocalData() {
		Thread thread = new LocalLoadThread(this);
		thread.start();
	}

	public boolean isViewCreated() {
		return viewCreated;
	}

	public void scheduleRefresh() {
		if (handler != null) {
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Returns -1 when the list is missing or empty, so callers must treat a negative result as
	 * meaning there is no data.
	 */
	public long getLatestCreatedAt() {
		if (notices != null && notices.size() > 0) {
			return Long.valueOf(notices.get(0).getCreated_at());
		}
		return -1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		imageWorker = getCacheActivity().getImageFetcher();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new CommentParams2();
		notices = new ArrayList<NoticeBean>();
		// The data and adapter are created here rather than in onCreateView, so they outlive view
		// recreation and are reattached to each new list view.
		adapter = new NoticeAdapter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater
				.from(MeiPaiApplication.getInstance().getApplicationContext())
				.inflate(R.layout.message_system_fragment, container, false);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_message_system);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		emptyView = (TextView) view.findViewById(R.id.tv_message_system_no_data);
		// isViewCreated reports this flag, so callers can tell whether listView and emptyView
		// exist yet.
		viewCreated = true;
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageWorker = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (footerAdded) {
			addFooter();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (footerAdded) {
			listView.getRefreshableView()
					.removeFooterView(footerView);
		}
	}
}
