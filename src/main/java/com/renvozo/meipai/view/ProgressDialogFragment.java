/*
 * Progress dialog fragment that shows an optional message taken from its arguments over a dimmed
 * background. onCreateDialog builds the dialog from the shared progress layout and applies the dim
 * and cancel settings. onDismiss notifies an OnDismissListener after the framework's own dismiss
 * handling.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.meipai.R;

public class ProgressDialogFragment extends DialogFragment {

    /** 文字内容 */
    TextView messageView;
    private boolean dimBackground = true;
    private boolean cancelableOnTouchOutside = false;
    private OnDismissListener listener;

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle data = new Bundle();
        dialog.setArguments(data);
        return dialog;
    }

    public static ProgressDialogFragment newInstance(String text) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle data = new Bundle();
        data.putString("message_text", text);
        dialog.setArguments(data);
        return dialog;
    }

    /**
     * Not stored in the arguments, so it is null again after the framework recreates the fragment.
     */
    public void setDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle data = getArguments();
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress_view,
                null);
        Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setContentView(layout);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // dimAmount runs from 0 to 1: 0.7 darkens the screen behind strongly, while 0.1 barely
        // shades it.
        if (dimBackground) {
            params.dimAmount = 0.7f;
        } else {
            params.dimAmount = 0.1f;
        }
        dialog.getWindow().setAttributes(params);
        // FLAG_DIM_BEHIND must be set for dimAmount to take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.messageView = (TextView) layout.findViewById(R.id.tv_dialog_content);

        String message = null;
        if (data != null) {
            // cancelable is applied only when the key is present, and neither newInstance puts it.
            if (data.containsKey("cancelable")) {
                dialog.setCancelable(data.getBoolean("cancelable"));
            }
            message = data.getString("message_text");
        }

        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(dialog);
        }
    }
}
