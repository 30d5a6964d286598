/*
 * Turns a tap on an emoji grid cell into a styled text fragment and hands it to the emoji
 * fragment's input listener.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import com.renvozo.meipai.util.EmojiParser;

/**
 * emoji点击
 */
class EmojiClickListener implements View.OnClickListener
{
	final EmojiGridAdapter adapter;
	
	EmojiClickListener(EmojiGridAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// With no listener set, the tap is ignored and no drawable is looked up.
		if (adapter.fragment.inputListener != null)
		{
			String tag = (String) v.getTag();

			SpannableString spanString = EmojiParser.toSpannableTag(tag);

			Resources res = adapter.fragment.getResources();
			// The cell's tag holds the emoji code that the adapter's getView set. Prefixing it
			// with emoji_ gives the drawable resource name, which is resolved in the package
			// recorded in the fragment's onCreate.
			int resId = res.getIdentifier("emoji_" + tag, "drawable", adapter.fragment.packageName);

			Drawable drawable = adapter.fragment.getResources().getDrawable(resId);

			// 需要手动设置下才能正常显示
			if (drawable != null)
			{
				// emojiSize already holds the requested size times 1.25, so 16 becomes 20 and
				// gives 20x20 bounds. Zero or less falls back to the intrinsic size.
				if (adapter.fragment.emojiSize > 0)
				{
					drawable.setBounds(0, 0, (int) adapter.fragment.emojiSize, (int) adapter.fragment.emojiSize);
				}
				else
				{
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}

				// The image span covers the whole tag text, so it replaces that text on screen,
				// and the toEmojiTag string is kept as the span's source.
				ImageSpan span = new ImageSpan(drawable, EmojiParser.toEmojiTag(tag), ImageSpan.ALIGN_BASELINE);
				spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				adapter.fragment.inputListener.onEmojiSelected(spanString);
			}

		}

	}
	
}
