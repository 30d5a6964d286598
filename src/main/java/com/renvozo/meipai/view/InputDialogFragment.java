/*
 * Single-line text input dialog whose title and starting text come from its arguments.
 * onCreateDialog builds the view, stores the EditText and InputMethodManager in package fields
 * that the helper listeners read, and shows the keyboard once the dialog appears. Confirm passes
 * the text to the OnTextConfirmListener given to setListener. Both buttons and any dismissal hide
 * the keyboard. Create it through newInstance so getArguments is not null when the dialog is
 * built.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.renvozo.meipai.R;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.app.DeviceUtils;

public class InputDialogFragment extends SherlockDialogFragment {
    public final static String TAG = InputDialogFragment.class.getName();

    /**
     * Package-visible so CancelClickListener2, ConfirmClickListener2 and ShowKeyboardListener can
     * reach the field and the keyboard service; both stay null until onCreateDialog runs.
     */
    EditText contentEdit;
    InputMethodManager inputMethodManager;
    private TextView titleView;
    private View titleDivider;

    private Button cancelButton;
    private Button confirmButton;
    /**
     * Not stored in the arguments, so a fragment recreated by the framework starts with no
     * listener until the caller sets one again.
     */
    OnTextConfirmListener listener;

    public static InputDialogFragment newInstance(String title, String content) {
        InputDialogFragment dialog = new InputDialogFragment();
        Bundle data = new Bundle();
        data.putString("KEY_BUNDLE_TITLE", title);
        data.putString("KEY_BUNDLE_CONTENT", content);
        dialog.setArguments(data);
        return dialog;
    }

    public void setListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("KEY_BUNDLE_TITLE");

        LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_insert, null, false);

        this.titleView = (TextView) layout.findViewById(R.id.title);
        this.contentEdit = (EditText) layout.findViewById(R.id.et_dialog_insert);
        contentEdit.setSingleLine(true);
        // 取消、确定文本按钮
        cancelButton = (Button) layout.findViewById(R.id.btn_negative);
        confirmButton = (Button) layout.findViewById(R.id.btn_positive);
        titleDivider = layout.findViewById(R.id.title_divider);

        // Taken from the field's context, which is the application context the layout was inflated
        // with.
        this.inputMethodManager = (InputMethodManager) contentEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        String bundleText = getArguments().getString("KEY_BUNDLE_CONTENT");
        // The cursor goes after the raw text's length, so a starting text of "abc" puts it at 3,
        // the end of the field.
        if (!TextUtils.isEmpty(bundleText)) {
        	contentEdit.setText(EmojiParser.buildSpannableDefault(bundleText));
			contentEdit.setSelection(bundleText.length());
        }

        // Fake bold draws the title bold through its Paint without a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(title);
        titleDivider.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(new CancelClickListener2(this));
        confirmButton.setOnClickListener(new ConfirmClickListener2(this));

        // 显示软件盘
        Dialog dialog = new Dialog(getSherlockActivity(), R.style.dialog);
        // The keyboard is requested from the show callback, once the dialog's window is up.
        dialog.setOnShowListener(new ShowKeyboardListener(this));

        // Width is fixed at 280dp converted to pixels; height wraps the content.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(DeviceUtils.dpToPx(280.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key cancels, but touches outside do not, so a stray tap does not discard typed
        // text.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 隐藏软键盘
        if (inputMethodManager != null && contentEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }

        super.onDismiss(dialog);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.actionbarsherlock.app.SherlockDialogFragment#show(android.support.v4
     * .app.FragmentTransaction, java.lang.String)
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /*
     * (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockDialogFragment#show(android.support
     * .v4.app.FragmentManager, java.lang.String)
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
