/*
 * Runnable that PhotoDetailAdapter posts 200 ms after a photo row binds; when it runs, it makes
 * the thumbnail clickable with a DetailClickListener2 for that row position.
 */
package com.renvozo.meipai.ui.fragment;

/**
 * 绑定播放点击事件
 */
class PlayClickBinder implements Runnable{

	final AudioPlayerHolder3 holder;
	final PhotoDetailAdapter adapter;
	final int position;
	
	PlayClickBinder(final PhotoDetailAdapter adapter, final AudioPlayerHolder3 holder, int position){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void run() {
		holder.thumbnail.setOnClickListener(new DetailClickListener2(adapter, position));
	}

}
