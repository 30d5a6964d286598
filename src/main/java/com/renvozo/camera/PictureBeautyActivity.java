/*
 * Shows a captured or imported photo after processing by the shared renderer from RendererHolder,
 * hosts EffectFragment, and drives a VoiceRecorder from the voice button before handing the result
 * to SharePhotoActivity. onCreate checks login, then restores state from the Bundle plus
 * BeautyDataStore. It then reads the launch extras or an external file path, validates the
 * picture, and calls initEditor, which builds the fragment and starts a CompressTask. Both load
 * methods run the renderer on the CaptureState singleton's data. They post message 100 to
 * PictureHandler once the bitmap is valid, or finish through finishWithError otherwise. The Next
 * button saves only when the effect key differs from the one recorded by the last shareImage call.
 */
package com.renvozo.camera;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvozo.camera.base.BaseActivity;
import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.data.BeautyDataStore;
import com.renvozo.camera.data.MYBeautyData;
import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.ExifUtils;
import com.renvozo.camera.util.CameraBitmapUtil;
import com.renvozo.camera.util.RendererHolder;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.ResourcesUtils;
import com.renvozo.camera.util.StorageUtils;
import com.renvozo.camera.util.ViewLayerUtil;
import com.renvozo.camera.widget.BeautyStarLayout;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.SharePhotoActivity;
import com.renvozo.meipai.ui.StartupActivity;
import com.renvozo.meipai.ui.fragment.uploadphoto.EffectFilter;
import com.renvozo.meipai.ui.fragment.uploadphoto.EffectFragment;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment2;
import com.renvozo.meipai.ui.fragment.uploadphoto.VoiceRecorder;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.util.UriUtils;

import java.io.File;

