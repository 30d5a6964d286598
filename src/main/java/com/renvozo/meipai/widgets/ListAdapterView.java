package com.renvozo.meipai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup whose children come from an {@link Adapter}: keeps the item count and the position
 * of the first child, and reports item clicks and long clicks.
 */
public abstract class ListAdapterView<T extends Adapter> extends ViewGroup {

	/** Called when an item has been clicked and held. */
	public interface OnItemLongClickListener {
		boolean onItemLongClick(ListAdapterView<?> parent, View view, int position, long id);
	}

	/** Adapter position of the first child view. */
	int firstPosition;
	int itemCount;
	/** Set when the adapter data changed and the children are not laid out again yet. */
	boolean dataChanged;
	ItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	public ListAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	public void setOnItemClickListener(ItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		if (!isLongClickable()) {
			setLongClickable(true);
		}
		onItemLongClickListener = listener;
	}

	/**
	 * Calls the click listener, if any.
	 *
	 * @return true if a listener was called
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	public int getCount() {
		return itemCount;
	}

	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	public int getLastVisiblePosition() {
		return firstPosition + getChildCount() - 1;
	}
}
