package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Pages through a user's avatars ("extra_image" is the first page, "EXTRA_AVATAR_LIST" the list).
 * The title shows "n/total". The bars hide a while after opening; a tap on the picture brings them
 * back for a while, or hides them at once.
 */
public class AvatarDetailActivity extends MPCacheFragmentActivity implements View.OnClickListener {

	/** How long the bars stay up after they were shown. */
	private static final long AUTO_HIDE_DELAY = 3000;

	ArrayList<AvatarBean> avatarList;
	int currentPosition;
	AvatarPagerAdapter pagerAdapter;
	View decorView;
	/** Written on the timer thread, read by taps on the UI thread. */
	private volatile boolean barsShown = true;
	/** One timer runs every toggle, so toggles keep the order they were asked in. */
	private Timer timer;

	@Override
	protected FetcherType getFetcherType() {
		return FetcherType.NET_FETCHER;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar_detail);
		decorView = getWindow().getDecorView();
		avatarList = (ArrayList<AvatarBean>) getIntent().getSerializableExtra("EXTRA_AVATAR_LIST");
		currentPosition = getIntent().getIntExtra("extra_image", 0);

		pagerAdapter = new AvatarPagerAdapter(this, getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_avatar);
		pager.setAdapter(pagerAdapter);
		AvatarPageChangeListener pageListener = new AvatarPageChangeListener(this);
		pager.setOnPageChangeListener(pageListener);
		pager.setCurrentItem(currentPosition);
		// Page 0 is already current, so the listener is not called for it; the title is set here.
		pageListener.onPageSelected(currentPosition);

		timer = new Timer();
		timer.schedule(new AvatarAutoHideTask(this), AUTO_HIDE_DELAY);
	}

	@Override
	public void onClick(View v) {
		// Pending toggles are dropped, so only this tap's toggles run.
		timer.cancel();
		timer = new Timer();
		if (barsShown) {
			timer.schedule(new AvatarAutoHideTask(this), 0);
		} else {
			timer.schedule(new AvatarAutoShowTask(this), 0);
			timer.schedule(new AvatarAutoHideTask(this), AUTO_HIDE_DELAY);
		}
	}

	/** Hides shown bars or shows hidden ones; callable from any thread. */
	void toggleBarVisibility() {
		barsShown = !barsShown;
		if (barsShown) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					getSupportActionBar().show();
				}
			});
		} else {
			runOnUiThread(new HideSystemUiRunnable(this));
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
