/*
 * Shows a dialog of avatar actions and carries a chosen image through cropping to the server. A
 * factory packs the title, choices and avatar state into arguments, and onCreateDialog reads them
 * back and builds the list view. Gallery and camera results are routed to CropImageActivity under
 * request 101, and its result lands in onActivityResult. With uploadFirst the avatar order is
 * submitted before the upload; otherwise uploadAvatar updates the current avatar or adds a new
 * one. The request callbacks receive this dialog and use its fields.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.ui.CropImageActivity;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.debug.Debug;
import com.renvozo.camera.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class AvatarPickerDialog extends AlertDialogFragment {

    public final static String TAG = AvatarPickerDialog.class.getName();

    /**
     * These argument keys are written in newInstanceUploadFirst and read back in onCreateDialog,
     * so the two must stay matched.
     */
    private static final String EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE";
    private static final String EXTRA_KEY_CHOICE_PARAMS = "EXTRA_KEY_CHOICE_PARAMS";
    private static final String EXTRA_KEY_AVATARS = "EXTRA_KEY_AVATARS";
    private static final String EXTRA_KEY_AVATAR_ID = "EXTRA_KEY_AVATAR_ID";
    private static final String EXTRA_KEY_AVATAR_POSITION = "EXTRA_KEY_AVATAR_POSITION";
    private static final String EXTRA_KEY_UPLOAD_FIRST = "EXTRA_KEY_UPLOAD_FIRST";
    /**
     * This is assigned at the end of onCreateDialog and passed by uploadAvatar to the upload
     * callback, so it is null until the dialog has been built.
     */
    String uploadingMessage;

    private final int optionAlbum = 1;
    private final int optionCamera = 2;
    private final int optionDelete = 3;
    private final int optionFourth = 4;
    private final int optionFifth = 5;

    OnAvatarsLoadedListener callback;

    /**
     * 对话框的标题
     */
    private int titleRes;
    /**
     * 头像选择操作项
     */
    private int[] choiceParams;
    private LinearLayout.LayoutParams layoutParams2;
    private TextView titleView2;
    private Button cancelButton;
    /**
     * resizeDialog does nothing while this is null, so it only takes effect after onCreateDialog
     * has looked the view up.
     */
    private ListView listView;
    private View listDivider2;
    private View titleDivider2;
    private DialogListAdapter adapter;

    /**
     * These are restored from the arguments in onCreateDialog. An avatarId above zero selects the
     * update path in uploadAvatar; zero or below selects a fresh upload.
     */
    ArrayList<AvatarBean> avatars;
    long avatarId;
    int avatarPosition;
    boolean uploadFirst;
    /**
     * 相机拍摄照片的保存地址
     */
    String cameraPhotoPath = StorageUtil
            .getCacheDir()
            + "/cameraPhoto.avatar";

    /**
     * 剪裁后的保存头像的位置
     */
    private String clipedPath = StorageUtil.getCacheDir()
            + "/cliped.avatar";

    /**
     * 用户的accountManager
     */
    UserAPI accountManager = null;

    /**
     * Only the uploadFirst branch of the crop result shows this progress dialog.
     */
    ProgressDialogFragment progressDialog;

    /**
     * 头像选择操作项的监听
     */
    OnItemClickListener listCallback = new AvatarPickerListener(this);

    Handler handler = new AvatarEditHandler(this);

    /**
     * Same as newInstanceUploadFirst with uploadFirst false, so the upload goes straight out
     * without reordering first.
     */
    public static AvatarPickerDialog newInstance(
            ArrayList<AvatarBean> avatars,
            long avatarId,
            int avatarPosition) {
        return newInstanceUploadFirst(avatars, avatarId, avatarPosition, false);
    }

    /**
     * @param avatars
     * @param avatarId
     * @param uploadFirst 是否先提交头像列表再上传
     */
    public static AvatarPickerDialog newInstanceUploadFirst(
            ArrayList<AvatarBean> avatars,
            long avatarId,
            int avatarPosition,
            boolean uploadFirst) {
        AvatarPickerDialog dialogFragment = new AvatarPickerDialog();
        Bundle args = new Bundle();
        int[] choiceParams;
        int title;
        // Example: avatarId 0 gives the add_avatar title and two choices, album and photo;
        // avatarId 5 gives change_del_avatar and adds del_avatar as a third choice.
        if (avatarId > 0) {
            title = R.string.change_del_avatar;
            choiceParams = new int[]{R.string.user_album, R.string.take_photo,
                    R.string.del_avatar};

        } else {
            title = R.string.add_avatar;
            choiceParams = new int[]{R.string.user_album, R.string.take_photo};
        }
        args.putInt(EXTRA_KEY_TITLE, title);
        args.putIntArray(EXTRA_KEY_CHOICE_PARAMS, choiceParams);
        args.putSerializable(EXTRA_KEY_AVATARS, avatars);
        args.putLong(EXTRA_KEY_AVATAR_ID, avatarId);
        args.putInt(EXTRA_KEY_AVATAR_POSITION, avatarPosition);
        args.putBoolean(EXTRA_KEY_UPLOAD_FIRST, uploadFirst);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    /**
     * 设置选项列表的适配器和点击监听
     */
    private void resizeDialog() {
        if (listView != null) {
            adapter = new DialogListAdapter(this, choiceParams);
            listView.setAdapter(adapter);
            if (listCallback != null) {

                listView.setOnItemClickListener(new AvatarItemClickListener2(this));
            }
        }
    }

    void deleteAvatar(long avatarId, int avatarPosition, boolean updateView) {
        // avatarPosition goes to AvatarDeleteCallback along with this dialog.
        accountManager.destroyAvatar(avatarId, new AvatarDeleteCallback(this, avatarPosition));
    }

    void refreshAvatars(UserAPI accountManager) {
        // The uid comes from the stored OAuth data and is handed both to the request and to
        // AvatarSetCallback.
        final long uid = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid();
        accountManager.showAvatars(uid, new AvatarSetCallback(this, uid));
    }

    /**
     * 上传用户头像到服务器
     *
     * @param afterCompressedPath 压缩后的头像路径
     * @param avatarPath 剪裁后的头像路径
     */
    void uploadAvatar(String afterCompressedPath, String avatarPath,
            boolean showProgressDialog) {
        String dialogMessage = null;
        FragmentManager fragmentManager = null;
        // Without a progress dialog, both the message and the manager stay null. The manager is
        // also null when no activity is attached.
        if (showProgressDialog) {
            dialogMessage = uploadingMessage;
            fragmentManager = getActivity() != null ? getActivity()
                    .getSupportFragmentManager() : null;
        }

        // A positive avatarId replaces that avatar through updateAvatar; otherwise uploadAvatar
        // adds a new one. Both get the same kind of callback.
        if (avatarId > 0) {
            accountManager.updateAvatar(afterCompressedPath, avatarPath, avatarId,
                    new AvatarUploadCallback2(this, dialogMessage, fragmentManager));
        } else {
            accountManager.uploadAvatar(afterCompressedPath, avatarPath,
                    new AvatarUploadCallback2(this, dialogMessage, fragmentManager));
        }
    }

    /**
     * The string is resolved through application resources, so this works even when the fragment
     * has no activity.
     */
    public void showToastResource(int messageResId) {// 一般的显示信息
        showToast(MeiPaiApplication.getInstance()
                .getResources().getString(messageResId));
    }

    public void setCallback(OnAvatarsLoadedListener callback) {
        this.callback = callback;
    }

    public void showToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(CharSequence message, int duration) {
        // Toasts use the application context, so they can still be shown after the dialog has
        // closed.
        Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), message, duration).show();
    }

    private void cropImage(String datapath) {// 图片剪裁
        // There are two checks before cropping: storage must be available and the file must exist.
        // Each failure shows its own toast, and no crop starts.
        if (!StorageUtils.isStorageAvailable()) {
            showToastResource(R.string.storagecard_inavailabel_loadpic_failed);
        } else {

            final File file = new File(datapath);
            // A missing file shows an error. cameraPhotoPath stays the camera's own file, so a
            // later photo does not write over the picked one.
            if (!file.exists()) {
                showToastResource(R.string.fail2loadpic_error);
                return;
            }

            final Intent intent = new Intent(getActivity(),
                    CropImageActivity.class);
            intent.putExtra("ori_path", datapath);
            intent.putExtra("save_path", clipedPath);
            // Request code 101 brings the crop result back to onActivityResult's first case.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base fragment sees every result, including canceled ones.
        super.onActivityResult(requestCode, resultCode, data);

        // Cancel closes the dialog. Any other code that is not RESULT_OK shows request_failed and
        // returns early, leaving the dialog open.
        if (resultCode == Activity.RESULT_CANCELED) {
            dismiss();
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                showToastResource(R.string.request_failed);
                return;
        }

        switch (requestCode) {
            case 101:
                // "save_path" and "compressed_path" are the two extras read from the crop result;
                // the compressed one may be null and is passed on as it is.
                final String path = data
                        .getStringExtra("save_path");
                final String compressPathWraper = data.getStringExtra("compressed_path");
                // A null save path shows a format error. The dialog is dismissed on both branches.
                if (path != null) {
                    if (uploadFirst) {
                        progressDialog = ProgressDialogFragment
                                .newInstance(getString(R.string.uploading));
                        progressDialog.show(
                                getSherlockActivity()
                                        .getSupportFragmentManager(),
                                "CommonProgressDialogFragment");
                        // With uploadFirst, the joined avatar ids are sent first.
                        // ProfileUpdateCallback carries both paths and the uploading message for
                        // the upload that follows.
                        accountManager.reorderAvatars(
                                AccountUtils.joinAvatarIds(avatars),
                                new ProfileUpdateCallback(this, getString(R.string
                                        .uploading),
                                        getActivity().getSupportFragmentManager(),
                                        compressPathWraper,
                                        path));
                    } else
                        uploadAvatar(compressPathWraper, path, true);
                } else {
                    showToastResource(R.string.fail2loadpic_format_error);
                }
                dismiss();
                break;
            case 102:

                // This case reads the returned content URI and looks up the file path in the
                // MediaStore DATA column.
                if (data != null) {
                    try {
                        final Uri imageFileUri = data.getData();
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        final Cursor imageCursor = getActivity()
                                .getContentResolver().query(imageFileUri,
                                        filePathColumn, null, null, null);
                        if (imageCursor != null) {
                            final String imageFilePath;
                            try {
                                final int columnIndex = imageCursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                imageCursor.moveToFirst();
                                imageFilePath = imageCursor
                                        .getString(columnIndex);
                            } finally {
                                // The cursor is closed in finally, before cropping starts, even
                                // when the column lookup throws.
                                imageCursor.close();
                            }
                            cropImage(imageFilePath);
                        } else {
                            // When the query yields no cursor, the URI's own path is used as the
                            // file path.
                            if (imageFileUri != null) {
                                System.gc();
                                final String datapath = imageFileUri
                                        .getPath();
                                cropImage(datapath);
                            }

                        }
                    } catch (Exception e) {
                        // Any failure here is only logged, so this case then ends without cropping
                        // or dismissing.
                        Debug.printStackTrace(e);
                    }

                }
                break;
            case 100:
                // The returned Intent is not read in this case; the image is taken from
                // cameraPhotoPath.
                cropImage(cameraPhotoPath);
                break;
            default:
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        accountManager = new UserAPI(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        // getArguments is only set by the factory methods, so an instance created any other way
        // has no arguments to read here.
        Bundle args = getArguments();
        avatarId = args.getLong(EXTRA_KEY_AVATAR_ID);
        avatarPosition = args.getInt(EXTRA_KEY_AVATAR_POSITION);
        titleRes = args.getInt(EXTRA_KEY_TITLE);
        choiceParams = args.getIntArray(EXTRA_KEY_CHOICE_PARAMS);
        uploadFirst = args.getBoolean(EXTRA_KEY_UPLOAD_FIRST);
        avatars = (ArrayList<AvatarBean>) args.getSerializable(EXTRA_KEY_AVATARS);
        layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams2.bottomMargin = getResources()
                .getDimensionPixelOffset(
                        R.dimen.dialog_alert_margin_bottom);
        layoutParams2.leftMargin = getResources()
                .getDimensionPixelOffset(
                        R.dimen.dialog_alert_margin_left);
        layoutParams2.rightMargin = getResources()
                .getDimensionPixelOffset(
                        R.dimen.dialog_alert_margin_right);

        final LayoutInflater layoutInflater = (LayoutInflater) MeiPaiApplication
                .getInstance().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(
                R.layout.dialog_alert, null, false);
        titleView2 = (TextView) view.findViewById(R.id.title);
        cancelButton = (Button) view.findViewById(R.id.btn_neutral);
        listView = (ListView) view.findViewById(R.id.lv_dialog_alert);
        listDivider2 = (View) view.findViewById(R.id.list_divider);
        titleDivider2 = (View) view.findViewById(R.id.title_divider);
        titleView2.setVisibility(View.VISIBLE);
        titleDivider2.setVisibility(View.VISIBLE);
        titleView2.getPaint().setFakeBoldText(true);

        titleView2
                .setText(titleRes);
        // This is the top margin used when a title is shown, and the title is always shown in this
        // dialog.
        layoutParams2.topMargin = getResources().getDimensionPixelOffset(
                R.dimen.dialog_alert_margin_top_have_title);

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(getString(R.string.common_cancel));
        // Cancel goes through DismissClickListener, which is built on this dialog.
        cancelButton.setOnClickListener(new DismissClickListener(this));

        titleView2.setTextColor(getResources().getColor(
                R.color.dialog_title_red));
        titleDivider2.setVisibility(View.VISIBLE);
        titleDivider2.setBackgroundColor(getResources().getColor(
                R.color.dialog_title_red));

        listView.setVisibility(View.VISIBLE);
        listDivider2.setVisibility(View.VISIBLE);

        // This runs only after listView and choiceParams are set, so the adapter receives the
        // choices taken from the arguments.
        resizeDialog();
        final Dialog dialog = new Dialog(getSherlockActivity(), R.style.dialog);
        // The content is fixed at 280dp wide, and its height wraps the list.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DeviceUtils
                .dpToPx(280.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        // This is set last; it is the message uploadAvatar later hands to its callback.
        uploadingMessage = getString(R.string.uploading);
        return dialog;
    }
}
