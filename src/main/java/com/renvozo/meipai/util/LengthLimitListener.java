/*
 * Callbacks from LengthLimitWatcher: onExceed when over the limit, onTextEdited after every edit.
 */
package com.renvozo.meipai.util;

import android.text.Editable;

public interface LengthLimitListener {
    public void onExceed();

    public void onTextEdited(Editable editable);
}
