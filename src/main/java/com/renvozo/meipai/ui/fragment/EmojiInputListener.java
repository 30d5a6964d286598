package com.renvozo.meipai.ui.fragment;

import android.text.SpannableString;

/**
 * emoji 点击监听
 */
public interface EmojiInputListener
{
	/**
	 * 选中emoji
	 * 
	 * @param emoji
	 */
	public void onEmojiSelected(SpannableString emoji);
	
}