public class PictureBeautyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from pictureEntity.getOriginalUri() by either load method, but only after the processed
     * bitmap passes validation.
     */
    String lastPath;
    /**
     * Receives message 100 after a successful load, and msgSaveAndShare when Next needs no new
     * save.
     */
    Handler handler = new PictureHandler(this);

    private ImageButton backButton;
    private ImageButton nextButton;
    ImageView beautifiedImageView;
    private static final String TAG = "PictureBeautyActivity_TAG";
    private BeautyStarLayout previewView;
    private RelativeLayout rootLayout;

    /**
     * Effect key built in initEditor as defaultIndex-rotation-originalUri, for example "0-3-abc";
     * jumpToSaveAndShare compares it with lastSavedEffectIndex.
     */
    String curEffectIndex;
    /**
     * Value of curEffectIndex at the last shareImage call; it is empty until the first share,
     * which forces a save.
     */
    String lastSavedEffectIndex;
    /**
     * Set to the CaptureState singleton after the login check passes; it stays null when onCreate
     * ends at that check, which is why onDestroy tests it.
     */
    CaptureState pictureEntity = null;

    boolean fromAlbum;

    Button voiceButton;

    /**
     * voiceLength and voicePath go to the share screen and are cleared right after each share.
     */
    int voiceLength;
    VoiceRecorder voiceRecorder;
    /**
     * While true, onClick ignores both buttons and onPause cancels the recorder.
     */
    boolean isRecording;
    String voicePath;


    /**
     * Passed to the share screen as ARG_PATH; the back key removes the file through
     * deleteTempFile.
     */
    String tempFilePath;

    /**
     * Renderer output for the current effect; it is recycled in onDestroy.
     */
    Bitmap beautifiedBitmap;


    /**
     * Sent when the effect key is unchanged, so sharing proceeds without a new save.
     */
    private final int msgSaveAndShare = 7;
    private final int msgFinish = 8;



    /**
     * Reacts to UploadPhotoFragment2.SEND_DONE_ACTION.
     */
    private BroadcastReceiver uploadReceiver = new FinishReceiver(this);

    /**
     * Request code used when starting SharePhotoActivity.
     */
    public static int shareRequestCode = 1;



    /**
     * Resolved once when the class loads; it is the base of createTempFilePath and the voice
     * recorder's directory.
     */
    static String picDir = StorageUtil.getReleaseDir();

    // Maps a quarter-turn count and the mirror flag to an EXIF orientation value
    private int getExifOrientation(int value, boolean isNeedFlip) {

        int result = ExifInterface.ORIENTATION_NORMAL;

        Debug.verbose(TAG, "getExifValue rotateValue = " + value + " isNeedFlix = " + isNeedFlip);
        // Example: value 1 with a flip gives ORIENTATION_TRANSPOSE, and value 3 without a flip
        // gives ORIENTATION_ROTATE_270.
        switch (value) {

            case 0:

                if (isNeedFlip) {
                    result = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;

                } else {
                    result = ExifInterface.ORIENTATION_NORMAL;
                }

                break;
            case 1:
                if (isNeedFlip) {
                    result = ExifInterface.ORIENTATION_TRANSPOSE;

                } else {
                    result = ExifInterface.ORIENTATION_ROTATE_90;
                }

                break;
            case 2:
                if (isNeedFlip) {
                    result = ExifInterface.ORIENTATION_FLIP_VERTICAL;

                } else {
                    result = ExifInterface.ORIENTATION_ROTATE_180;
                }

                break;
            case 3:
                if (isNeedFlip) {
                    result = ExifInterface.ORIENTATION_TRANSVERSE;

                } else {
                    result = ExifInterface.ORIENTATION_ROTATE_270;
                }
                break;

            // Any count outside 0..3 is handled like 0: NORMAL, or FLIP_HORIZONTAL when mirrored.
            default:

                if (isNeedFlip) {
                    result = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;

                } else {
                    result = ExifInterface.ORIENTATION_NORMAL;
                }
                break;
        }

        return result;
    }

    /**
     * Builds picDir/<id>.pic; for id 42 the result ends in "/42.pic".
     */
    String createTempFilePath(long id) {
        return picDir + "/" + id + ".pic";
    }

    /**
     * EXIF is written before the gallery insert, so the file is already updated when it is
     * inserted.
     */
    void doSaveBitmap(String path) {
        // 检测资源是否有效
        if (CameraLauncher.isResourceAvailable(path)) {
            ExifUtils.writeExif(path);
            StorageUtil.insertImageToGallery(path, MeiPaiApplication.getInstance());
        }
    }

    private void registerUploadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UploadPhotoFragment2.SEND_DONE_ACTION);
        registerReceiver(uploadReceiver, intentFilter);
    }

    /**
     * Feeds the raw capture bytes to the renderer together with mCustomExifValue, which is
     * computed by checkFlip and calculateExifRotation before initEditor runs for camera pictures.
     */
    protected void loadCapturedPicture() {
        effectIndex = pictureEntity.getRotation();

        Debug.flush();

        Debug.verbose(TAG, "mCustomExifValue = " + mCustomExifValue);
        Debug.verbose(TAG, "mPictureEntity.getEffectIndex() = " + pictureEntity.getRotation());
        // The second argument is 0 for a mirrored picture and 1 otherwise.
        RendererHolder.getRenderer().onPictureTaken(pictureEntity.getData(), pictureEntity.isMirror()? 0 : 1, mCustomExifValue);
        // The index read from getRotation is rendered with 100.0F; an invalid bitmap ends the
        // activity through finishWithError, and no message is sent.
        beautifiedBitmap = RendererHolder.getRenderer().getProcessedBitmap(effectIndex, 100.0F);

        if (!BitmapUtils.isBitmapValid(beautifiedBitmap)) {
            finishWithError();
        } else {
            lastPath = pictureEntity.getOriginalUri();

            Debug.flush();
            // Message 100 reaches PictureHandler only after lastPath is set.
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);

        }

    }

    /**
     * Same flow as loadCapturedPicture, except that the renderer reads the file whose path is
     * stored as the entity tag, with no mirror flag or EXIF value.
     */
    protected void loadPictureFromPath() {
        effectIndex = pictureEntity.getRotation();

        Debug.flush();

        String path = pictureEntity.getTag();
        RendererHolder.getRenderer().insertImage(path);
        beautifiedBitmap = RendererHolder.getRenderer().getProcessedBitmap(effectIndex, 100.0F);

        if (!BitmapUtils.isBitmapValid(beautifiedBitmap)) {
            finishWithError();
        } else {
            lastPath = pictureEntity.getOriginalUri();

            Debug.flush();
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 17, any returned extras are copied into a result with code 101, renderer
        // memory is released and the crop-temp stream file is deleted before finishing; super
        // still runs for every request code.
        if (requestCode == 17) {
            Debug.verbose(TAG, "onActivityResult MSG_CROP");
            Intent intent = new Intent();

            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    intent.putExtras(extras);
                    setResult(101, intent);
                } else {
                    setResult(101, null);
                }
            } else {
                setResult(101, null);
            }

            releaseResources();

            File file = getFileStreamPath("crop-temp");
            file.delete();

            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Prefix test on the effect key: "0-0-abc" and an empty key give false, while "0-3-abc" gives
     * true.
     */
    final boolean isValidEffect() {
        return !TextUtils.isEmpty(curEffectIndex) && !curEffectIndex.startsWith("0-0") && !curEffectIndex.startsWith("1-0");
    }

    /**
     * Set by jumpToSaveAndShare, sent as ARG_NEED_PRE_UPLOAD_PHOTO, then reset by shareImage.
     */
    private boolean isNeedSavePic;

    final void refreshImage() {
        beautifiedImageView.setImageBitmap(beautifiedBitmap);
    }

    EffectFilter filterInfo;
    private int campaignId;
    private int openType;
    int effectIndex;
    /**
     * mRotateValue and mCustomExifValue stay 0 for album pictures, because checkFlip, the only
     * caller of calculateExifRotation, runs only for camera captures.
     */
    private int mRotateValue = 0;

    private boolean isNeedFlip = false;
    private int mCustomExifValue = 0;

    /**
     * After starting SharePhotoActivity, the current key is recorded as saved so that a second
     * Next with the same effect skips saving, and the voice fields are cleared so they belong to
     * this share only.
     */
    final void shareImage() {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_VOICE", voicePath);
        bundle.putInt("ARG_VOICE_LENGTH", voiceLength);
        bundle.putString("ARG_PATH", tempFilePath);
        bundle.putInt("ARG_CAMPAIGN_ID", campaignId);
        bundle.putInt("ARG_OPENTYPE", openType);
        if(this.filterInfo != null && !TextUtils.isEmpty(this.filterInfo.statisticsId ))
            bundle.putString("ARG_FILTER_STATICTICS_ID", this.filterInfo.statisticsId);
        bundle.putBoolean("ARG_NEED_PRE_UPLOAD_PHOTO", isNeedSavePic);
        Intent intent = new Intent(this, SharePhotoActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, shareRequestCode);

        isNeedSavePic = false;
        lastSavedEffectIndex = curEffectIndex;

        voicePath = null;
        voiceLength = 0;
    }

    /**
     * Example: saved "0-3-abc" and current "0-3-abc" give false and the handler path; a different
     * or empty saved key gives true and a SaveImageTask.
     */
    final void jumpToSaveAndShare() {
        isNeedSavePic = TextUtils.isEmpty(lastSavedEffectIndex) ? true : !lastSavedEffectIndex.equals(curEffectIndex);

        Debug.verbose(TAG, "jumpToSaveAndShare mLastSavedEffectIndex=" + lastSavedEffectIndex + " mCurEffectIndex="
                + curEffectIndex + " isNeedSavePic = " + isNeedSavePic);

        Debug.verbose(TAG, "jumpToSaveAndShare isNeedSavePic = " + isNeedSavePic);

        // When hasEnoughSpace(50.0F) fails, only a toast is shown and neither save nor share
        // starts.
        if (!StorageUtils.hasEnoughSpace(50.0F)) {
            Toast.makeText(this, getString(R.string.camera_sdcard_unenough), Toast.LENGTH_SHORT).show();
        } else {
            if (isNeedSavePic) {

                new SaveImageTask(this, this, false, getString(R.string.progressing)).execute();
            } else {

                handler.sendEmptyMessage(msgSaveAndShare);
            }
        }
    }

    private void cancelAndExit() {

        releaseResources();

        // if get picture from camera, return RESULT_CANCELED,
        // if get picture from gallery, do nothing.
        if (pictureEntity.isPrepared()) {
            setResult(RESULT_CANCELED, null);
        }

        finish();
    }

    /**
     * Removes the temp picture when a path was set; in this class only the back key path calls it.
     */
    final void deleteTempFile() {
        if (!TextUtils.isEmpty(tempFilePath)) {
            File file = new File(tempFilePath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered before the login check, so onDestroy's unregisterReceiver has a matching
        // registration even when onCreate returns early.
        registerUploadReceiver();

        // Without a valid token the user goes to StartupActivity and this activity ends with
        // pictureEntity still null.
        if (!OauthPreferences.isTokenValid(MeiPaiApplication.getInstance())) {
            startActivity(new Intent(MeiPaiApplication.getInstance(), StartupActivity.class));
            finish();
            return;
        }

        pictureEntity = CaptureState.getInstance();

        setContentView(ResourceUtils.getLayoutId("picture_beauty_activity"));

        initViews();

        bindListeners();

        // On recreation the capture bytes and effect come from BeautyDataStore and the flags come
        // from the Bundle; any exception ends the activity through finishWithError.
        if (savedInstanceState != null) {
            Debug.warn(TAG, "onCreate savedInstanceState != null");
            try {
                MYBeautyData load = BeautyDataStore.load();

                pictureEntity.setData(load.mCameraData);
                pictureEntity.setRotation(load.mEffectId);
                effectIndex = pictureEntity.getRotation();

                pictureEntity.setPrepared(savedInstanceState.getBoolean("isCameraCapture"));
                pictureEntity.setUri((Uri) savedInstanceState.getParcelable("outputFileUri"));
                pictureEntity.setMarkedImagePath(savedInstanceState.getString("cropValue"));
                pictureEntity.setMirror(savedInstanceState.getBoolean("isFrontCamera"));
                campaignId = savedInstanceState.getInt("ARG_CAMPAIGN_ID");
                openType = savedInstanceState.getInt("OPEN_TYPE");
                hasLiveEffect = savedInstanceState.getBoolean("HAS_LIVE_EFFECT");
            } catch (Exception e) {
                e.printStackTrace();
                finishWithError();
                return;
            }
        }

        // Launch extras are read after the restore, so they overwrite the restored campaignId,
        // openType and hasLiveEffect.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromAlbum = extras.getBoolean("PICTURE_FROM_ALBUM_KEY", false);
            campaignId = extras.getInt("ARG_CAMPAIGN_ID");
            openType = extras.getInt("OPEN_TYPE");
            hasLiveEffect = extras.getBoolean("HAS_LIVE_EFFECT");
        }

        // A file path from the intent turns this into an album edit: the effect comes from
        // CameraSettings, openType is forced to 1, and the renderer is initialized here.
        String filePath = UriUtils.getFilePathFromIntent(this, getIntent());
        Debug.warn(TAG, "getFilePathFromOutsideIntent path=" + filePath);

        if (!TextUtils.isEmpty(filePath)) {

            File picture = new File(filePath);
            // Rejects a path that is missing or not a regular file, for example a directory.
            if (!picture.exists() || (picture.exists() && !picture.isFile())) {
                Toast.makeText(this.getApplicationContext(), getString(R.string.load_pic_failed), Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            } else {
                pictureEntity.setRotation(CameraSettings.getEffectResIndex());
                pictureEntity.setOriginalUri(CameraSettings.getEffectStatisticsId());
                pictureEntity.setTag(filePath);
                fromAlbum = true;
                fromOutsideIntent = true;
                openType = 1;
                RendererHolder.getRenderer().initialize(this);
                // The camera_size array needs at least four entries, because indices 0 to 3 go to
                // onSizeChanged.
                int sizes[] = ResourcesUtils.getResources2().getIntArray(ResourceUtils.getArrayId("camera_size"));
                Debug.verbose(TAG, "sizes[0] = " + sizes[0] + " sizes[1] = " + sizes[1]);
                RendererHolder.getRenderer().onSizeChanged(sizes[0], sizes[1], sizes[2], sizes[3]);

            }
        }
        // Camera captures need their EXIF value computed before loading; album pictures have their
        // aspect ratio checked instead.
        if (!fromAlbum) {
            checkFlip();
        } else {
            String pictureFromInfo = pictureEntity.getTag();

            if (!TextUtils.isEmpty(pictureFromInfo)) {
                float aspectRatio = com.renvozo.util.bitmap.BitmapUtils.getAspectRatio(pictureFromInfo);
                // Ratios below 0.33 or above 3 are refused: 4.0 is rejected and 1.5 passes.
                if (aspectRatio < 0.33 || aspectRatio > 3) {
                    if (fromOutsideIntent) {
                        Toast.makeText(this.getApplicationContext(), getString(R.string.load_pic_illegal_scale), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        showToast(getString(R.string.load_pic_illegal_scale));
                    }
                    finish();
                    return;
                }
            }

        }

        initEditor();

    }

    private boolean fromOutsideIntent = false;

    private void checkFlip() {
        // Flip only when the picture is mirrored and auto-mirroring is enabled; this must run
        // before calculateExifRotation, which reads isNeedFlip.
        if (this.pictureEntity.isMirror() && CameraSettings.isAutoMirrorFrontCamera()) {
            isNeedFlip = true;
        } else {
            isNeedFlip = false;
        }

        calculateExifRotation();

    }

    /**
     * Set on the first onSaveInstanceState and never cleared, so at most one BeautyDataThread
     * starts per activity instance.
     */
    private boolean stateSaving = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // isFrontCamera, isCameraCapture, outputFileUri, cropValue and HAS_LIVE_EFFECT are read
        // back in onCreate's restore branch.
        outState.putBoolean("isFrontCamera", pictureEntity.isMirror());
        outState.putBoolean("isCameraCapture", pictureEntity.isPrepared());
        outState.putParcelable("outputFileUri", pictureEntity.getUri());
        outState.putString("cropValue", pictureEntity.getMarkedImagePath());
        outState.putBoolean("HAS_LIVE_EFFECT", hasLiveEffect);

        if (!stateSaving) {
            stateSaving = true;
            new BeautyDataThread(this).start();
        }

    }

    /**
     * Sums the EXIF orientation of the capture bytes, the manual rotation for this camera and the
     * stored front or rear correction in quarter turns. Example: a combined 90 degrees plus a rear
     * setting of 2 gives (90 + 180) % 360 = 270, and 270 / 90 = 3, which maps to ROTATE_270, or to
     * TRANSVERSE when flipped.
     */
    private void calculateExifRotation() {

        mRotateValue = 0;

        int displayOrientation = ExifUtils.readOrientation(pictureEntity.getData());
        Debug.warn(TAG, "getScreenRotation :" + pictureEntity.getCameraID());
        displayOrientation = displayOrientation + CameraBitmapUtil.getManualRotation(pictureEntity.isMirror(), pictureEntity.getCameraID());

        if (pictureEntity.isMirror()) {
            Debug.warn(TAG, "manual orientation :" + CameraSettings.getNewFrontImageOrientation());
            mRotateValue = ((displayOrientation + CameraSettings.getNewFrontImageOrientation() * 90) % 360) / 90;
        } else {
            Debug.warn(TAG, "manual orientation :" + CameraSettings.getNewRearImageOrientation());
            mRotateValue = ((displayOrientation + CameraSettings.getNewRearImageOrientation() * 90) % 360) / 90;
        }

        mCustomExifValue = getExifOrientation(mRotateValue, isNeedFlip);
    }

    @Override
    public void onResume() {

        Debug.verbose(TAG, "onResume");
        super.onResume();
    }

    /**
     * Back releases the renderer, reports RESULT_CANCELED for prepared captures, deletes the temp
     * picture and finishes, consuming the key; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            releaseResources();

            if (pictureEntity.isPrepared()) {

                setResult(RESULT_CANCELED, null);
            }

            deleteTempFile();

            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * runOnUiThread lets the failure runnable be posted from any thread, while the release and
     * finish run on the calling thread.
     */
    private void finishWithError() {

        runOnUiThread(new LoadFailedRunnable(this));

        releaseResources();

        finish();
    }

    private void releaseResources() {
        RendererHolder.getRenderer().releaseMemory();
    }

    private boolean hasLiveEffect;

    /**
     * The effect key is set before CompressTask starts, after the fragment is in place.
     */
    private void initEditor() {
        initPreviewView();

        initFragment();

        curEffectIndex = CameraSettings.getEffectTypeDefaultIndex() + "-" + pictureEntity.getRotation() + "-"
                + pictureEntity.getOriginalUri();

        startLoadTask();
    }

    private void initPreviewView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewView = new BeautyStarLayout(this);
        previewView.setLayoutParams(params);
    }

    /**
     * Reuses a fragment found under EffectFragment.TAG instead of adding a second one; it starts
     * shown for album pictures or when no live effect was active.
     */
    private void initFragment() {
        EffectFragment fragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag(EffectFragment.TAG);
        if (fragment == null) {
            fragment = EffectFragment.newInstance(CameraSettings.getEffectTypeDefaultIndex(), pictureEntity.getRotation());
        }

        fragment.setInitiallyShown(fromAlbum || !hasLiveEffect);
        fragment.setListener(new BeautyEffectCallback(this));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    private void startLoadTask() {
        new CompressTask(this, this, false).execute();
    }

    private void initViews() {


        rootLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId("rlayout_root"));

        beautifiedImageView = (ImageView) findViewById(ResourceUtils.getViewId("ivw_beautied_photo"));
        ViewLayerUtil.enableHardwareLayer(beautifiedImageView);

        backButton = ((ImageButton) findViewById(ResourceUtils.getViewId("btn_back")));
        nextButton = ((ImageButton) findViewById(ResourceUtils.getViewId("btn_next")));

        voiceButton = ((Button) findViewById(ResourceUtils.getViewId("btn_transcribe_voice")));
        // The recorder is given picDir as its directory, and RecordCallback receives its
        // callbacks.
        voiceRecorder = new VoiceRecorder(this, new File(picDir), new RecordCallback(this));

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The voice button is driven by touch events rather than clicks.
        voiceButton.setOnTouchListener(new VoiceTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // Both buttons are ignored while a recording is in progress.
        if (isRecording) {
            return;
        }

        if (v.getId() == ResourceUtils.getViewId("btn_back")) {
            cancelAndExit();
        } else if (v.getId() == ResourceUtils.getViewId("btn_next")) {
            jumpToSaveAndShare();
        }
    }

    @Override
    public void onStop() {

        Debug.verbose(TAG, "onStop");

        super.onStop();

    }

    @Override
    public void onDestroy() {

        Debug.verbose(TAG, "onDestroy isFinishing = " + isFinishing());

        super.onDestroy();

        // pictureEntity is null when onCreate stopped at the login check.
        if (pictureEntity != null) {
            pictureEntity.setData((byte[]) null);
            BitmapUtils.recycleBitmap(pictureEntity.getBitmap());
        }

        // The upload draft is cleared only when the activity is really finishing, not when it is
        // destroyed for recreation.
        if (isFinishing()) {
            UploadPhotoFragment2.clearDraft();
        }

        unregisterReceiver(uploadReceiver);

        BitmapUtils.recycleBitmap(beautifiedBitmap);

        UploadPhotoFragment2.clearDescription();

        System.gc();
    }

    @Override
    public void onPause() {

        Debug.verbose(TAG, "onPause");

        super.onPause();

        // Leaving the screen mid-recording cancels the recording and restores the button label.
        if (isRecording) {
            voiceRecorder.cancel();
            voiceButton.setText(R.string.press_add_voice);
            isRecording = false;
        }
    }

}
