/*
 * Runs after each edit of the comment input. It keeps the fragment's sendEnabled flag and the
 * activity refresh in step with whether the trimmed text is blank. It also shows how many of 140
 * counted characters remain, in red once the limit is passed.
 */
package com.renvozo.meipai.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.text.NumberPadder;

class CommentTextWatcher implements TextWatcher{
    final CommentFragment fragment;
    CommentTextWatcher(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void afterTextChanged(Editable s) {

        // The empty branch covers nonblank text while sendEnabled is already false, which needs
        // nothing. Otherwise the activity is refreshed and the flag set: nonblank text gives
        // false, blank text gives true.
        if (s.toString().trim().length() > 0 && !fragment.sendEnabled) {
        } else {
            fragment.getMPActivity().refreshAll();
            if (s.toString().trim().length() > 0) {
                fragment.sendEnabled = false;
            } else {
                fragment.sendEnabled = true;
            }

        }
        if (s != null) {
            // Emoji spans are turned back into text first, so NumberPadder counts the plain
            // string.
            String sContent = EmojiParser.replaceSpansWithText(s);

            fragment.maxLength = NumberPadder.countLength(sContent);
            long tempLen = fragment.maxLength;

            // remaining characters out of 140
            int ciLength = (int) (140L - tempLen);
            fragment.limitView.setText(String.valueOf(ciLength));
            // For example, a count of 150 gives -10, shown in red, while a count of 140 gives 0,
            // still in the normal color.
            if (ciLength >= 0) {
                fragment.limitView.setTextColor(fragment.getResources().getColor(R.color.input_limit));
            } else {
                fragment.limitView.setTextColor(fragment.getResources().getColor(R.color.red));
            }
        }
    }
}
