/*
 * Collects everything needed to publish one photo: the thumbnail, an optional voice clip, a
 * caption with an emoji board and a 120-character limit, a place, tagged friends and three share
 * toggles. When the user publishes, it writes a local record marked as uploading and starts
 * UploadPhotoService with the same data. onCreate must run before onCreateView: it reads the
 * arguments, loads the user, location and share bindings, and builds the word-count watcher that
 * onCreateView attaches. The place and caption live in static fields, and tagged friends come from
 * WithFriendsFragment, so a new instance of this screen gets them back. Small helper classes that
 * each receive this fragment handle location, POI, audio and dialog callbacks.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.LocationKeys;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthbyQQ;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.meipai.api.NearbyApi;
import com.renvozo.meipai.api.NearbyRequestParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.nearby.POIBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.FriendsTrendsDao;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.location.Locator;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.meipai.share.WeixinShare;
import com.renvozo.meipai.ui.ChoosePOIActivity;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.fragment.EmojiFragment;
import com.renvozo.meipai.ui.fragment.EmojiInputListener;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Hosts the publish screen and acts as click listener for the location row, the friends row, the
 * content area, the caption field and the emoji button.
 */
public class UploadPhotoFragment2 extends ToastFragment implements View.OnClickListener {
    public static final String TAG = UploadPhotoFragment2.class.getName();

    /**
     * Bundle keys shared by the incoming arguments, onSaveInstanceState and the restore path in
     * onCreate, so both sources are read the same way.
     */
    private static final String ARG_DESC = "ARG_DESC";

    private static final String ARG_VOICE = "ARG_VOICE";
    private static final String ARG_VOICE_LENGTH = "ARG_VOICE_LENGTH";
    private static final String ARG_PATH = "ARG_PATH";
    private static final String ARG_FILTER_STATICTICS_ID = "ARG_FILTER_STATICTICS_ID";
    private static final String ARG_CAMPAIGN_ID = "ARG_CAMPAIGN_ID";
    private static final String ARG_OPENTYPE = "ARG_OPENTYPE";

    private final int CODE_2_KILOMETERS = 2;

    private final int CODE_4_KILOMETERS = 4;

    private final int CODE_5_KILOMETERS = 5;

    private final int CODE_6_KILOMETERS = 6;

    private final int CODE_7_KILOMETERS = 7;

    private final int CODE_8_KILOMETERS = 8;

    private final int CODE_9_KILOMETERS = 9;

    /**
     * Has the same value as CODE_4_KILOMETERS.
     */
    private final int CODE_AFTER_POI_CLICKED = 4;

    // 最大字数为120
    private final int MAX_WORD_COUNT = 120;

    /**
     * Request code for ChoosePOIActivity; onActivityResult treats any other code as an OAuth login
     * result.
     */
    private final int REQUEST_CODE_POI = 1;

    /**
     * Action of the broadcast sent right after the upload service is started in publish.
     */
    public static String SEND_DONE_ACTION = "SEND_DONE";

    private ViewGroup contentLayout;

    private ImageView thumbnailView;

    RelativeLayout photoVoiceLayout;
    RelativeLayout textEditLayout;
    // set by ImageLayoutListener once it has sized the two layouts above
    boolean layoutAdjusted;

    // ivw_audio_to_play
    ImageView playIcon;

    // btn_share_play_audio
    private ViewGroup playAudioButton;

    // show seconds
    private TextView audioSeconds;

    // progress of voice playback
    ProgressBar audioProgress;

    // tvw_add_location
    TextView locationText;

    // add location
    private ViewGroup addLocationView;

    // location icon
    private ImageView locationIcon;

    // ivw_added_location_enter
    private ImageView locationArrow;

    // requesting location progress
    ProgressBar locationProgress;

    // add someBody
    private ViewGroup addSomebodyView;

    private ImageView somebodyIcon;

    // add somebody text
    private TextView withFriendsText;

    // sina, qzone and pengyouquan checkboxes
    CheckBox sinaCheck;
    CheckBox qzoneCheck;
    private CheckBox pengyouquanCheck;

    // input edittext
    EditText descEdit;

    // count word number
    TextView wordCountText;

    private TextWatcher wordCountWatcher;

    // emoji board
    private ViewGroup facesBoard;

    // click the button to show the faceboard
    private ImageButton showFaceButton;

    private View rootView;

