/*
 * Implemented by the host activity to receive the chosen industry code and profession text.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;

public interface ProfessionListener
{
    void onProfessionSelected(Bundle bundle);
}
