/*
 * Shows a pull-to-refresh list of ToMeCommentBean items fetched page by page through
 * CommentApi.listToMeComments, with each request built from the OAuth data stored in
 * OauthPreferences. onCreate creates the parameter object, backing list and adapter; onCreateView
 * binds the list view and its click and refresh listeners; the image fetcher is borrowed from the
 * cache host in onActivityCreated. Results are passed to a CommentListCallback built with this
 * fragment, and sendCommentsMessage hands lists to the ToMeCommentHandler. Rows can open the
 * photo, open a comment screen, or be deleted after a confirmation dialog.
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
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.ui.CommentActivity;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class MessageCommentFragment extends CacheListFragment {

    public static final String TAG = MessageCommentFragment.class.getName();

    /**
     * Backing list for the adapter; the positions passed to openComment, deleteComment and
     * openPhotoDetail index into it.
     */
    ArrayList<ToMeCommentBean> commentList;

    /**
     * One instance reused for every request; loadComments overwrites its page each time.
     */
    private CommentParams2 params;

    ImageWorker imageFetcher;

    CommentListAdapter adapter;

    PullToRefreshListView listView;

    TextView emptyView;

    private View footerView;

    /**
     * Stays true across onStop so onStart can re-add the footer; only hideFooter clears it.
     */
    private boolean footerShown;

    /**
     * Set once onCreateView has built the list and never reset, so isLoaded stays true after the
     * view is destroyed.
     */
    private boolean loaded = false;

    /**
     * Current page number: reloadComments sets it to 1 and loadNextPage increments it before
     * loading, so a reload followed by two next-page calls requests pages 1, 2 and 3.
     */
    int page;

    boolean hasMore = true;

    /**
     * Created together with the fragment instance, on the thread that constructs it.
     */
    Handler handler = new ToMeCommentHandler(this);

    /**
     * Static factory; returns a plain new instance with no arguments.
     */
    public static MessageCommentFragment onCallback() {
        return new MessageCommentFragment();
    }

    /**
     * The confirm button is wired to CommentPositionActionListener with the same position; nothing
     * is deleted until it runs.
     */
    void confirmDeleteComment(final int position) {
        new AlertDialogBuilder(getCacheActivity())
                .setMessage(R.string.photo_detail_confirm_to_delete_comment)
                .setPositiveButton(R.string.common_confirm, new CommentPositionActionListener(this, position))
                .create()
                .show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * position indexes commentList directly; the extras carry the photo, comment and author ids,
     * plus the author's screen name and the isReplyWhisper flag.
     */
    void openComment(int position, boolean isReplyWhisper) {
        ToMeCommentBean toMeCommentBean = commentList.get(position);
        Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(),
                CommentActivity.class);
        intent.putExtra("KEY_BUNDLE_PHOTO_ID", toMeCommentBean.getComment().getPhoto().getId());
        intent.putExtra("KEY_BUNDLE_COMMENT_ID", toMeCommentBean.getComment().getId());
        intent.putExtra("KEY_BUNDLE_USER_ID", toMeCommentBean.getComment().getUser().getId());
        intent.putExtra("KEY_BUNDLE_USER_NAME", toMeCommentBean.getComment().getUser()
                .getScreen_name());
        intent.putExtra("KEY_BUNDLE_IS_REPLY_WHISPER", isReplyWhisper);
        startActivity(intent);
    }

    /*
     * package
     */void sendCommentsMessage(ArrayList<ToMeCommentBean> commentList, int code) {
        // The list goes into a Bundle under KEY_BUNDLE_TO_ME_COMMENT_LIST, and code becomes
        // msg.what so the handler can tell the cases apart.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_BUNDLE_TO_ME_COMMENT_LIST", commentList);
        Message msg = new Message();
        msg.what = code;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    final void deleteComment(final int position) {
        // Reads the comment at position when called and passes that same position on to
        // DeleteCommentCallback.
        ToMeCommentBean toMeCommentBean = commentList.get(position);
        CommentApi api = new CommentApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
                .getApplicationContext()));
        api.destroyComment(toMeCommentBean.getComment().getId(), new DeleteCommentCallback(this,
                position));

    }

    private void loadComments(int page) {
        // OAuth data is reloaded from preferences on every request.
        OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
                .getApplicationContext());
        CommentApi api = new CommentApi(oauth);
        params.setPage(page);
        api.listToMeComments(params, new CommentListCallback(this));
    }

    final void loadNextPage() {
        page++;
        loadComments(page);
    }

    final void openPhotoDetail(int position) {
        Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(),
                PhotoDetailActivity.class);
        ToMeCommentBean bean = commentList.get(position);
        intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", bean.getComment().getPhoto());
        startActivity(intent);
    }

    final void reloadComments() {
        page = 1;
        loadComments(page);
    }

    final void hideFooter() {
        listView.getRefreshableView().removeFooterView(footerView);
        footerShown = false;
    }

    final void showFooter() {
        // Inflated once and reused, so repeated show and hide cycles add and remove the same view.
        if (footerView == null) {
            footerView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_footer_nomorephotoes, null);
        }
        listView.getRefreshableView().addFooterView(footerView);
        footerShown = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void refreshInBackground() {
        Thread thread = new ToMeCommentLoadThread(this);
        thread.start();
    }

    public void notifyEmptyState() {
        if (handler != null) {
            handler.sendEmptyMessage(ToMeCommentHandler.HANDLER_MSG_REFRESH_LIST);
        }
    }

    /**
     * Returns the created_at of the first entry, or -1 when the list is null or empty.
     */
    public long getLastCreatedAt() {
        return commentList != null && commentList.size() > 0 ? Long
                .valueOf(commentList.get(0).getComment().getCreated_at()) : -1;
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set up ImageFetcher
        imageFetcher = getCacheActivity().getImageFetcher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = new CommentParams2();
        commentList = new ArrayList<ToMeCommentBean>();
        adapter = new CommentListAdapter(MessageCommentFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext())
                .inflate(R.layout.message_comment_fragment, container, false);
        listView = (PullToRefreshListView) v.findViewById(R.id.lv_message_comment);
        listView.setOnRefreshListener(new ToMeCommentRefreshListener(this));
        emptyView = (TextView) v.findViewById(R.id.tv_message_comment_no_data);
        ListView innerListView = listView.getRefreshableView();
        innerListView.setAdapter(adapter);
        innerListView.setOnItemClickListener(itemClickListener);
        loaded = true;
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageFetcher = null;
    }

    @Override
    public void onDestroyView() {
        // ActionBarFragment's release of the refresh slot runs inside this super call.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Debug.log(TAG, TAG + "-onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Debug.log(TAG, TAG + "-onStart");
        super.onStart();
        // Re-adds the footer that onStop removed, if it was showing before.
        if (footerShown) {
            showFooter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the view but keeps footerShown, so onStart restores it.
        if (footerShown) {
            listView.getRefreshableView().removeFooterView(footerView);
        }
    }

    /**
     * A field initialiser, so it is set during construction, before onCreateView installs it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(this);

}
