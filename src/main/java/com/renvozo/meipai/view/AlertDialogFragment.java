/*
 * Builds a 280 dp wide custom alert from a title, a message, up to three button texts and an
 * optional item list. onCreateDialog reads the texts and cancel flags from saved state, or from
 * the arguments on first creation, then picks which buttons to show from which texts are
 * non-empty. onSaveInstanceState writes the same keys back. Listeners, items, the context and the
 * dismiss callback live only in fields, and setters called after onCreateDialog also update the
 * existing views. Every button and item click goes through a small listener class that calls
 * dismissAndNotify before any matching callback.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.util.app.DeviceUtils;

public class AlertDialogFragment extends SherlockDialogFragment {

    public static final String TAG = AlertDialogFragment.class.getName();

    /**
     * Button callbacks, read directly by the click listener classes in this package; each receives
     * -1 because a button has no list position.
     */
    OnItemClickListener negativeListener;
    OnItemClickListener neutralListener;
    OnItemClickListener positiveListener;
    OnItemClickListener itemListener;
    /**
     * These defaults are replaced in onCreateDialog; a bundle without the cancel keys yields false
     * for both.
     */
    private boolean cancelable = true;
    private boolean cancelableOnTouchOutside = true;
    private String[] items;

    private String title;
    private String message;
    private String negativeText;
    private String neutralText;
    private String positiveText;

    /**
     * A value of 0 or below leaves the default CENTER_HORIZONTAL from layoutParams on the message.
     */
    private int messageGravity;

    /**
     * Shared params for the message view, rebuilt in each onCreateDialog with a top margin that
     * depends on whether a title is shown.
     */
    private LinearLayout.LayoutParams layoutParams;

    private Dialog dialog;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Called by dismissAndNotify after every button or item click, and again from onDetach.
     */
    private OnCancelListener dismissCallback;
    private TextView titleView;
    private TextView messageView;

    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;

    private ListView itemListView;
    private View listDivider;
    private View titleDivider;

    private ArrayListAdapter itemAdapter;

    /**
     * Fixes the window height at 400 dp; onCreateDialog calls it when there are more than eight
     * items.
     */
    private void resizeDialog() {
        if (dialog != null) {
            Window w = dialog.getWindow();
            WindowManager.LayoutParams p = w.getAttributes();
            p.height = DeviceUtils.dpToPx(400.0F);
            w.setAttributes(p);
        }
    }

    /**
     * The bind methods assume onCreateDialog has already found the button views; the setters check
     * for null before calling them.
     */
    private void bindPositiveButton() {
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new PositiveClickListener(this));
    }

    private void bindNeutralButton() {
        neutralButton.setText(neutralText);
        neutralButton.setOnClickListener(new NeutralClickListener(this));
    }

    private void bindNegativeButton() {
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new NegativeClickListener(this));
    }

    /**
     * Does nothing until onCreateDialog has found the list view, so setItems before that only
     * stores items and listener, and onCreateDialog binds them later. Row clicks are wired only
     * when itemListener is non-null.
     */
    private void bindItemList() {
        if (itemListView != null) {
            itemAdapter = new ArrayListAdapter(this, items);
            itemListView.setAdapter(itemAdapter);

            if (itemListener != null) {
                itemListView.setOnItemClickListener(new ItemClickListener(this));
            }
        }
    }

    /**
     * Dismisses first, then notifies; the button listeners run their own callback only after this
     * call returns.
     */
    final void dismissAndNotify() {
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.onCancel();
        }
    }

    /**
     * Supplies the inflater used by onCreateDialog; without this call the application context is
     * used.
     */
    public void setContext(Context c) {
        context = c;
        if (c != null) {
            inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    
    public void setDismissCallback(OnCancelListener listener) {
        dismissCallback = listener;
    }

    /**
     * Title, message and button texts set before onCreateDialog are overwritten there from the
     * bundle, so a new dialog's texts must come through the arguments. After creation, a non-empty
     * value also updates the view.
     */
    public void setTitle(String dTitle) {
        this.title = dTitle;
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) titleView.setText(title);
        }
    }

    public void setPositiveButton(String text, OnItemClickListener callback) {
        this.positiveText = text;
        this.positiveListener = callback;
        if (!TextUtils.isEmpty(positiveText)) {
            if (positiveButton != null) {
                bindPositiveButton();
            }
        }
    }

    /**
     * Items and their listener are not read from any bundle, so values set here before showing
     * survive onCreateDialog.
     */
    public void setItems(String[] texts, OnItemClickListener callback) {
        this.items = texts;
        this.itemListener = callback;
        bindItemList();
    }

    /**
     * onCreateDialog calls this after giving messageView the shared layoutParams, so a positive
     * gravity replaces CENTER_HORIZONTAL on that object.
     */
    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        if (messageGravity > 0) {
            if (messageView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)messageView.getLayoutParams();
                lp.gravity = messageGravity;
                messageView.setLayoutParams(lp);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (!TextUtils.isEmpty(message)) {
            if (messageView != null) messageView.setText(message);
        }
    }

    public void setNeutralButton(String text, OnItemClickListener callback) {
        this.neutralText = text;
        this.neutralListener = callback;
        if (!TextUtils.isEmpty(text)) {
            if (neutralButton != null) {
                bindNeutralButton();
            }
        }
    }

    public void setNegativeButton(String text, OnItemClickListener callback) {
        this.negativeText = text;
        this.negativeListener = callback;
        if (!TextUtils.isEmpty(text)) {
            if (negativeButton != null) {
                bindNegativeButton();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Saved state takes precedence over the arguments. Without saved state, getArguments must
        // be non-null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("EXTRA_KEY_TITLE");
            message = savedInstanceState.getString("EXTRA_KEY_MESSAGE");
            messageGravity = savedInstanceState.getInt("EXTRA_KEY_MSG_LG");
            cancelable = savedInstanceState.getBoolean("EXTRA_KEY_CANCELABLE");
            cancelableOnTouchOutside = savedInstanceState.getBoolean("EXTRA_KEY_CANCELABLE_ON_TOUCH_OUTSIDE");
            negativeText = savedInstanceState.getString("EXTRA_KEY_NEGATIVE_TEXT");
            neutralText = savedInstanceState.getString("EXTRA_KEY_NEUTRAL_TEXT");
            positiveText = savedInstanceState.getString("EXTRA_KEY_POSITIVE_TEXT");
        } else {
            title = getArguments().getString("EXTRA_KEY_TITLE");
            message = getArguments().getString("EXTRA_KEY_MESSAGE");
            messageGravity = getArguments().getInt("EXTRA_KEY_MSG_LG");
            cancelable = getArguments().getBoolean("EXTRA_KEY_CANCELABLE");
            cancelableOnTouchOutside = getArguments().getBoolean("EXTRA_KEY_CANCELABLE_ON_TOUCH_OUTSIDE");
            negativeText = getArguments().getString("EXTRA_KEY_NEGATIVE_TEXT");
            neutralText = getArguments().getString("EXTRA_KEY_NEUTRAL_TEXT");
            positiveText = getArguments().getString("EXTRA_KEY_POSITIVE_TEXT");
        }

        // Wrap-content params with side and bottom margins from dimens; topMargin is chosen below
        // by whether a title is shown.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_alert_margin_bottom);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_alert_margin_left);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_alert_margin_right);

        // Fallback when setContext was not called; both context and inflater then come from the
        // application.
        if (context == null) {
            context = MeiPaiApplication.getInstance().getApplicationContext();
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View view = inflater.inflate(R.layout.dialog_alert, null, false);

        titleView = (TextView)view.findViewById(R.id.title);
        messageView = (TextView)view.findViewById(R.id.message);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        positiveButton = (Button)view.findViewById(R.id.btn_positive);
        negativeButton = (Button)view.findViewById(R.id.btn_negative);
        neutralButton = (Button)view.findViewById(R.id.btn_neutral);
        itemListView = (ListView)view.findViewById(R.id.lv_dialog_alert);
        listDivider = view.findViewById(R.id.list_divider);
        titleDivider = view.findViewById(R.id.title_divider);

        // An empty title hides both the title and its divider and uses the no-title top margin.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_alert_margin_top_no_title);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(title);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dialog_alert_margin_top_have_title);
        }

        // The set of supplied button texts decides which buttons are shown
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)
            && !TextUtils.isEmpty(neutralText)) {
            // Neutral text alone: the neutral button is the only button.
            neutralButton.setVisibility(View.VISIBLE);
            bindNeutralButton();
        } else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)
                   && TextUtils.isEmpty(neutralText)) {
            // No texts at all: a single neutral button labelled common_confirm that only
            // dismisses.
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(context.getString(R.string.common_confirm));
            neutralButton.setOnClickListener(new ConfirmClickListener(this));
        } else if (TextUtils.isEmpty(neutralText) && !TextUtils.isEmpty(negativeText)
                   && !TextUtils.isEmpty(positiveText)) {
            // Positive and negative without neutral: two bound buttons.
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            bindNegativeButton();
            bindPositiveButton();
        } else if (TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)
                   && !TextUtils.isEmpty(positiveText)) {
            // Positive alone: a negative button labelled common_cancel is added that only
            // dismisses, so positive "OK" with the others empty gives OK and Cancel.
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            bindPositiveButton();
            negativeButton.setText(getString(R.string.common_cancel));
            negativeButton.setOnClickListener(new SingleCancelClickListener(this));
        } else if (!TextUtils.isEmpty(neutralText) && !TextUtils.isEmpty(negativeText)
                   && !TextUtils.isEmpty(positiveText)) {
            // All three texts: all are shown, and the neutral button is restyled with the white
            // selector and message_title color.
            negativeButton.setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setBackgroundResource(R.drawable.btn_white_selector);
            neutralButton.setTextColor(getResources().getColor(R.color.message_title));
            positiveButton.setVisibility(View.VISIBLE);
            bindNegativeButton();
            bindPositiveButton();
            bindNeutralButton();
        } else if (!TextUtils.isEmpty(neutralText) && TextUtils.isEmpty(negativeText)
                   && !TextUtils.isEmpty(positiveText)) {
            // Neutral and positive without negative: a cancel negative button is added, giving
            // three buttons.
            negativeButton.setVisibility(View.VISIBLE);
            neutralButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            bindPositiveButton();
            bindNeutralButton();

            negativeButton.setText(getString(R.string.common_cancel));
            negativeButton.setOnClickListener(new CancelClickListener(this));
        } else {
            // Reached only when negative text is set without positive text, with or without
            // neutral.
            throw new IllegalArgumentException("AlertDialog.Builder指定的按钮参数异常,请确保1个按钮时NeutralButton被赋值,两个按钮时PositiveButton和NegativeButton被赋值,三个按钮时NeutralButton、PositiveButton、NegativeButton都被赋值");
        }

        // Items are shown only in the branch where the message is empty.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setLayoutParams(layoutParams);
            messageView.setText(message);
            setMessageGravity(messageGravity);
        } else {
            messageView.setVisibility(View.GONE);
            // This runs after the button block, so with an empty message the neutral button reads
            // common_cancel, replacing the confirm or neutral text set above.
            neutralButton.setText(getString(R.string.common_cancel));

            if (items != null && items.length > 0) {
                // With items and a title, the title and its divider turn dialog_title_red.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setTextColor(getResources().getColor(R.color.dialog_title_red));
                    titleDivider.setVisibility(View.VISIBLE);
                    titleDivider.setBackgroundColor(getResources().getColor(R.color.dialog_title_red));
                }
                
                itemListView.setVisibility(View.VISIBLE);
                listDivider.setVisibility(View.VISIBLE);
                bindItemList();
            }
        }

        // Width is fixed at 280 dp, and height wraps content unless resizeDialog sets it.
        dialog = new Dialog(getSherlockActivity(), R.style.dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(DeviceUtils.dpToPx(280.0F),
                                                                  ViewGroup.LayoutParams.WRAP_CONTENT));
        // The flag is applied to both the Dialog and the fragment itself.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        setCancelable(cancelable);

        // More than eight items, e.g. nine, fixes the height at 400 dp; eight or fewer keep
        // wrap-content.
        if (items != null && items.length > 8) resizeDialog();
        return dialog;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dismiss callback also runs when the fragment detaches, in addition to any call from
        // dismissAndNotify.
        if (dismissCallback != null) dismissCallback.onCancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same eight keys onCreateDialog reads back; items, listeners and the context
        // are not saved.
        outState.putString("EXTRA_KEY_TITLE", title);
        outState.putString("EXTRA_KEY_MESSAGE", message);
        outState.putInt("EXTRA_KEY_MSG_LG", messageGravity);
        outState.putBoolean("EXTRA_KEY_CANCELABLE", cancelable);
        outState.putBoolean("EXTRA_KEY_CANCELABLE_ON_TOUCH_OUTSIDE", cancelableOnTouchOutside);
        outState.putString("EXTRA_KEY_NEGATIVE_TEXT", negativeText);
        outState.putString("EXTRA_KEY_NEUTRAL_TEXT", neutralText);
        outState.putString("EXTRA_KEY_POSITIVE_TEXT", positiveText);
    }

}
