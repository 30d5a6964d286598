/*
 * Attached to an EditText as its TextWatcher, it reports each edit to the listener and deletes
 * text before the cursor until the length fits.
 */
package com.renvozo.meipai.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renvozo.util.text.NumberPadder;
import com.renvozo.util.debug.Debug;

/**
 * Trims the EditText back to maxLength after each edit. Length is NumberPadder.countLength of the
 * text after emoji spans are replaced with their text.
 */
public class LengthLimitWatcher implements TextWatcher {

    private LengthLimitListener listener;
    private EditText editText;
    private int selectionStart;
    private int selectionEnd;
    private int maxLength;

    public LengthLimitWatcher(final EditText editText, final int maxLength, final LengthLimitListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Read before any deletion; trimming works backward from this selection.
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // onExceed fires once per edit that went over, and onTextEdited receives the text before
        // any trimming.
        if (NumberPadder.countLength(EmojiParser.replaceSpansWithText(s)) > maxLength) {
            if (listener != null) listener.onExceed();
        }
        if (listener != null) listener.onTextEdited(s);
        // Detached during trimming so the deletes below do not re-enter afterTextChanged;
        // re-attached at the end.
        editText.removeTextChangedListener(this);
        // 超出长度时从光标处向前删除
        while (NumberPadder.countLength(EmojiParser.replaceSpansWithText(s)) > maxLength) {
            try {
                // With maxLength 5, "abcdef" and the cursor at 6 runs delete(5, 6), leaving
                // "abcde" and the cursor at 5. At position 0 the delete throws and the loop stops.
                s.delete(selectionStart - 1, selectionEnd);
            } catch (Exception e) {
                Debug.logException(e);
                break;
            }
            selectionStart--;
            selectionEnd--;
        }
        editText.setSelection(selectionStart);
        editText.addTextChangedListener(this);
    }
}