    /**
     * Null or empty when the post has no voice clip; handleBack, discardDraft and publish all
     * branch on this.
     */
    String voicePath;

    private int voiceLength;

    private String photoPath;

    private String filterStatisticsId;

    private int campaignId;

    private int openType;

    /**
     * Read from WithFriendsFragment.confirmedFriends in onCreateView; publish sends only the IDs,
     * and only when the list is not empty.
     */
    private ArrayList<UserBean> withFriends;

    // put with friends list inside
    private WithFriendsFragment withFriendsFragment;

    // default false
    // whether bound sina weibo
    boolean sinaBound;

    // default false
    // whether bound QQ
    boolean qzoneBound;

    // default false
    // whether installed weixin
    private boolean timelineShareEnabled;

    UserBean user;

    // city code
    private String cityCode;

    // whether has valid POI
    private boolean hasPoi;

    // locating or not
    boolean locating;

    // 2 if the user picked a different POI, otherwise 1
    int defaultGeo;

    /**
     * Width at index 0 and height at index 1; savePhotoRecord copies them only when both are
     * present.
     */
    private int[] imageSize;

    AudioPlayer audioPlayer;
    /**
     * May be null if decoding ran out of memory; recycled in onDetach.
     */
    private Bitmap thumbnail;

    // publish or not
    boolean publishing;

    private InputMethodManager inputMethodManager;

    private EmojiFragment emojiFragment;

    /**
     * Static, so the coordinates and place label outlive this fragment; initLocationAndCity only
     * builds a new one when none exists yet.
     */
    static GeoBean geoBean;

    /**
     * Static draft place: it is reused by the next instance through refreshLocation and cleared by
     * clearDraft or clearLocation.
     */
    private static POIBean selectedPoi;

    /**
     * Checked against MAX_WORD_COUNT before publishing. No code shown here writes it, so it is
     * expected to be kept current by the text watcher.
     */
    long wordCount;

    // show short description
    private static CharSequence description;

    /**
     * OauthbySinaWeibo
     */
    OauthbySinaWeibo sinaOauth = null;

    /**
     * QQOauth
     */
    OauthbyQQ qqOauth = null;

    // 分享到新浪微博
    private final String KEY_SHARE_SINA = "SP_KEY_SHARE_2_SINA";
    // 分享到qq空间
    private final String KEY_SHARE_QZONE = "SP_KEY_SHARE_2_QZONE";
    // 分享到朋友圈
    private final String KEY_SHARE_PENGYOUQUAN = "SP_KEY_SHARE_2_PENGYOUQUAN";

    /**
     * True makes refreshLocation start locating on its own when no place is set; clearLocation
     * writes false.
     */
    private final String KEY_LOCATED = "SP_KEY_LOCATED";

    // 是否在附近展示本地的数据
    private boolean showInNearby = true;

    // 3 while the faces board is shown, 4 otherwise
    public int panelMode = 4;

    /**
     * Each helper below gets this fragment so its callbacks can reach the package-private fields
     * and methods.
     */
    Handler handler = new UploadPhotoFragmentHandler(UploadPhotoFragment2.this);

    EmojiInputListener emojiInputListener = new UploadPhotoTextInserter(UploadPhotoFragment2.this);

    CompoundButton.OnCheckedChangeListener sinaCheckListener = new SinaShareCheckListener(
            UploadPhotoFragment2.this);

    CompoundButton.OnCheckedChangeListener qzoneCheckListener = new QzoneShareCheckListener(
            UploadPhotoFragment2.this);

    CompoundButton.OnCheckedChangeListener pengyouquanCheckListener =
            new WeixinShareCheckListener(UploadPhotoFragment2.this);

