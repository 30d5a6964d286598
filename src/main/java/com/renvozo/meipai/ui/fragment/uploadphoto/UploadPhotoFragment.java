/*
 * Shows a photo with a selectable effect and lets the user add a description by voice or by text
 * with emojis, then saves the filtered image and opens SharePhotoActivity. onCreate reads the
 * arguments and the last filter from preferences. onCreateView binds the views, picks the input
 * panel, parses that filter into style, id and desc, and starts the preview task and the effect
 * bar. Filter choices come back through applyFilter, which updates filterBitmap and lastFilter.
 * Panels open through delayed uiHandler messages sent after the keyboard is hidden, and inputMode
 * and faceState track which panel is up.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.SharePhotoActivity;
import com.renvozo.meipai.ui.fragment.EmojiFragment;
import com.renvozo.meipai.ui.fragment.EmojiInputListener;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.debug.Debug;
import com.mt.image.AvatarEditFragment;

import java.io.File;

/**
 * 美图界面
 */
public class UploadPhotoFragment extends ToastFragment implements View.OnClickListener {



	// 进入界面时传入的来源类型
    private static final String ARG_SOURCE = "ARG_SOURCE";
    // 进入界面时传入的图片路径
    private static final String ARG_PATH = "ARG_PAHT";

    /**
     * FragmentHandler switches on MSG_REFRESH, MSG_SHOW_FACE, MSG_SHOW_EFFECT_BAR and
     * MSG_VOICE_CHECK.
     */
    static final int MSG_REFRESH = 3;
    /**
     * Posted with a 200 ms delay when the face button opens the emoji board.
     */
    static final int MSG_SHOW_FACE = 6;
    
    /**
     * Resolved once when the class loads; the .pic cache files and the VoiceRecorder both use this
     * directory, and newInstance creates it if it is missing.
     */
    private static String PHOTO_DIR = StorageUtil
            .getReleaseDir();
    // 照片宽和高
    public static int IMAGE_SIZE = 640;
    public static int REQUEST_SHARE = 1;
    public static final String TAG = UploadPhotoFragment.class.getName();

    // Handler
    Handler uiHandler = new FragmentHandler(this);

    String photoPath;
    
    ImageView photoView;
    Button voiceButton;
    private ImageButton inputModeButton;
    EditText descEditText;
    private ImageButton faceButton;
    
    // 文字数量统计文本组件
    TextView wordsNumView;
    private ViewGroup faceBoardContainer;
    private EmojiFragment faceBoardFragment;
    private InputMethodManager inputMethodManager;
    
    int sourceType;
    
    // 输入模式切换
    private final int MODE_TEXT = 4;
    // 底部输入面板
    private ViewGroup bottomInputContainer;
    // 底部文字输入面板
    private ViewGroup textInputContainer;
    
    /**
     * inputMode only ever holds MODE_VOICE or MODE_KEYBOARD: MODE_KEYBOARD shows the press-to-talk
     * button and hides the text box, while MODE_VOICE shows the text box with the soft keyboard.
     */
    private final int MODE_VOICE = 1;
    private final int MODE_KEYBOARD = 2;
    /**
     * faceState holds this value while the emoji board is hidden; onClick sets it to 3 while the
     * board is being shown.
     */
    private final int FACE_STATE_HIDDEN = 4;
    // 键盘弹出后修正位置
    private final int MSG_SCROLL = 8;

    /**
     * Created in onCreate and attached to the description box in onCreateView, so it exists before
     * any text changes.
     */
    private TextWatcher descWatcher;
    private final int MAX_TEXT_LENGTH = 120; // 最大输入文字长度
    /**
     * Starts at the maximum, so before any edit the next-step check descLength <= MAX_TEXT_LENGTH
     * passes.
     */
    long descLength = MAX_TEXT_LENGTH; // 描述文字的长度
    
    // 输入模式
    private int inputMode = MODE_KEYBOARD;
    public int faceState = FACE_STATE_HIDDEN;

    // 底部效果条相关控件
    private ViewGroup effectBarContainer;

