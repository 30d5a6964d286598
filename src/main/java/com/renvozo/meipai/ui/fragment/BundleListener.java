/*
 * Callback contract that hands a result, packed in a Bundle, to its implementer.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;

public interface BundleListener
{
    void onResult(Bundle bundle);
}