    /**
     * The bundle is expected to carry the ARG_ keys that onCreate reads.
     */
    public static UploadPhotoFragment2 newInstance(Bundle bundle) {
        UploadPhotoFragment2 fragment = new UploadPhotoFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void clearDescription() {
        description = null;
    }

    /**
     * Clears the cached friends and the chosen place. Only the place label on geoBean is nulled;
     * its coordinates stay.
     */
    public static void clearDraft() {
        WithFriendsFragment.clearCache();
        selectedPoi = null;
        if (geoBean != null) {
            geoBean.setLocation(null);
        }
    }

    /**
     * Forgets the whole kept draft once publishing is given up: friends, place and caption.
     */
    public static void resetPopupState() {
        clearDraft();
        clearDescription();
    }

    /**
     * 保存到数据库
     * 
     * @param createdate
     */
    private void savePhotoRecord(long createdate) {
        // 如果此时此刻user==null，我们从user数据库中再次获取数据
        if (user == null) {
            // If the lookup finds no user, the record keeps a null user and its uid is never set.
            user =
                    UserDbHelper.getInstance().queryByUid(
                            OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid());
        }

        PhotoBean photoBean = new PhotoBean();
        photoBean.setLocalData(true);
        // ID与创建时间共用
        photoBean.setId(createdate);
        photoBean.setUser(user);
        if (user != null) {
            photoBean.setUid(user.getId());
        }
        photoBean.setAudio(voicePath);
        photoBean.setAudio_time(voiceLength);

        // Caption is set only when text exists, so an empty caption stays unset instead of
        // becoming "".
        if (!TextUtils.isEmpty(description)) {
            photoBean.setCaption(description.toString());
        }
        photoBean.setCreated_at(String.valueOf(createdate));
        photoBean.setGeo(geoBean);
        if (imageSize != null && imageSize.length >= 2) {
            photoBean.setWidth(imageSize[0]);// 宽度
            photoBean.setHeight(imageSize[1]);// 高度
        }
        // The local file path stands in for the thumbnail URL until the upload finishes.
        photoBean.setThumbnail_pic(photoPath);
        photoBean.setCreate_state(PhotoBean.CreateState.UPLOADING.getValue());
        // 更新数据库
        PhotoDao.getInstance().insert(photoBean);

        // The row goes to only one table: a nearby entry at distance 0 keyed by the same ID, or
        // else the friends feed.
        if (showInNearby) {
            NearbyPhotosCombinedBean nearbyPhotosCombinedBean = new NearbyPhotosCombinedBean();
            nearbyPhotosCombinedBean.setLocal(true);
            nearbyPhotosCombinedBean.setDb_query_nearby_photos_ids(String.valueOf(createdate));
            nearbyPhotosCombinedBean.setDb_query_distance(0f);
            ArrayList<NearbyPhotosBean> li = new ArrayList<NearbyPhotosBean>();
            NearbyPhotosBean nearbyPhotosBean = new NearbyPhotosBean();
            nearbyPhotosBean.setDistance(0f);
            nearbyPhotosBean.setPhoto(photoBean);
            li.add(nearbyPhotosBean);
            nearbyPhotosCombinedBean.setNearby_photos(li);
            NearbyPhotosDao.getInstance().insert(nearbyPhotosCombinedBean);
        } else {
            FriendsTrendsDao.getInstance().insert(photoBean);
        }
    }

    /**
     * 请求附近的地点信息
     * 
     * @param bean 经纬度
     */
    void requestNearbyPois(GeoBean bean) {
        geoBean = bean;
        NearbyRequestParams params = new NearbyRequestParams(bean);
        params.setPage(1);
        NearbyApi api = new NearbyApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        api.getNearbyPois(params, new PoiListCallback(this));
    }

    /**
     * 刷新地点区域
     * 
     * @param bean
     */
    private void refreshLocation(POIBean bean) {

        // 展示定位点
        showLocation(bean);

        // 正在请求时
        if (locating) {

            // While a request is running, the progress text overwrites the place label that
            // showLocation may have set just before.
            locationProgress.setVisibility(View.VISIBLE);
            locationText.setText(R.string.requesting);
            return;
        }

        // 否则没有定位点之后，持续定位
        if (!hasPoi) {

            if (PreferenceUtil.getBoolean(KEY_LOCATED, false)) {
                startLocating();
            }
        }
    }

    // click the button and play the voice
    void playVoice(String path) {
        // The completion and progress listeners receive this fragment and drive playIcon and
        // audioProgress; resetVoicePlayer puts both back.
        audioPlayer.play(path, new VoiceCompletionListener(this));
        audioPlayer.setProgressListener(new VoiceProgressListener(this));
    }

    /**
     * Builds a list dialog from string resource IDs; the choice is handled by
     * MainActivityNavListener.
     */
    private void showItemsDialog(int[] strings) {
        AlertDialogBuilder alertDialogBuilder =
                new AlertDialogBuilder(getBaseActivity()).setItems(strings,
                        new MainActivityNavListener(UploadPhotoFragment2.this));
        AlertDialogFragment alertDialogFragment = alertDialogBuilder.create();
        alertDialogFragment.show(getBaseActivity().getSupportFragmentManager(),
                AlertDialogFragment.TAG);
    }

    /**
     * 展示位置信息
     * 
     * @param bean 位置信息
     */
    void showLocation(POIBean bean) {
        if (bean == null) {
            return;
        }
        selectedPoi = bean;
        geoBean.setLocation(selectedPoi.getTitle());
        hasPoi = true;
        locationIcon.setImageResource(R.drawable.ic_share_loc_color);
        locationText.setText(selectedPoi.getTitle());
        locationArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Restores only the play icon and the progress bar; the player itself is stopped elsewhere, by
     * releaseAudio.
     */
    final void resetVoicePlayer() {
        playIcon.setImageResource(R.drawable.btn_media_player_play);
        audioProgress.setVisibility(View.GONE);
        audioProgress.setProgress(0);
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    private void showKeyboard() {
        inputMethodManager.showSoftInput(descEdit, 0);
    }

    /**
     * 显示表情.
     */
    final void showFacesBoard() {
        // panelMode 3 is what makes handleBack and the emoji button close the board next.
        facesBoard.setVisibility(View.VISIBLE);
        panelMode = 3;

        // The emoji fragment is created and added to the board container once; later calls only
        // make the container visible again.
        if (emojiFragment == null) {
            emojiFragment = EmojiFragment.onCallback();
            emojiFragment.setEmojiSize(descEdit.getTextSize());
            emojiFragment.setInputListener(emojiInputListener);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.vg_faces_board, emojiFragment);
            transaction.commit();
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // The flag stops a second request while one is running. The request times out after 15000
        // ms, which is 15 seconds.
        if (!locating) {
            locating = true;
            locationProgress.setVisibility(View.VISIBLE);
            locationText.setText(R.string.requesting);
            Locator.getInstance().requestLocateWithTimeout(new LocationCallback(this), 15000);
        }
    }

    /**
     * 选择地点的Activity
     */
    final void openPoiPicker() {
        Intent intent = new Intent(getBaseActivity(), ChoosePOIActivity.class);
        Bundle bundle = new Bundle();
        // Coordinates go as strings, and the current place goes too (it may be null); the chosen
        // place comes back in onActivityResult under KEY_POSITION.
        bundle.putString(ChoosePOIActivity.KEY_LAT, String.valueOf(geoBean.getLatitude()));
        bundle.putString(ChoosePOIActivity.KEY_LON, String.valueOf(geoBean.getLongitude()));
        bundle.putSerializable(ChoosePOIActivity.KEY_POSITION, selectedPoi);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_POI);
    }

    /**
     * 跳转回去
     */
    final void discardDraft() {
        // 删除
        if (!TextUtils.isEmpty(voicePath)) {
            File f = new File(voicePath);
            if (f.exists()) {
                f.delete();
            }
        }

        releaseAudio();

        // Stored before finish so the next instance of this screen refills the caption.
        description = descEdit.getText();
        getBaseActivity().finish();
    }

    /**
     * Closes this screen from the record-or-cancel menu, back to the screen below it; the
     * recording goes as in discardDraft.
     */
    final void dismissMenu() {
        discardDraft();
    }

    /**
     * 释放audio对象
     */
    final void releaseAudio() {
        // stop is called before release; after this, audioPlayer must not be played again in this
        // instance.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Offered by handleBack only when a voice clip exists; the choice goes through
     * MainActivityNavListener.
     */
    private void showRecordOrCancelDialog() {
        showItemsDialog(new int[] {
                R.string.record_again, R.string.cancel_send
        });

    }

    /**
     * The caption is saved first, so it survives a failed check. A voice path that is set but
     * missing on disk, or a missing photo file, stops publishing with a toast before any record or
     * service is created.
     */
    private void publish() {
        description = descEdit.getText();
        // 录音文件不存在时不发布
        if (!TextUtils.isEmpty(voicePath) && !new File(voicePath).exists()) {
            showToast(getString(R.string.voice_read_wrong));
            return;
        }
        // 如果图片文件不存在，也不应该去调起service，因为根本就发不出去，而且会报错。
        if (!new File(photoPath).exists()) {
            showToast(getString(R.string.pic_read_wrong));
            return;
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        releaseAudio();

        // One timestamp ties the local row and the service request together.
        long createdate = new Date().getTime();
        savePhotoRecord(createdate);

        Intent intent = new Intent(getBaseActivity(), UploadPhotoService.class);
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_OAUTHBEAN", OauthPreferences
                .loadOauth(MeiPaiApplication.getInstance()));
        args.putString("EXTRA_PHOTO_PATH", photoPath);
        args.putString("EXTRA_VOICE_PATH", voicePath);
        args.putInt("EXTRA_VOICE_LENGTH", voiceLength);
        args.putSerializable("EXTRA_CITY_CODE", cityCode);
        args.putInt("EXTRA_ACTION", 2);
        args.putSerializable("EXTRA_GEOBEAN", geoBean);
        args.putInt("EXTRA_DEFAULT_GEO", defaultGeo);
        if (withFriends != null && withFriends.size() > 0) {
            PhotoBean photo = new PhotoBean();
            photo.setWith_users(withFriends);
            args.putString("EXTRA_WITH_FRIENDS", photo.getWithUserIDs());
        }
        args.putCharSequence("EXTRA_PHOTO_DESC", description);
        // Each share toggle is sent as 1 when checked and -1 when not.
        args.putInt("EXTRA_SHARE_SINA", sinaCheck.isChecked() ? 1 : -1);
        args.putInt("EXTRA_SHARE_QZONE", qzoneCheck.isChecked() ? 1 : -1);
        args.putInt("EXTRA_SHARE_PENGYOUQUAN", pengyouquanCheck.isChecked() ? 1
                : -1);
        args.putLong("EXTRA_CREATE_TIME", createdate);
        args.putBoolean("EXTRA_SHOW_NEARBY", showInNearby);
        args.putString("EXTRA_FILTER_STATISTICS_ID", filterStatisticsId);
        args.putInt("EXTRA_CAMPAIGN_ID", campaignId);
        intent.putExtras(args);

        getBaseActivity().startService(intent);

        Intent mainIntent = new Intent(getBaseActivity(), MainActivity.class);
        if (openType == 1) {
            mainIntent.putExtra("ARGS_BACK_FROM_UPLOAD_PIC_OPENTYPE", openType);
        }

        // Together with CLEAR_TOP, an existing MainActivity in the task is brought forward, the
        // activities above it are removed, and it gets the page extra instead of a new copy being
        // created.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The page chosen here matches the table savePhotoRecord wrote to, so the new local photo
        // is visible on arrival.
        if (showInNearby) {
            // 跳转到附近
            mainIntent.putExtra(MainActivity.EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE, MainActivity.PAGE_NEARBY);

        } else {
            // 跳转到关注
            mainIntent.putExtra(MainActivity.EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE,
                    MainActivity.PAGE_FRIENDS_TRENDS);
        }
        startActivity(mainIntent);
        Intent intent3 = new Intent(SEND_DONE_ACTION);
        getBaseActivity().sendBroadcast(intent3);
        getBaseActivity().finish();

        // Runs after finish is requested, so a later instance starts with the arguments' caption
        // instead of this one.
        clearDescription();
    }

    /**
     * An account counts as bound to a platform only when that platform's entry has a non-empty ID.
     * The Moments toggle needs the app installed and its timeline feature supported.
     */
    private void initShareBindings() {
        if (user != null && user.getExternal_platforms() != null) {
            if (user.getExternal_platforms().getWeibo() != null
                    && !TextUtils.isEmpty(user.getExternal_platforms().getWeibo().getId())) {
                sinaBound = true;
            }

            if (user.getExternal_platforms().getQq() != null
                    && !TextUtils.isEmpty(user.getExternal_platforms().getQq().getId())) {
                qzoneBound = true;
            }
        }

        timelineShareEnabled = WeixinShare.isWeixinInstalled() && WeixinShare.isTimelineSupported();
    }

    private void initLocationAndCity() {

        // With no stored coordinates, the string default "-1" becomes -1.0 for both latitude and
        // longitude. A fresh fix is then requested either way.
        if (geoBean == null) {
            geoBean =
                    new GeoBean(Double.parseDouble(PreferenceUtil
                            .getString(LocationKeys.latitudeKey, "-1")),
                            Double.parseDouble(PreferenceUtil.getString(LocationKeys.longitudeKey,
                                    "-1")));
        }
        Locator.getInstance().requestLocate(new GeoLocationCallback(this));
        String cityName = PreferenceUtil.getString(Locator.KEY_BAIDU_CITY, null);
        if (!TextUtils.isEmpty(cityName)) {
            String code = RegionData.cityNameToCode.get(cityName);
            // An unknown city name leaves cityCode as it was, which is null on a new instance.
            if (!TextUtils.isEmpty(code)) {
                cityCode = code;
            }
        }
    }

    /**
     * 清除位置信息
     */
    final void clearLocation() {
        // Also writes false to KEY_LOCATED, so the next refreshLocation will not start locating on
        // its own.
        hasPoi = false;
        selectedPoi = null;
        geoBean.setLocation(null);
        locationIcon.setImageResource(R.drawable.ic_share_loc);
        locationText.setText(R.string.add_location);
        locationArrow.setVisibility(View.GONE);

        PreferenceUtil.putBoolean(KEY_LOCATED, false);
    }

    /**
     * panelMode 4 sends the emoji button back to the open-board path.
     */
    public void hideFacesBoard() {
        facesBoard.setVisibility(View.GONE);
        panelMode = 4;
    }

    @Override
    public void setTitleData(Menu2 titleMenu2List) {
        super.setTitleData(titleMenu2List);
        // Item ID 1 is the publish action handled in setMessageData.
        titleMenu2List.addItem(1).setTitleRes(R.string.release);
    }

    @Override
    public void setMessageData(MenuItem2 item) {

        super.setMessageData(item);

        switch (item.getId()) {
            case R.id.mp_actionbar_home_as_up:
                handleBack();
                break;
            case 1:
                // 最大字数为120
                if (wordCount <= MAX_WORD_COUNT) {
                    hideKeyboard();
                    publish();
                } else {
                    showToast(getString(R.string.input_excess));
                }
                break;
        }
    }

    /**
     * 点击actionbar返回时
     */
    public void handleBack() {
        if (panelMode == 3) {
            hideFacesBoard();
            return;
        }
        // 如果有录音，弹出取消提示框
        if (!TextUtils.isEmpty(voicePath)) {
            showRecordOrCancelDialog();
            return;
        }
        // 没录音有文字或图片，跳回上个页面
        discardDraft();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Assumes data is non-null on RESULT_OK.
            case REQUEST_CODE_POI:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    POIBean bean = (POIBean) extras.getSerializable(ChoosePOIActivity.KEY_POSITION);
                    // Example: old address "A" and new "B" give 2. With no earlier place, or an
                    // earlier place without an address, the result is 1.
                    if (selectedPoi != null && selectedPoi.getAddress() != null
                            && !selectedPoi.getAddress().equals(bean.getAddress())) {
                        defaultGeo = 2;
                    } else {
                        defaultGeo = 1;
                    }
                    showLocation(bean);
                }
                break;

            default:
                // 新浪微博登录回调
                if (sinaOauth != null) {
                    sinaOauth.onActivityResult(requestCode, resultCode, data);
                    sinaOauth = null;
                }
                // QQ登录回调
                if (qqOauth != null) {
                    qqOauth.onActivityResult(requestCode, resultCode, data);
                    qqOauth = null;
                }
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no place set, a tap starts locating; with a place set, it offers change or
            // delete through UploadPhotoActionListener.
            case R.id.vg_add_location:
                hideFacesBoard();
                if (!hasPoi) {
                    startLocating();
                } else {
                    new AlertDialogBuilder(getBaseActivity()).setItems(new int[] {
                            R.string.change_position, R.string.delete_position
                    }, new UploadPhotoActionListener(this)).create().show(
                            getBaseActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);

                }
                break;
            case R.id.vg_add_somebody:
                hideKeyboard();
                hideFacesBoard();
                // Playback is stopped and its UI reset before the friends screen replaces this one
                // in R.id.container.
                releaseAudio();
                resetVoicePlayer();
                // An existing WithFriendsFragment under its tag is reused instead of creating a
                // new one.
                withFriendsFragment =
                        (WithFriendsFragment) getBaseActivity().getSupportFragmentManager()
                                .findFragmentByTag(WithFriendsFragment.TAG);
                if (withFriendsFragment == null) {
                    withFriendsFragment = WithFriendsFragment.newInstance();
                }
                replaceFragment(getBaseActivity(), withFriendsFragment, WithFriendsFragment.TAG,
                        R.id.container, true);
                break;
            case R.id.llayout_content:
                hideKeyboard();
                hideFacesBoard();
                break;
            case R.id.edt_input_photo_desc:
                hideFacesBoard();
                break;

            case R.id.ibtn_show_face:
                // From keyboard mode (4) the keyboard is hidden and message 8 is posted to the
                // handler 200 ms later. Otherwise the keyboard comes back and the board is hidden.
                if (panelMode == 4) {
                    hideKeyboard();
                    handler.sendEmptyMessageDelayed(8, 200);
                } else {
                    showKeyboard();
                    hideFacesBoard();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        Bundle args;
        // After a restore, the saved bundle replaces the original arguments; both use the same
        // ARG_ keys.
        if (savedInstanceState == null) {
            args = getArguments();
        } else {
            args = savedInstanceState;
        }

        audioPlayer = new AudioPlayer();

        // A caption kept in the static draft wins over the one in the arguments.
        if (TextUtils.isEmpty(description)) {
            description = args.getCharSequence(ARG_DESC);
        }

        if (!TextUtils.isEmpty(description)) {
            // The caption is turned into a placeholder spannable here; onCreateView rebuilds it at
            // the edit field's text size.
            description = EmojiParser.buildPlaceholderSpannable(description.toString());
        }

        voicePath = args.getString(ARG_VOICE);
        voiceLength = args.getInt(ARG_VOICE_LENGTH);
        photoPath = args.getString(ARG_PATH);
        filterStatisticsId = args.getString(ARG_FILTER_STATICTICS_ID);
        campaignId = args.getInt(ARG_CAMPAIGN_ID);
        openType = args.getInt(ARG_OPENTYPE);

        // The user has to be loaded before showInNearby and initShareBindings, which both read it.
        user =
                UserDbHelper.getInstance().queryByUid(
                        OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid());
        showInNearby = AccountUtils.isShowAllAvatars(user);

        Debug.debug(TAG, "mVoicePath=" + voicePath + " mPhotoPath=" + photoPath + " mVoiceLength="
                + voiceLength + " showLocalDataInNearby=" + showInNearby);

        initLocationAndCity();

        initShareBindings();

        // Built here and attached to descEdit in onCreateView, before the caption text is set.
        wordCountWatcher = new WordCountWatcher(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getBaseActivity().getSupportActionBar().show();
        getMPActivity().getActionBarManager().setTitle(R.string.save_and_share);
        // 有可能暂时隐藏了
        getMPActivity().getActionBarManager().showHomeAsUp();

        View rootView = inflater.inflate(R.layout.share_fragment, container, false);

        contentLayout = (ViewGroup) rootView.findViewById(R.id.llayout_content);
        thumbnailView = (ImageView) rootView.findViewById(R.id.ivw_share_thumbnail);
        photoVoiceLayout = (RelativeLayout) rootView.findViewById(R.id.vg_photo_voice);
        textEditLayout = (RelativeLayout) rootView.findViewById(R.id.rlt_text_edit);
        playIcon = (ImageView) rootView.findViewById(R.id.ivw_audio_to_play);

        playAudioButton = (ViewGroup) rootView.findViewById(R.id.btn_share_play_audio);

        audioSeconds = (TextView) rootView.findViewById(R.id.tvw_audio_totel_seconds);

        audioProgress = (ProgressBar) rootView.findViewById(R.id.progressbar_audio);

        addLocationView = (ViewGroup) rootView.findViewById(R.id.vg_add_location);
        addLocationView.setOnClickListener(this);

        locationIcon = (ImageView) rootView.findViewById(R.id.ivw_add_location);
        locationText = (TextView) rootView.findViewById(R.id.tvw_add_location);
        locationArrow = (ImageView) rootView.findViewById(R.id.ivw_added_location_enter);
        locationProgress = (ProgressBar) rootView.findViewById(R.id.pbar_location);

        addSomebodyView = (ViewGroup) rootView.findViewById(R.id.vg_add_somebody);
        addSomebodyView.setOnClickListener(this);

        somebodyIcon = (ImageView) rootView.findViewById(R.id.ivw_add_somebody);
        withFriendsText = (TextView) rootView.findViewById(R.id.tvw_with_friends);

        sinaCheck = (CheckBox) rootView.findViewById(R.id.checkbox_share_sina);
        qzoneCheck = (CheckBox) rootView.findViewById(R.id.checkbox_share_qzone);
        pengyouquanCheck = (CheckBox) rootView.findViewById(R.id.checkbox_share_pengyouquan);

        wordCountText = (TextView) rootView.findViewById(R.id.tvw_desc_words_num);

        descEdit = (EditText) rootView.findViewById(R.id.edt_input_photo_desc);

        inputMethodManager =
                (InputMethodManager) descEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        // The watcher is attached before setText, so it also sees the restored caption.
        descEdit.addTextChangedListener(wordCountWatcher);
        if (!TextUtils.isEmpty(description)) {
            descEdit.setText(EmojiParser.buildSpannableScaled(description.toString(), descEdit.getTextSize()));
        }

        contentLayout.setOnClickListener(this);
        descEdit.setOnClickListener(this);

        facesBoard = (ViewGroup) rootView.findViewById(R.id.vg_faces_board);
        facesBoard.setClickable(true);

        showFaceButton = (ImageButton) rootView.findViewById(R.id.ibtn_show_face);
        showFaceButton.setOnClickListener(this);

        // The thumbnail is decoded at the view's layout width for both dimensions. The full image
        // size is kept separately for the saved record.
        int w = thumbnailView.getLayoutParams().width;
        imageSize = BitmapUtils.getImageSize(photoPath);
        try {
            thumbnail = BitmapUtils.decodeFile(photoPath, w, w);
        } catch (OutOfMemoryError e) {
            Debug.printStackTrace(e);
        }
        thumbnailView.setImageBitmap(thumbnail);

        // The play button is set up only when a clip exists. With no clip, it is hidden only in
        // the branch where a caption is present.
        if (!TextUtils.isEmpty(voicePath)) {
            playAudioButton.setVisibility(View.VISIBLE);
            audioSeconds.setText(String.format(getString(R.string.seconds_with_unit), voiceLength));
            playAudioButton.setOnClickListener(new VoicePlayClickListener(this));
        } else if (!TextUtils.isEmpty(description)) {
            playAudioButton.setVisibility(View.GONE);
        }

        withFriends = WithFriendsFragment.confirmedFriends;
        if (withFriends != null && withFriends.size() > 0) {
            somebodyIcon.setImageResource(R.drawable.ic_share_somebody_color);
            withFriendsText.setText(String.format(getString(R.string.with_x_friends),
                    withFriends.size()));
        }

        // A platform is pre-checked only when the account is bound to it. If no preference was
        // saved, the binding state is the default. Example: an unbound Sina account stays
        // unchecked even if the saved value is true.
        sinaCheck.setChecked(PreferenceUtil.getBoolean(KEY_SHARE_SINA, sinaBound) && sinaBound);
        sinaCheck.setOnCheckedChangeListener(sinaCheckListener);

        qzoneCheck.setChecked(PreferenceUtil.getBoolean(KEY_SHARE_QZONE, qzoneBound) && qzoneBound);
        qzoneCheck.setOnCheckedChangeListener(qzoneCheckListener);

        // If Moments sharing is unavailable, the box is forced off. Otherwise it follows the saved
        // value, which defaults to on.
        if (!timelineShareEnabled) {

            pengyouquanCheck.setChecked(false);
        } else {
            pengyouquanCheck.setChecked(PreferenceUtil.getBoolean(KEY_SHARE_PENGYOUQUAN,
                    timelineShareEnabled));
        }
        pengyouquanCheck.setOnCheckedChangeListener(pengyouquanCheckListener);

        refreshLocation(selectedPoi);

        photoVoiceLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ImageLayoutListener(this));

        // This field gets the inner layout_root view, while the method returns the whole inflated
        // layout.
        this.rootView = rootView.findViewById(R.id.layout_root);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The thumbnail is freed here, after the view is gone, so it must not be drawn again.
        BitmapUtils.recycle(thumbnail);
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
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys that onCreate reads. The place, coordinates and friends are not
        // written here; they come back from the static fields and WithFriendsFragment.
        outState.putCharSequence(ARG_DESC, description);
        outState.putString(ARG_VOICE, voicePath);
        outState.putInt(ARG_VOICE_LENGTH, voiceLength);
        outState.putString(ARG_PATH, photoPath);
        outState.putString(ARG_FILTER_STATICTICS_ID, filterStatisticsId);
        outState.putInt(ARG_CAMPAIGN_ID, campaignId);
        outState.putInt(ARG_OPENTYPE, openType);
        super.onSaveInstanceState(outState);
    }

}
