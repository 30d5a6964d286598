/*
 * Runs a subclass's doWork on a new background thread while a modal progress dialog is shown, and
 * has that thread dismiss the dialog when the work ends or throws. The Context is held weakly, so
 * the task itself does not keep an Activity alive. Each execute call builds a new dialog and
 * starts a new thread.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.util.debug.Debug;

import java.lang.ref.WeakReference;

public abstract class BaseProgressTask {

	private WeakReference<Context> contextRef;
	private boolean cancelable = true;
	private String message = null;

	public BaseProgressTask(Context context, boolean cancelable) {
		contextRef = new WeakReference<Context>(context);
		this.cancelable = cancelable;
	}

	public BaseProgressTask(Context context, boolean cancelable, String message) {
		contextRef = new WeakReference<Context>(context);
		this.cancelable = cancelable;
		this.message = message;
	}

	public abstract void doWork();

	private Dialog createDialog() {
		View layout = LayoutInflater.from(contextRef.get()).inflate(
				R.layout.dialog_progress_view, null);
		Dialog dialog = new Dialog(contextRef.get(), R.style.progress_dialog);
		// Touches outside never close the dialog, while the back key follows the cancelable flag
		// set below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);

		TextView messageView = (TextView) layout
				.findViewById(R.id.tv_dialog_content);
		dialog.setCancelable(cancelable);

		// A null or empty message keeps the layout's default text.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}

		return dialog;
	}

	public void execute() {
		Dialog dialog = createDialog();
		// A failing show is only logged; the worker still starts, so doWork runs even without a
		// visible dialog.
		try {
			dialog.show();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}

		ProgressTaskThread worker = new ProgressTaskThread(this, dialog);
		worker.start();

	}

}
