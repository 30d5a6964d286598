/*
 * Recounts the photo description after each edit and stores the count in owner.descLength. It
 * shows the remaining allowance out of 120 only once the text runs past one line.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.text.NumberPadder;

class WordCountWatcher2 implements TextWatcher {

    WordCountWatcher2(UploadPhotoFragment fragment) {
        owner = fragment;
    }

    final UploadPhotoFragment owner;

    public void afterTextChanged(Editable s) {
        // Emoji spans are turned back into their text form before counting, so each emoji counts
        // as that text.
        String content = EmojiParser.replaceSpansWithText(s);
        // 计算输入字符个数
        owner.descLength = NumberPadder.countLength(content);

        if (owner.descEditText.getLineCount() <= 1) {
            // Visibility is set only when it changes, and the keyboard spacer follows the counter.
            if (owner.wordsNumView.getVisibility() != View.GONE) {
                owner.wordsNumView.setVisibility(View.GONE);
                owner.keyboardSpacer.setVisibility(View.GONE);
            }
        } else {

            if (owner.wordsNumView.getVisibility() != View.VISIBLE) {
                owner.wordsNumView.setVisibility(View.VISIBLE);
                owner.keyboardSpacer.setVisibility(View.VISIBLE);
            }
            if (s != null) {

                // The remaining allowance is 120 minus the count, so a count of 130 shows -10 in
                // red and a count of 100 shows 20 in the normal colour.
                int num = (int) (120L - owner.descLength);
                owner.wordsNumView.setText(String.valueOf(num));
                if (num < 0) {
                    owner.wordsNumView.setTextColor(owner.getResources().getColor(R.color.desc_words_num_red));
                } else {
                    owner.wordsNumView.setTextColor(owner.getResources().getColor(R.color.desc_words_num_normal));
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
