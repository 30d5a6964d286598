/*
 * Shows Sina Weibo users recommended to the signed-in user and lets them open a user's homepage to
 * follow or unfollow. onCreate starts loading: with no network it runs a background
 * RecommendLoadRunnable; with a network it checks the weibo binding and either starts the bind
 * flow or requests friends, showing a progress dialog. Results travel through callback objects and
 * a Handler that carries the list in a Bundle. When a homepage returns, the changed user's follow
 * state is updated and the user is moved within the list.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.bean.user.RemmendWeiboUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.RemmendWeiboUserDao;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

/**
 * 关注新浪微博好友
 */
public class AddWeiboFriendsFragment extends CacheListFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = AddWeiboFriendsFragment.class.getName();
	
	private ListView listView;
	TextView              nodataView;
	RecommendUserAdapter adapter;
	ArrayList<RemmendWeiboUser>   remmendUsers;
	UserBean currentUser;
	ImageWorker           imageFetcher;
	ProgressDialogFragment progressDialog;
	private OauthbySinaWeibo weiboOauth = null;
	/**
	 * Created when the fragment is constructed, so it posts to the looper of the constructing
	 * thread. sendFriendsMessage delivers the list through this handler.
	 */
	Handler handler = new FriendsHandler2(this);
	
	
	
	/**
	 * Description: 有网络时检查是否绑定新浪微博并获取推荐好友，否则启动后台加载线程
	 */

	private void onCallback() {
		// The branch is inverted from what the name suggests: no network starts the background
		// thread, while an available network goes to the binding check.
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			loadFromNetwork();
		} else {
			checkWeiboBinding();
		}
	}	

	void openUserHomepage(int position) {
		Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(),
				UserHomepageActivity.class);
		// Request code 1 is what onActivityResult uses to recognise a return from a homepage.
		intent.putExtra("ARG_UID", remmendUsers.get(position).getUser().getId());
		startActivityForResult(intent, 1);
	}

	void saveFriends(ArrayList<RemmendWeiboUser> array) {
		// 要把推荐微博好友插入数据库
		RemmendWeiboUserDao.getInstance().insertRemmendWeiboUsers(array);
	}	

	void sendFriendsMessage(ArrayList<RemmendWeiboUser> friends, int msgType) {
		Message msg = new Message();
		msg.what = msgType;
		Bundle b = new Bundle();
		// The list goes into the Bundle as a Serializable under this key, with the message type in
		// what.
		b.putSerializable("KEY_BUNDLE_REMMEND_WEIBO_FRIENDS_LIST", friends);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	private void loadFromNetwork() {
		Thread t = new Thread(new RecommendLoadRunnable(this));
		t.start();
	}


	private void checkWeiboBinding() {
		OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
				.getApplicationContext());
		
		// The local user is looked up by the uid of the stored OAuth record.
		currentUser = UserDbHelper.getInstance().queryByUid(oauth.getUid());
		// Binding starts only for a known user who is not bound. An unknown user (null) goes
		// straight to fetching friends.
		if (currentUser != null && !currentUser.isBindWeibo()) {
			showToastResSafely(R.string.weibo_not_bind);
			startWeiboBind();
		} else {
			fetchRecommendedFriends();
		}
	}

	final void fetchRecommendedFriends() {
		OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
				.getApplicationContext());
		UserAPI api=new UserAPI(oauth);
		// The dialog is created once and shown again on each later fetch.
		if (progressDialog == null) {
			progressDialog = ProgressDialogFragment.newInstance(getString(R.string.progressing));
		}
		progressDialog.show(getCacheActivity().getSupportFragmentManager(),
				"CommonProgressDialogFragment");
		api.getWeiboRecommendedFriends(new RecommendCallback2(this));

	}

	final void startWeiboBind() {
		// BIND type: the login links weibo to the existing account. The instance is kept so that
		// onActivityResult can forward the OAuth result to it.
		weiboOauth = new OauthbySinaWeibo(getCacheActivity(),
				OauthbySinaWeibo.Type.BIND);

		 weiboOauth.login(new BindWeiboCallback2(this),new OauthFinishCallback2(this));
		
	}
	
	
 
 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		// The home-as-up item finishes the host activity.
		switch (item.getId()) {
			// 返回按钮点击事件
			case R.id.mp_actionbar_home_as_up:
				getCacheActivity().finish();
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list and the adapter are created here, after onCreate has already started loading,
		// so callbacks must not run before this point.
		this.imageFetcher = getCacheActivity().getImageFetcher();
		remmendUsers = new ArrayList<RemmendWeiboUser>();
		adapter = new RecommendUserAdapter(this);
		listView.setAdapter(adapter);
	}

 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Debug.debug(TAG, TAG + "onActivityResult");
		// Every other request code is treated as the result of the weibo OAuth flow. The OAuth
		// object gets it once and is then dropped.
		if (requestCode == 1) {// 从用户主页返回

			if (resultCode == Activity.RESULT_OK) {

				Debug.debug(TAG, TAG + "onActivityResult:" + "REQUEST_CODE_USER_HOMEPAGE");
				UserBean user = (UserBean) data.getSerializableExtra("KEY_BUNDLE_USER_BEAN");
				int i = 0;
				// Entries are matched by user id. For example, with [A, B, C] and B now followed,
				// B is removed and its clone appended, giving [A, C, B']; with B unfollowed the
				// clone goes first, giving [B', A, C].
				for (RemmendWeiboUser remmendWeiboUser : remmendUsers) {
					if (remmendWeiboUser.getUser() != null) {
						if (user != null && remmendWeiboUser.getUser().getId() == user.getId()) {
							
							RemmendWeiboUser remmendWeiboUserClone = null;
							try {
								remmendWeiboUserClone = (RemmendWeiboUser) remmendWeiboUser.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							
							if (remmendWeiboUserClone != null) {
								remmendWeiboUserClone.getUser().setFollowing(user.isFollowing());
								
								if(user.isFollowing()){
									remmendUsers.remove(remmendWeiboUser);
									/**
									 * 把关注了的放到列表后面
									 */
									remmendUsers.add(remmendWeiboUserClone);
								} else {
									remmendUsers.remove(remmendWeiboUser);
									/**
									 * 把取消关注了的放到列表最前面
									 */
									remmendUsers.add(0, remmendWeiboUserClone);
								}
							} else {
								// If cloning fails, the follow flag is updated in place at index
								// i, and B keeps its position.
								remmendWeiboUser.getUser().setFollowing(user.isFollowing());
								remmendUsers.set(i, remmendWeiboUser);
							}
							adapter.notifyDataSetChanged();
							// The loop stops right after the list has changed, so the for-each
							// iterator is never advanced over the modified list.
							break;
						}
					}
					i++;
				}
			}
		} else {
			if (weiboOauth != null) {
				weiboOauth.onActivityResult(requestCode, resultCode, data);
				weiboOauth = null;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// 设置自定义视图可见
		setCustomViewEnabled(true);
		
		// Loading starts before onCreateView and onActivityCreated, so the views and the list do
		// not exist yet when this call is made.
		onCallback();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getMPActivity().getActionBarManager().showHomeAsUp();
		getMPActivity().getActionBarManager().setTitle(R.string.sina_weibo);

		// Inflating through the application context ties the view to the application rather than
		// to this activity.
		final LayoutInflater appContextInflater = LayoutInflater.from(MeiPaiApplication.getInstance()
				.getApplicationContext());
		View rootView = appContextInflater.inflate(R.layout.add_weibo_friends_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_add_weibo_friends);
		listView.setOnItemClickListener(this);
		nodataView = (TextView) rootView.findViewById(R.id.tv_add_weibo_friends_nodata);
		return rootView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only this fragment's reference is cleared; the host activity still owns the loader and
		// closes it.
		imageFetcher = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openUserHomepage(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

}
