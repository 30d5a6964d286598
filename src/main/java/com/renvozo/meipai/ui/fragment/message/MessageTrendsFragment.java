/*
 * Shows the user's message trends in a pull-to-refresh list, backed by a local cache and a paged
 * server API. Cached messages are read on a MessageLoadThread; server pages are requested through
 * requestPage with a MessageListCallback. Both send their results as Messages to
 * MessageTrendsHandler, which alone edits the messages list, the list mode and the empty view. The
 * page counter, messages list, footer state and firstRefresh are fields shared by the fragment,
 * its handler, callback and listeners. onCreate must run before onCreateView, because the adapter
 * that onCreateView attaches is made there.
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
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.MessageApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.bean.MessageBean.Type;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class MessageTrendsFragment extends CacheListFragment {

    static final String TAG = MessageTrendsFragment.class.getSimpleName();
    public static final String FULL_NAME = MessageTrendsFragment.class.getName();
    TextView emptyView;
    // 请求参数
    private CommentParams2 requestParams;
    // 消息列表数据源
    ArrayList<MessageBean> messages;
    PullToRefreshListView listView;
    MessageTrendsAdapter adapter;
    private View footerView;
    // MessageTrendsHandler
    Handler handler;
    ImageWorker imageLoader;
    /**
     * Becomes true once onCreateView has built the list; nothing here sets it back.
     */
    private boolean loaded = false;
    /**
     * Last page requested, starting at 0. refresh2 sets it to 1, loadNextPage increments it before
     * requesting, and the handler decrements it after a failed request.
     */
    int page;
    // 是否已添加 footer view
    private boolean footerAdded;
    // 标记是否是第一次加载，用于设置下拉更新时间的显示
    boolean firstRefresh = true;
    /**
     * {@link ListView}的OnItemClickListener。
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * 构造一个消息动态fragment
     */
    public MessageTrendsFragment() {
        super();
        // Built here rather than in onCreate, so handler and item listener exist even before the
        // fragment is attached.
        this.handler = new MessageTrendsHandler(this);
        this.itemClickListener = new MessageItemClickListener(this);
    }

    public static MessageTrendsFragment newInstance() {
        MessageTrendsFragment fragment = new MessageTrendsFragment();
        return fragment;
    }

    /**
     * Loads the stored OAuth data on every request. The callback later reads the list's current
     * mode to tell a first-page load from a next-page load.
     */
    private void requestPage(int page) {
        OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
        MessageApi mApi = new MessageApi(oauth);
        requestParams.setPage(page);
        mApi.getMessages(requestParams, new MessageListCallback(this));
    }

    /**
     * Packs the list into a Bundle as a Serializable under KEY_BUNDLE_MESSAGE_LIST and posts it.
     * Posting to a Handler may be done from any thread, which the load thread relies on.
     */
    void sendMessages(ArrayList<MessageBean> messages, int what) {
        Bundle b = new Bundle();
        b.putSerializable(MessageTrendsHandler.KEY_BUNDLE_MESSAGE_LIST, messages);
        Message msg = new Message();
        msg.what = what;
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * For LIKED messages (type compared case-insensitively) the photo's uid is replaced with the
     * message's message_uid before the photo bean goes to PhotoDetailActivity.
     */
    final void openPhotoDetail(int position) {
        Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(),
                PhotoDetailActivity.class);
        MessageBean message = messages.get(position);
        PhotoBean photo = message.getPhoto();
        if (message.getType().equalsIgnoreCase(Type.LIKED.getValue())) {
            photo.setUid(message.getMessage_uid());
        }
        intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
        startActivity(intent);
    }

    final void openUserHomepage(int position) {
        Intent intent = new Intent(getCacheActivity(), UserHomepageActivity.class);
        // The message author's id is passed under the extra key ARG_UID.
        intent.putExtra("ARG_UID", messages.get(position).getUser().getId());
        startActivity(intent);
    }

    /**
     * Inflates the no-more footer only once and reuses it; every call adds it to the inner
     * ListView.
     */
    final void addFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_footer_nomorephotoes, null);
        }
        listView.getRefreshableView().addFooterView(footerView);
        footerAdded = true;
    }

    /**
     * Called after every successful page. Removing a footer that is not attached leaves the list
     * unchanged, and the flag ends up false either way.
     */
    final void removeFooter() {
        listView.getRefreshableView().removeFooterView(footerView);
        footerAdded = false;
    }

    /**
     * For example, page 2 becomes 3 and page 3 is requested; a failure later brings it back to 2.
     */
    final void loadNextPage() {
        page++;
        requestPage(page);
    }

    final void refresh2() {
        // Resets page to 1 so the handler treats the result as a first page and replaces the list.
        page = 1;
        requestPage(page);
    }

    public void loadLocalMessages() {
        // Each call starts a new thread; its results arrive later through the handler.
        new MessageLoadThread(this).start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void triggerRefresh() {
        // The handler checks the network and, if it is up, starts a pull-from-start refresh
        // through MessageRefreshListener.
        if (handler != null)
            handler.sendEmptyMessage(MessageTrendsHandler.HANDLER_MSG_REFRESH_LIST);
    }

    public long getLatestCreatedAt() {
        // Returns -1 when the list is missing or empty. Otherwise it parses the first entry's
        // created_at, which throws NumberFormatException on a non-numeric value.
        return messages == null || messages.size() <= 0 ? -1 : Long.valueOf(messages.get(0).getCreated_at());
    }

    /** {@inheritdoc} */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Debug.log(TAG, TAG + "-onActivityCreated");
        // The image loader comes from the cache activity; until this runs, the adapter skips image
        // loading.
        imageLoader = getCacheActivity().getImageFetcher();
    }

    /** {@inheritdoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.log(TAG, TAG + "-onCreate");
        requestParams = new CommentParams2();
        messages = new ArrayList<MessageBean>();
        // The adapter reads messages, so the list is created first.
        adapter = new MessageTrendsAdapter(this);
    }

    /** {@inheritdoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.log(TAG, TAG + "-onCreateView");
        View root = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext()).inflate(
                R.layout.message_trends_fragment, container, false);
        listView = (PullToRefreshListView) root.findViewById(R.id.lv_message_trends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        // “暂无内容”视图
        emptyView = (TextView) root.findViewById(R.id.tv_message_trends_no_data);
        loaded = true;
        return root;
    }

    /** {@inheritdoc} */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the loader makes any later getView skip image loading.
        imageLoader = null;
    }

    /** {@inheritdoc} */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /** {@inheritdoc} */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** {@inheritdoc} */
    @Override
    public void onResume() {
        super.onResume();
        Debug.log(TAG, TAG + "-onResume");
    }

    /** {@inheritdoc} */
    @Override
    public void onStart() {
        super.onStart();
        Debug.log(TAG, TAG + "-onStart");
        // onStop took the footer out but left footerAdded true, so it is added again here.
        if (footerAdded) {
            addFooter();
        }
    }

    /** {@inheritdoc} */
    @Override
    public void onStop() {
        super.onStop();
        // The flag stays true here so onStart restores the footer.
        if (footerAdded) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }
}
