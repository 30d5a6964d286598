/*
 * Keeps the photo description's character counter in step with its text. After each edit it
 * recounts the text and stores the count on the owner. It then shows how many of 120 remain,
 * turning red once the count goes over.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.text.NumberPadder;

/**
 * 描述照片的字符计数变化监听器
 */
class WordCountWatcher implements TextWatcher {

    /**
     * Counter is written back into the owner's wordCount and wordCountText fields.
     */
    final UploadPhotoFragment2 owner;

    WordCountWatcher(UploadPhotoFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is taken from the text returned by EmojiParser.replaceSpansWithText, not from
        // the raw Editable with its spans.
        String withEmojiText = EmojiParser.replaceSpansWithText(s);
        owner.wordCount = NumberPadder.countLength(withEmojiText);

        // Example: a count of 130 gives -10, shown in desc_words_num_red; a count of exactly 120
        // gives 0, which keeps the input_limit color.
        int leftNum = (int) (120L
                - owner.wordCount);
        owner.wordCountText.setText(String.valueOf(leftNum));

        if (leftNum >= 0) {
            owner.wordCountText.setTextColor(owner.getResources().getColor(
                    R.color.input_limit));
        } else {
            owner.wordCountText.setTextColor(owner.getResources().getColor(R.color.desc_words_num_red));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
