/*
 * Receives the editable text when InputDialogFragment's confirm button is pressed.
 */
package com.renvozo.meipai.view;

import android.text.Editable;

public interface OnTextConfirmListener {

    public void onTextConfirm(Editable text);

}
