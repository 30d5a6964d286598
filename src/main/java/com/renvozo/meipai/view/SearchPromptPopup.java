/*
 * Full-width popup that shows a prompt string below an anchor view and reports taps to an
 * OnPromptClickListener. The constructor builds the popup and its content once. show sets the text
 * and drops the popup down from the anchor, and the tap handler closes it after notifying the
 * listener.
 */
package com.renvozo.meipai.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.util.app.DeviceUtils;

public class SearchPromptPopup {
    private TextView promptText;
    private LinearLayout layout;
    private View anchorView;
    private PopupWindow popup;
    OnPromptClickListener listener;

    public SearchPromptPopup(View view) {
        this.anchorView = view;
        popup = new PopupWindow(view.getContext());
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(anchorView.getContext()).inflate(
                R.layout.friends_search_prompt, null);
        promptText = (TextView) layout.findViewById(R.id.tv_friends_search_prompt);
        this.layout = (LinearLayout) layout.findViewById(R.id.ll_friends_search_prompt);
        this.layout.setOnClickListener(new PromptClickListener(this));

        popup.setContentView(layout);
        // Width is the full screen width, and height wraps the prompt row.
        popup.setWidth(DeviceUtils.getScreenWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so it can be called repeatedly.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void setListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    public void show(String promptStr) {
        // The text is set before the popup is shown, so each show displays the given prompt.
        this.promptText.setText(promptStr);
        if (popup != null) {
            popup.showAsDropDown(anchorView);
        }
    }

    public boolean isShowing() {
        return popup != null ? popup.isShowing() : false;
    }
}