    // 美化视图调用
    AvatarEditFragment editor = null;

    /**
     * Passed to SharePhotoActivity, then reset to false once the share screen has been opened.
     */
    boolean preUploadPhoto = false; // 是否生成特效照片图片

    Bitmap filterBitmap; // 特效裁切图片
    /**
     * Given to the emoji fragment as its input listener in showFaceBoard.
     */
    EmojiInputListener faceListener = new SpannableInsertCallback(this);

    /**
     * Holds the style parsed from the saved filter; it stays -1 when there is no saved filter or
     * its first part is not a number, and is passed as is to showProgress and showEffectBar.
     */
    private int filterWidth = -1; // 风格ID
    private int filterHeight = -1; // 特效ID
    private String filterDesc; // 特效统计ID
    private String filterStatsId; // 特效统计ID

    /**
     * Read from the arguments in onCreate (0 when absent) and forwarded to the share screen.
     */
    private int campaignId; // 活动ID
    private int openType; // 打开方式

    /**
     * Built in onCreate to record into PHOTO_DIR, with a RecordFinishListener for this fragment.
     */
    VoiceRecorder photoLoader;
    /**
     * Filter string of the form style-id-desc; for example, style 2, id 5 and desc a give "2-5-a".
     * It is loaded from SP_KEY_LAST_FILTER and saved back there when sharing.
     */
    String lastFilter;
    String sentFilter;

