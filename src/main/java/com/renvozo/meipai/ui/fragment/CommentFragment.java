/*
 * Lets the user write a comment on a photo, or a reply to a comment, and send it, optionally as a
 * whisper. The text passes through EmojiParser, is wrapped in TimedParams and is posted with
 * CommentApi. The listener classes built in the constructor and in onCreateView drive the edit
 * box, the whisper checkbox and the emoji panel. The sending flag, the progress dialog and the
 * Handler are shared with those callbacks, and the dialog is created in onCreate, so onCreate must
 * run before any send. Identifiers and draft text go into the saved-state Bundle so a recreated
 * fragment restores them.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.meipai.view.guide.EmotionPanel;
import com.renvozo.meipai.view.guide.GuideHelper;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.net.NetworkUtils;

public class CommentFragment extends ToastFragment {
    private long photoId;
    /**
     * -1 means a comment on the photo itself; any other value marks a reply and is sent as the
     * params' timestamp.
     */
    private long commentId;
    long userId;
    private String username;
    private String content;
    boolean isReplyWhisper;
    EditText contentEdit;
    ImageButton modeButton;
    LinearLayout bottomLayout;
    FrameLayout emotionContainer;
    CheckBox whisperCheckBox;
    TextView limitView;
    private TextView onlyVisibleView;
    /**
     * Tracks whether the emoji panel is showing; toggleEmotionPanel flips it after each switch.
     */
    boolean emotionShown = false;
    ProgressDialogFragment progressDialog;
    /**
     * Set before each request. While it is true, pressing send again only reshows the progress
     * dialog briefly.
     */
    boolean sending;
    boolean whisperNotAllowed;
    boolean allowWhisper;
    TimedParams commentParams;
    EmotionPanel presenter;
    boolean sendEnabled;
    /**
     * Compared by checkLimit against 140; it starts at 120.
     */
    long maxLength;
    private CommentApi commentApi;
    private EmojiFragment emotionFragment;

    Handler handler = new Handler();
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener whisperListener;
    private TextWatcher textWatcher;

    /**
     * Posted by hideProgress with an 800 ms delay.
     */
    Runnable hideProgressRunnable = new PollTaskRunnable(this);

    EmojiInputListener commentCallback = new SpannableInsertCallback(this);


    public static final String COMMENT_FRAGMENT_TAG = CommentFragment.class.getName();

    /**
     * The listeners are built once here and reused by every view that onCreateView inflates.
     */
    public CommentFragment() {
        this.sending = false;
        this.whisperNotAllowed = false;
        this.allowWhisper = true;
        this.emotionShown = false;
        this.sendEnabled = true;
        this.maxLength = 120L;
        this.clickListener = new CommentBarClickListener(this);
        this.whisperListener = new WhisperCheckListener(this);
        this.textWatcher = new CommentTextWatcher(this);
    }

    /**
     * feedId is stored under the photo id key. Pass -1 as commentId to comment on the photo rather
     * than reply.
     */
    public static CommentFragment newInstance(long feedId, long commentId, long userId, String username, boolean whisper) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putLong("KEY_BUNDLE_PHOTO_ID", feedId);
        args.putLong("KEY_BUNDLE_COMMENT_ID", commentId);
        args.putLong("KEY_BUNDLE_USER_ID", userId);
        args.putString("KEY_BUNDLE_USERNAME", username);
        args.putBoolean("KEY_BUNDLE_IS_REPLY_WHISPER", whisper);
        fragment.setArguments(args);
        return fragment;
    }

    final void onCallback() {
        handler.postDelayed(new HideKeyboardRunnable(this), 50L);
    }

    /**
     * Asks the server whether the user with this id accepts private comments. When checkLimit is
     * true, it first marks a send in progress and shows the progress dialog.
     * WhisperPermissionCallback receives the answer together with the flag.
     */
    void sendLikeOrFollow(long id, boolean checkLimit) {
        OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
        CommentApi commentApi = new CommentApi(oauth);
        if (checkLimit) {
            sending = true;
            progressDialog.show(getBaseActivity().getSupportFragmentManager(), "CommonProgressDialogFragment");

        }
        commentApi.getPrivatePermission(id, new WhisperPermissionCallback(this, checkLimit));
    }

    void sendComment(TimedParams params, boolean whisper) {
        OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
        commentApi = new CommentApi(oauth);
        // Set before the request, so a second send tap during it is caught by submitComment.
        sending = true;
        if (whisper) {
            progressDialog.show(getBaseActivity().getSupportFragmentManager(), "CommonProgressDialogFragment");
        }
        commentApi.createComment(params, new CommentSendCallback(this));
    }

    void postCommentSuccess(CommentBean commentBean) {
        // Broadcasts the new comment to EventObservable observers under this action key.
        EventObservable.getInstance().notifyObservers("ACTION_COMMENT_SNED_SUCCRSS", commentBean);
    }

    final void scrollToInputDelayed() {
        handler.postDelayed(new ShowKeyboardRunnable(this), 50L);
    }

    /**
     * Finishes the activity, then hides the keyboard if a view still has focus and KeyboardUtil
     * reports it as shown.
     */
    final void finishComment() {
        getBaseActivity().finish();
        View v = getBaseActivity().getCurrentFocus();
        if ((v != null) && (KeyboardUtil.getKeyboardState(getBaseActivity()).equals("keyboard_show")))
            KeyboardUtil.hideKeyboard(getBaseActivity());
    }

    private boolean checkLimit() {
        // Example: a maxLength of 120 passes, while 141 shows the excess dialog and blocks the
        // send.
        if (maxLength > 140L) {
            showConfirmDialogRes(R.string.input_excess, new PanelCloseListener(this));

            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
        getMPActivity().getActionBarManager().showHomeAsUp();
        // Saved state takes priority, and content is only ever restored from saved state, never
        // from the arguments.
        if (savedInstanceState != null) {
            this.content = savedInstanceState.getString("KEY_BUNDLE_CONTENT");
            this.photoId = savedInstanceState.getLong("KEY_BUNDLE_PHOTO_ID");
            this.commentId = savedInstanceState.getLong("KEY_BUNDLE_COMMENT_ID");
            this.userId = savedInstanceState.getLong("KEY_BUNDLE_USER_ID");
            this.username = savedInstanceState.getString("KEY_BUNDLE_USERNAME");
            this.isReplyWhisper = savedInstanceState.getBoolean("KEY_BUNDLE_IS_REPLY_WHISPER");
        } else {
            this.commentId = getArguments().getLong("KEY_BUNDLE_COMMENT_ID");
            this.photoId = getArguments().getLong("KEY_BUNDLE_PHOTO_ID");
            this.userId = getArguments().getLong("KEY_BUNDLE_USER_ID");
            this.username = getArguments().getString("KEY_BUNDLE_USERNAME");
            this.isReplyWhisper = getArguments().getBoolean("KEY_BUNDLE_IS_REPLY_WHISPER");
        }
        // The title distinguishes commenting on the photo from replying, based on whether
        // commentId is -1.
        if (commentId == -1L) {
            getMPActivity().getActionBarManager().setTitle(R.string.comment_comment_photo);
        } else {
            getMPActivity().getActionBarManager().setTitle(R.string.comment_reply_comment);
        }
        // Created here so that every send path can show it; sendComment and sendLikeOrFollow call
        // it without a null check.
        progressDialog = ProgressDialogFragment.newInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);

        // Item id 0 is the send action, which setMessageData routes to submitComment.
        MenuItem2 item = menu.addItem(0);
        item.setTitleRes(R.string.common_send);
    }

    @Override
    public void onTitleDataChanged(Menu2 menu) {
        super.onTitleDataChanged(menu);
        // Send is visible only when the trimmed text is non-empty, so whitespace alone cannot be
        // sent from the menu.
        if ((contentEdit != null) && (contentEdit.getText().toString().trim().length() > 0))
            menu.getItem(0).setVisible(true);
        else
            menu.getItem(0).setVisible(false);
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        switch (item.getId()) {
            case R.id.mp_actionbar_home_as_up:
                finishComment();
                break;
            case 0:
                submitComment();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 显示评论引导
        int commentGuideCount = GuideHelper.getGuideCount(MeiPaiApplication.getInstance().getApplicationContext(),
                "KEY_GUIDE_COMMENT");
        // On the first visit the count is set to 1, so the guide runs once, 500 ms later. On later
        // visits the edit box gets focus directly, and if the emoji panel is open the keyboard is
        // hidden.
        if (commentGuideCount <= 0) {
            GuideHelper.setGuideCount(MeiPaiApplication.getInstance().getApplicationContext(),
                    "KEY_GUIDE_COMMENT", 1);

            new Handler().postDelayed(new WhisperGuideRunnable(this), 500L);
        } else {
            contentEdit.setFocusable(true);
            contentEdit.requestFocus();

            if (emotionShown)
                onCallback();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comment_fragment, container, false);

        contentEdit = (EditText) v.findViewById(R.id.et_comment);
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setOnClickListener(clickListener);
        contentEdit.setOnLongClickListener(new EmotionLongClickListener(this));

        limitView = (TextView) v.findViewById(R.id.tv_comment_limit);
        whisperCheckBox = (CheckBox) v.findViewById(R.id.cb_comment_whisper);
        whisperCheckBox.setOnCheckedChangeListener(whisperListener);

        // Replying to a whisper pre-checks the whisper box, unless the target user is the
        // logged-in account.
        if ((isReplyWhisper) && (userId != OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()).getUid())) {
            whisperCheckBox.setChecked(true);
        }

        bottomLayout = (LinearLayout) v.findViewById(R.id.ll_comment_bottom);
        bottomLayout.setVisibility(View.VISIBLE);
        modeButton = (ImageButton) v.findViewById(R.id.btn_change_mode);
        modeButton.setOnClickListener(clickListener);

        onlyVisibleView = (TextView)v.findViewById(R.id.tv_comment_only_visible);
        // The username fills the placeholder in the only-visible label.
        String onlyVisibleText = String.format(getString(R.string.comment_someone_only_the_visible), username);
        onlyVisibleView.setText(onlyVisibleText);

        emotionContainer = (FrameLayout) v.findViewById(R.id.fl_comment_emotion);

        // Restores draft text that came from saved state.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }

        v.findViewById(R.id.rl_comment_whisper).setOnClickListener(clickListener);
        return v;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    final void dismissProgress() {
        // Skips the dismiss while the fragment is not resumed.
        if (isResumed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live edit text rather than the content field, so unsent edits survive
        // recreation.
        outState.putString("KEY_BUNDLE_CONTENT", contentEdit.getText().toString());
        outState.putLong("KEY_BUNDLE_PHOTO_ID", photoId);
        outState.putLong("KEY_BUNDLE_COMMENT_ID", commentId);
        outState.putLong("KEY_BUNDLE_USER_ID", userId);
        outState.putString("KEY_BUNDLE_USERNAME", username);
        outState.putBoolean("KEY_BUNDLE_IS_REPLY_WHISPER", isReplyWhisper);
    }

    final void hideProgress() {
        handler.postDelayed(hideProgressRunnable, 800L);
    }

    /**
     * Three guards run in order: a send already in flight only flashes the progress dialog, no
     * network shows a toast, and text over the limit shows a dialog. Otherwise the trimmed text
     * has its emoji spans turned back into text and is wrapped in TimedParams with the photo id.
     */
    private void submitComment()
    {
        if (sending) {
            if (progressDialog != null) {
                progressDialog.show(getBaseActivity().getSupportFragmentManager(), "CommonProgressDialogFragment");
                hideProgress();
            }
        }
        else if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
            showToastResSafely(R.string.error_no_net);
        }
        else if (checkLimit()) {
            content = contentEdit.getText().toString().trim();
            SpannableStringBuilder strBuilder = new SpannableStringBuilder();
            strBuilder = EmojiParser.buildPlaceholderSpannable(content);
            String source = EmojiParser.replaceSpansWithText(strBuilder);
            commentParams = new TimedParams(source, photoId);
            // A reply carries the parent comment id in the timestamp slot.
            if (commentId != -1L) {
                commentParams.setTimestamp(commentId);
            }
            // A whisper sets count 1. If neither whisperNotAllowed nor isReplyWhisper is set,
            // permission is checked on the server first and this method returns. Otherwise it
            // falls through to the send, unless allowWhisper is false, which shows a dialog
            // instead.
            if (whisperCheckBox.isChecked()) {
                commentParams.setCount(1);
                if ((whisperNotAllowed) || (isReplyWhisper)) {
                    if (!allowWhisper) {
                        showConfirmDialogRes(R.string.comment_whisper_not_allow, new EmotionPanelListener(this));
                        return;
                    }
                }
                else {
                    sendLikeOrFollow(userId, true);
                    return;
                }
            }
            else
            {
                commentParams.setCount(0);
            }
            // The second argument is always true here, so the progress dialog is shown for every
            // send started from this method.
            sendComment(commentParams, true);
        }
    }

    /**
     * The emoji fragment is created and added through the child fragment manager only the first
     * time. Later calls just show or hide its container and switch the keyboard and the mode icon.
     */
    final void toggleEmotionPanel() {
        if (!emotionShown) {
            KeyboardUtil.hideKeyboard(getBaseActivity());
            modeButton.setImageResource(R.drawable.ic_keyboard);
            emotionContainer.setVisibility(View.VISIBLE);
            if (emotionFragment == null) {
                emotionFragment = EmojiFragment.onCallback();
                emotionFragment.setEmojiSize(contentEdit.getTextSize());
                emotionFragment.setInputListener(commentCallback);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_comment_emotion, emotionFragment);
                transaction.commit();
            }
        } else {
            KeyboardUtil.toggleKeyboard(getBaseActivity());
            modeButton.setImageResource(R.drawable.ic_emotion);
            emotionContainer.setVisibility(View.GONE);
        }
        emotionShown = !emotionShown;
    }

}
