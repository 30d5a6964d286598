/*
 * Collects alert dialog settings through chained setters into one AlertParams instance and turns
 * them into an AlertDialogFragment when create is called. Setters that take a resource id resolve
 * the string at once through the builder's Context. Each setter returns the builder so calls can
 * chain, and any value that is never set keeps its AlertParams default. create can be called after
 * any mix of setters.
 */
package com.renvozo.meipai.view;

import android.content.Context;
import android.os.Bundle;

public class AlertDialogBuilder {

	/**
	 * Holds every value set so far; calling create again builds a new fragment from the same
	 * params.
	 */
	private final AlertParams params;

	public AlertDialogBuilder(Context context) {
		params = new AlertParams(context);
	}

	public AlertDialogFragment create() {
		final AlertDialogFragment dialog = new AlertDialogFragment();
		// The plain values go into the fragment arguments, which the fragment framework keeps when
		// it recreates a fragment; listeners, items and the context are passed only through apply
		// below.
		Bundle arguments = new Bundle();
		arguments.putBoolean("EXTRA_KEY_CANCELABLE", params.cancelable);
		arguments.putBoolean("EXTRA_KEY_CANCELABLE_ON_TOUCH_OUTSIDE",
				params.cancelableOnTouchOutside);
		arguments.putString("EXTRA_KEY_MESSAGE", params.message);
		arguments.putInt("EXTRA_KEY_MSG_LG", params.messageLevel);
		arguments.putString("EXTRA_KEY_NEGATIVE_TEXT", params.negativeText);
		arguments.putString("EXTRA_KEY_NEUTRAL_TEXT", params.neutralText);
		arguments.putString("EXTRA_KEY_POSITIVE_TEXT", params.positiveText);
		arguments.putString("EXTRA_KEY_TITLE", params.title);
		dialog.setArguments(arguments);

		// apply copies what a Bundle here does not carry, such as listeners, items and the
		// Context, onto the fragment.
		params.apply(dialog);

		return dialog;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	public AlertDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
		params.cancelableOnTouchOutside = cancelable;
		return this;
	}

	/**
	 * 设置dialog显示的Items的名字，就像一个listview。
	 * 
	 * @param items
	 *            每个item的名字。
	 * @param listener
	 *            点击事件收听。
	 */
	public AlertDialogBuilder setItems(int[] items, OnItemClickListener listener) {
		// Each resource id is resolved in order, so items[0] becomes the first entry; a null array
		// throws here, and an empty one stores a zero-length array.
		final int num = items.length;
		params.items = new String[num];
		for (int i = 0; i < num; i++) {
			params.items[i] = params.context.getString(items[i]);
		}
		params.itemsListener = listener;
		return this;
	}

	/**
	 * 设置dialog显示的Items的名字，就像一个listView。
	 * 
	 * @param items
	 *            每个item的名字。
	 * @param listener
	 *            点击事件收听。
	 */
	public AlertDialogBuilder setItems(String[] items, OnItemClickListener listener) {
		// The caller's array is kept by reference, not copied.
		params.items = items;
		params.itemsListener = listener;
		return this;
	}

	public AlertDialogBuilder setMessage(int messageId) {
		params.message = params.context.getString(messageId);
		return this;
	}

	public AlertDialogBuilder setMessage(String message) {
		params.message = message;
		return this;
	}

	/**
	 * 
	 * @return 实例自身。
	 */
	public AlertDialogBuilder setMessage(String message, int gravity) {
		// gravity is stored as messageLevel, which create writes under EXTRA_KEY_MSG_LG and apply
		// passes to setMessageGravity; without this overload it stays at 1.
		params.message = message;
		params.messageLevel = gravity;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int textId, OnItemClickListener negativeListener) {
		// The text is resolved now; the listener, null or not, is stored and later passed together
		// with the text.
		params.negativeText = params.context.getString(textId);
		params.negativeListener = negativeListener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text, OnItemClickListener negativeListener) {
		params.negativeText = text;
		params.negativeListener = negativeListener;
		return this;
	}

	public AlertDialogBuilder setNeutralButton(int textId, OnItemClickListener neutralListener) {
		params.neutralText = params.context.getString(textId);
		params.neutralListener = neutralListener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int textId, OnItemClickListener positiveListener) {
		params.positiveText = params.context.getString(textId);
		params.positiveListener = positiveListener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text, OnItemClickListener positiveListener) {
		params.positiveText = text;
		params.positiveListener = positiveListener;
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		params.title = title;
		return this;
	}

	public AlertDialogBuilder setTitle(int titleId) {
		params.title = params.context.getString(titleId);
		return this;
	}

}
