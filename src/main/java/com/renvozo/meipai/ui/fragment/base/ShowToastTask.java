/*
 * Lets a background thread post a toast to the UI thread with the captured text and duration.
 */
package com.renvozo.meipai.ui.fragment.base;

import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;

class ShowToastTask implements Runnable
{
    final ToastFragment outer;
    final CharSequence sequence;
    final int duration;

    ShowToastTask(ToastFragment outer, CharSequence sequence, int duration)
    {
        this.outer = outer;
        this.sequence = sequence;
        this.duration = duration;
    }

    public void run()
    {
        // Built from the application instance rather than the fragment, so the toast still shows
        // if the fragment detaches after posting.
        Toast.makeText(MeiPaiApplication.getInstance(), sequence, duration).show();
    }
}
