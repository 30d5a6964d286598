/*
 * Opens the photo edit and upload screen for one image. onCreate first sends users without a valid
 * token to StartupActivity. Otherwise it takes the photo path from the ARG_PAHT extra (open type
 * 1) or from the intent's data (open type 2). It rejects a missing path, a path that is not a
 * regular file, or an aspect ratio outside 0.33 to 3.0. It then adds UploadPhotoFragment with the
 * resulting bundle, attaches a keyboard layout listener and registers a receiver for the send-done
 * broadcast. onDestroy unregisters that receiver and, when the activity is finishing, clears the
 * saved draft and description.
 */
package com.renvozo.meipai.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment2;
import com.renvozo.meipai.util.UriUtils;
import com.renvozo.util.bitmap.BitmapUtils;

import java.io.File;

public class EditPhotoActivity extends MPBaseFragmentActivity {

    /**
     * These keys are read from the incoming intent and also written into the bundle handed to
     * UploadPhotoFragment.
     */
    public static String openTypeKey = "OPEN_TYPE";
    public static String argPath = "ARG_PAHT";
    public static String argSourceKey = "ARG_SOURCE";

    public static String argCampaignIdKey = "ARG_CAMPAIGN_ID";

    UploadPhotoFragment photoFragment;
    private BroadcastReceiver receiver = new FinishOnBroadcastReceiver(this);

    private void setupLayoutListener() {
        final View container = findViewById(R.id.container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this, container));
    }
    
    private void registerUploadReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction(UploadPhotoFragment2.SEND_DONE_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result of the share request closes this screen, whatever its result code.
        if (requestCode == UploadPhotoFragment.REQUEST_SHARE) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_container);

        if (!OauthPreferences.isTokenValid(MeiPaiApplication.getInstance())) {
            startActivity(new Intent(MeiPaiApplication.getInstance(), StartupActivity.class));
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            // A VIEW intent may carry only its data.
            if (bundle == null) {
                bundle = new Bundle();
            }
            String path = getIntent().getStringExtra(argPath);
            if (TextUtils.isEmpty(path)) {
                path = UriUtils.getFilePathFromIntent(this, getIntent());
                if (path == null) {
                    showToast(R.string.load_pic_failed);
                    finish();
                    return;
                } else {
                    File photo = new File(path);
                    // Rejects a path that does not exist or that names something other than a
                    // regular file, such as a directory.
                    if (!photo.exists() || (photo.exists() && !photo.isFile())) {
                        showToast(R.string.load_pic_failed);
                        finish();
                        return;
                    } else {
                        bundle.putString(EditPhotoActivity.argPath, path);
                        // Open type 2 marks a photo resolved from the intent's data rather than
                        // from the extra.
                        bundle.putInt(EditPhotoActivity.openTypeKey, 2);
                    }
                }
            } else {
                // Here the path already sits in the bundle, because the bundle is the intent's own
                // extras.
                bundle.putInt(EditPhotoActivity.openTypeKey, 1);
            }

            float ratio = BitmapUtils.getAspectRatio(path);
            // For example, a ratio of 0.25 falls below 0.33 and the screen closes with a toast.
            if (ratio < 0.33 || ratio > 3.0) {
                showToast(getString(R.string.load_pic_illegal_scale));
                finish();
                return;
            }

            photoFragment = UploadPhotoFragment.newInstance(bundle);
            String tag = UploadPhotoFragment.TAG;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, photoFragment, tag);
            ft.commit();
            
            setupLayoutListener();
            // The receiver is registered only on this branch, which is why onDestroy ties
            // unregistering to photoFragment being set.
            registerUploadReceiver();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered together with the fragment.
        if (photoFragment != null) {
            unregisterReceiver(receiver);
        }
        // Clearing only when finishing keeps the draft when the activity is merely recreated, such
        // as on a configuration change.
        if (isFinishing()) {
            UploadPhotoFragment2.clearDraft();
            UploadPhotoFragment2.clearDescription();
        }
    }

}
