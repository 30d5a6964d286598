/*
 * Inserts the chosen emoji span into the comment field at the selection start. Editable.insert
 * does not replace, so any selected text stays and follows the emoji.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.Editable;
import android.text.SpannableString;

class SpannableInsertCallback implements EmojiInputListener{
    final CommentFragment fragment;
    SpannableInsertCallback(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void onEmojiSelected(SpannableString span){
        Editable editable = fragment.contentEdit.getEditableText();
        int start = fragment.contentEdit.getSelectionStart();
        editable.insert(start, span);
    }
}
