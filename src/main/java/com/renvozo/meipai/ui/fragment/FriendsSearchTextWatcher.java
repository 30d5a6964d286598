/*
 * Keeps the search box's delete button and suggestion prompt in step with its text after each
 * change.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

class FriendsSearchTextWatcher implements TextWatcher {

    final FriendsFragment fragment;

    FriendsSearchTextWatcher(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String curContent = s.toString();
        // Empty or whitespace-only text hides the delete button and dismisses any prompt.
        if (TextUtils.isEmpty(curContent) || TextUtils.isEmpty(curContent.trim())) {
            fragment.searchDeleteButton.setVisibility(View.GONE);
            if (fragment.searchPrompt != null) {
                fragment.searchPrompt.dismiss();
            }
        } else {
            fragment.searchDeleteButton.setVisibility(View.VISIBLE);
            // The prompt uses the untrimmed text in quotes; for the input ab it reads the prompt
            // resource text, a space, then "ab".
            String strPrompt = MeiPaiApplication.getInstance().getApplicationContext().getString(R.string.friends_search_prompt) + " \"" + s.toString() + "\"";
            // The popup is shown only while the fragment is attached and its activity is not
            // finishing.
            if (fragment.isAdded() && fragment.getBaseActivity() != null && !fragment.getBaseActivity().isFinishing()) {
                fragment.searchPrompt.show(strPrompt);
            }
        }
    }

}
