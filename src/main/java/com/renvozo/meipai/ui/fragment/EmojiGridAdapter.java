/*
 * Supplies the image cells for one emoji page's grid: one cell per code in the given array, each
 * showing the drawable named emoji_ plus its code, with every cell sharing one click listener.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvozo.util.app.DeviceUtils;

/**
 * 表情图标adapter
 * 
 */
class EmojiGridAdapter extends BaseAdapter
{
	final EmojiFragment fragment;
	String[] emojiCodes;
	
	public EmojiGridAdapter(EmojiFragment fragment, String[] emojiCodes)
	{
		this.fragment = fragment;
		this.emojiCodes = emojiCodes;
	}
	
	/**
	 * A single listener serves all cells and tells them apart by the tag that getView sets.
	 */
	View.OnClickListener clickListener = new EmojiClickListener(this);

	@Override
	public int getCount()
	{
		// A null array gives an empty grid instead of failing.
		return this.emojiCodes != null ? this.emojiCodes.length : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.emojiCodes[position];
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;
		// New cells get the listener and padding once and recycled cells keep both, so only the
		// tag and image are refreshed below.
		if (convertView == null)
		{
			imageView = new ImageView(fragment.getBaseActivity());
			imageView.setOnClickListener(clickListener);

			int padTop = DeviceUtils.dpToPx(10.0f);
			int padHoz = DeviceUtils.dpToPx(4.0f);

			// 设置图标边距
			imageView.setPadding(padHoz, 0, padHoz, padTop);
			
			convertView = imageView;

		}
		else
		{
			imageView = (ImageView) convertView;
		}

		String code = (String) getItem(position);
		// The tag must be reset when a cell is reused, because the click listener reads the code
		// from it.
		imageView.setTag(code);
		imageView.setImageResource(fragment.getResources().getIdentifier("emoji_" + code, "drawable", fragment.packageName));

		return convertView;
	}

}