    /**
     * 创建实例并确保缓存目录存在
     */
    public static UploadPhotoFragment newInstance(Bundle args) {
        UploadPhotoFragment f = new UploadPhotoFragment();
        f.setArguments(args);
        File dir = new File(PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return f;
    }

    /**
     * 拼装缓存文件的路径
     */
    String getPicPath(long date) {
        // Example: a date of 1000 gives PHOTO_DIR + "/1000.pic"; equal values map to the same
        // file.
        return PHOTO_DIR + "/" + date + ".pic";
    }

    /**
     * 显示效果条
     */
    private void showEffectBar(int style, int id) {
        try {
            // Reuses an EffectFragment found by tag in the activity's manager; style and id only
            // matter when a new one is created, but the listener and the shown flag are set every
            // time.
            EffectFragment effectFragment = (EffectFragment) getBaseActivity().getSupportFragmentManager()
                    .findFragmentByTag(EffectFragment.TAG);
            if (effectFragment == null) {
                effectFragment = EffectFragment.newInstance(style, id);
            }
            effectFragment.setInitiallyShown(true);
            effectFragment.setListener(new FilterSelectListener(this));
            FragmentTransaction fragmentTransaction = getChildFragmentManager()
                    .beginTransaction();
            // Replace puts the fragment into rlEffectControlBar through the child manager; any
            // failure in this block is only logged.
            fragmentTransaction.replace(R.id.rlEffectControlBar,
                    effectFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Debug.logException(e);
        }
    }
    
    /**
     * Sent to the share screen in keyboard mode and cleared after each share, so the next share
     * does not reuse the recording.
     */
    String voicePath;
    int voiceLength;


    private void showProgress(int style, int id, String desc) {
        // Runs PreviewLoadTask with the given style, id and desc; when no filter was saved, these
        // are -1, -1 and null.
        PreviewLoadTask progressTask = new PreviewLoadTask(this, this
                .getBaseActivity(), false,
                getString(R.string.progressing), style, id, desc);
        progressTask.execute();
    }

    /**
     * 保存特效图片并加入相册
     * 
     * @param photoFilePath
     */
    void processPhoto(String photoFilePath) {
        // The JPEG is written first so that the file exists when it is added to the gallery;
        // filterBitmap must already hold the processed image.
        BitmapUtils.saveBitmap(photoFilePath, filterBitmap, Bitmap.CompressFormat.JPEG);
        StorageUtil.insertImageToGallery(photoFilePath,
                MeiPaiApplication.getInstance());
    }
    
    

    /**
     * 应用某种风格到当前的图片中
     * 
     * @param style
     * @param id
     * @param desc
     */
    final void applyFilter(int style, int id, String desc) {
        // editor must be set before this runs. Any exception is logged; when process fails, the
        // bitmap, lastFilter and filterStatsId keep their previous values.
        try {
            editor.process(style, id);

            filterBitmap = editor.getBitmap();
            uiHandler.sendEmptyMessage(MSG_REFRESH);
            // Example: style 1, id 0 and desc x give "1-0-x", which hasFilter reports as no
            // filter.
            lastFilter = style + "-" + id + "-" + desc;
            filterStatsId = desc;
        } catch (Exception e) {
            Debug.logException(e);
        }
    }



    String photoFilePath;

    /**
     * 处理照片，显示进度条
     */
    final void uploadPhoto() {
        new SaveImageTask(this, getBaseActivity(), false,
                getString(R.string.progressing)).execute();
    }
    
    final boolean hasFilter(){
    	// Example: "", "0-0-x" and "1-0-x" give false and "2-0-x" gives true; because the prefixes
    	// contain dashes, "10-0-x" does not match "1-0".
    	return !TextUtils.isEmpty(lastFilter) && !lastFilter.startsWith("0-0") && !lastFilter.startsWith("1-0");
    }
  
    /**
     * 隐藏表情面板
     */
    private void hideFaceBoard() {
        // Restores the face icon and marks the board hidden; the emoji fragment stays attached for
        // reuse.
        faceButton
                .setBackgroundResource(R.drawable.ic_beauty_photo_input_face);
        faceBoardContainer.setVisibility(View.GONE);
        faceState = FACE_STATE_HIDDEN;
    }
    /**
     * 显示表情面板
     */
    final void showFaceBoard() {
        faceBoardContainer.setVisibility(View.VISIBLE);
        faceButton
                .setBackgroundResource(R.drawable.ic_beauty_photo_input_keybroad);
        // The emoji fragment is created and added only once, with its emoji size matched to the
        // description text size; later calls only make the container visible again.
        if (faceBoardFragment == null) {
            faceBoardFragment = EmojiFragment.onCallback();
            faceBoardFragment.setEmojiSize(descEditText.getTextSize());
            faceBoardFragment.setInputListener(faceListener);
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.vg_faces_board, faceBoardFragment);
            transaction.commit();
        }
    }
    /**
     * 切换到语音输入面板
     */
    private void showTextInput() {
        inputMode = MODE_KEYBOARD;
        inputModeButton
                .setBackgroundResource(R.drawable.ic_beauty_photo_input_keybroad);
        voiceButton.setVisibility(View.VISIBLE);
        textInputContainer.setVisibility(View.GONE);
        keyboardSpacer.setVisibility(View.GONE);
        // A fixed 48 dp height fits the single button row while the text box is hidden.
        bottomInputContainer
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils
                                .dpToPx(48.0F)));
        hideKeyboard();
        // faceState is read before hideFaceBoard resets it: with the board hidden, the effect bar
        // appears after 200 ms, and otherwise at once.
        if (faceState == FACE_STATE_HIDDEN) {
            uiHandler.sendEmptyMessageDelayed(MSG_SHOW_EFFECT_BAR, 200);
        } else {
            showEffectPanel();
        }
        hideFaceBoard();
    }
    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(
                descEditText
                        .getWindowToken(), 0);
    }

    /**
     * 切换到文字输入面板
     */
    private void showVoiceInput() {
        // 打开键盘
        inputMode = MODE_VOICE;
        inputModeButton
                .setBackgroundResource(R.drawable.ic_beauty_photo_input_voice);
        textInputContainer.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
        descEditText.requestFocus();
        // The spacer is shown only when the description already spans more than one line.
        if (descEditText.getLineCount() > 1) {
            keyboardSpacer.setVisibility(View.VISIBLE);
        } else {
            keyboardSpacer.setVisibility(View.GONE);
        }
        // Wrap content lets the container grow with a multi-line text box.
        bottomInputContainer
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        showKeyboard();
        hideEffectPanel();
    }
    
    /**
     * 弹出键盘
     */
    final void showKeyboard(){
    	inputMethodManager.showSoftInput(descEditText, 0);
    }

    // 文字描述框上方占位图
    View keyboardSpacer;

    /**
     * 跳转到Share页面
     */
    final void goToSharePhoto() {
        Bundle bundle = new Bundle();
        // 文字
        if (inputMode == MODE_VOICE) {
            bundle.putCharSequence("ARG_DESC", descEditText.getText());
        } else if (inputMode == MODE_KEYBOARD) {
            bundle.putString("ARG_VOICE", voicePath);
            bundle.putInt("ARG_VOICE_LENGTH", voiceLength);
            if (TextUtils.isEmpty(voicePath)) {
                bundle.putCharSequence("ARG_DESC", descEditText.getText());
            }
        }

        bundle.putString("ARG_PATH", photoFilePath);

        bundle.putInt("ARG_CAMPAIGN_ID", campaignId);
        bundle.putInt("ARG_OPENTYPE", openType);

        // The statistics id is left out until applyFilter has set one.
        if (!TextUtils.isEmpty(filterStatsId)) {
            bundle.putString("ARG_FILTER_STATICTICS_ID", filterStatsId);
        }

        bundle.putBoolean("ARG_NEED_PRE_UPLOAD_PHOTO", preUploadPhoto);
        Intent intent = new Intent(this.getBaseActivity(), SharePhotoActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SHARE);

        // 重置几个变量
        preUploadPhoto = false;
        sentFilter = lastFilter;
        voicePath = null;
        voiceLength = 0;
        // Persisting lastFilter lets onCreate restore the same effect next time.
        PreferenceUtil.put("SP_KEY_LAST_FILTER", lastFilter);
    }

    /**
     * Posted with a 200 ms delay when the effect bar should reappear after the emoji board or the
     * keyboard.
     */
    static final int MSG_SHOW_EFFECT_BAR = 9;

    public void showEffectPanel() {

        effectBarContainer.setVisibility(View.VISIBLE);
    }

    public void hideEffectPanel() {

        effectBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_top_back:
                hideKeyboard();
                if(getBaseActivity() != null){
                    getBaseActivity().finish();
                }
                break;
            case R.id.btn_next_step:

                // Example: a descLength of 121 shows the over-length confirmation with a
                // ProgressListener instead of saving.
                if (descLength <= MAX_TEXT_LENGTH) {
                    hideKeyboard();
                    uploadPhoto();
                } else {
                    showConfirmDialogRes(R.string.input_excess,
                            new ProgressListener(this));
                }
                break;
            case R.id.ibtn_show_keybroad:
                // Toggles inputMode: MODE_KEYBOARD switches to the text box, and MODE_VOICE
                // switches back to the voice button.
                if (inputMode == MODE_KEYBOARD) {
                    showVoiceInput();
                } else if (inputMode == MODE_VOICE) {
                    showTextInput();
                }
                break;
            case R.id.edt_input_photo_desc:
                hideFaceBoard();
                hideEffectPanel();
                break;
            case R.id.ibtn_show_face:
                hideEffectPanel();
                // faceState is set to 3 before the delayed message arrives, so a second tap within
                // those 200 ms takes the else branch.
                if (faceState == FACE_STATE_HIDDEN) {
                    hideKeyboard();
                    uiHandler.sendEmptyMessageDelayed(MSG_SHOW_FACE, 200l);
                    // 表情面板显示中
                    faceState = 3;
                } else {
                    // 关闭表情栏
                    showKeyboard();
                    hideFaceBoard();
                }
                break;
            case R.id.ivw_beautied_photo:
                // Tapping the photo shows the effect bar, delayed only when the emoji board is
                // hidden, and hides the keyboard and the board.
                if (faceState == FACE_STATE_HIDDEN) {
                    uiHandler.sendEmptyMessageDelayed(MSG_SHOW_EFFECT_BAR, 200);
                } else {
                    showEffectPanel();
                }
                hideKeyboard();
                hideFaceBoard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // State
        photoPath = getArguments().getString(ARG_PATH);
        sourceType = getArguments().getInt(ARG_SOURCE);
        campaignId = getArguments().getInt("ARG_CAMPAIGN_ID");
        openType = getArguments().getInt("OPEN_TYPE");

        // Defaults to an empty string when nothing is saved, which skips the parsing in
        // onCreateView and makes hasFilter false.
        lastFilter = PreferenceUtil.get("SP_KEY_LAST_FILTER","");
        
        descWatcher = new WordCountWatcher2(this);
        
        photoLoader = new VoiceRecorder(getBaseActivity(), 
                new File(PHOTO_DIR), new RecordFinishListener(this));
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getBaseActivity().getSupportActionBar().hide();
        View v = inflater.inflate(R.layout.beauty_photo_fragment,
                container, false);
        // 对底部输入框进行调整
        bottomInputContainer = (ViewGroup) v.findViewById(R.id.vg_bottom_input);

        ImageButton menuView = (ImageButton) v.findViewById(R.id.ibtn_top_back);
        
        Button sendButton = (Button) v.findViewById(R.id.btn_next_step);
        photoView = (ImageView) v.findViewById(R.id.ivw_beautied_photo);
        
        inputModeButton = (ImageButton) v.findViewById(R.id.ibtn_show_keybroad);
        keyboardSpacer = v.findViewById(R.id.view_zhanwei_above_icon_keyboard);
        voiceButton = (Button) v.findViewById(R.id.btn_transcribe_voice);
        // 输入模式调整
        textInputContainer = (ViewGroup) v.findViewById(R.id.vg_bottom_input_text);
        
        faceBoardContainer = (ViewGroup) v.findViewById(R.id.vg_faces_board);
        // Clickable, so taps on the emoji board are consumed by it instead of reaching the views
        // beneath.
        faceBoardContainer.setClickable(true);
        descEditText = (EditText) v.findViewById(R.id.edt_input_photo_desc);
        descEditText.addTextChangedListener(descWatcher);
        descEditText.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) descEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        faceButton = (ImageButton) v.findViewById(R.id.ibtn_show_face);
        wordsNumView = (TextView) v.findViewById(R.id.tvw_desc_words_num);
        effectBarContainer = (ViewGroup) v.findViewById(R.id.rlEffectControlBar);

        menuView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputModeButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        voiceButton.setOnTouchListener(new PressToTalkTouchListener(this));

        // inputMode keeps its value when the view is recreated, so a rebuilt view reopens the last
        // panel; on first creation it is MODE_KEYBOARD.
        if (inputMode == MODE_KEYBOARD) {
            showTextInput();
        } else if (inputMode == MODE_VOICE) {
            showVoiceInput();
        }

        // Example: "2-5-a" sets style 2, id 5 and desc a; "2-5-a-b" keeps only "a" as desc; fewer
        // than three parts leave the defaults.
        if (!TextUtils.isEmpty(lastFilter)) {
            String[] values = lastFilter.split("-");

            if (values != null && values.length >= 3) {
                try {
                    filterWidth = Integer.parseInt(values[0]);
                    filterHeight = Integer.parseInt(values[1]);
                    filterDesc = values[2];
                } catch (NumberFormatException e) {
                    Debug.logException(e);
                }
            }
        }
        
        // Both run on every view creation, with style and id of -1 and a null desc when nothing
        // was restored.
        showProgress(filterWidth,filterHeight,filterDesc);
        showEffectBar(filterWidth, filterHeight);
        
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pops back to and including the entry tagged TAG when the activity has a back
                // stack, and otherwise finishes the activity.
                if (getBaseActivity().getSupportFragmentManager()
                        .getBackStackEntryCount() > 0) {
                    getBaseActivity().getSupportFragmentManager()
                            .popBackStack(TAG,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getBaseActivity().finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only in MODE_VOICE, while the text box is up, is a voice check posted after 50 ms.
        if(inputMode == MODE_VOICE){
            uiHandler.sendEmptyMessageDelayed(MSG_VOICE_CHECK, 50);
        }
    }

    static final int MSG_VOICE_CHECK = 16;

}
