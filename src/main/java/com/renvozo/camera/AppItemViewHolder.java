/*
 * Holds the layout, icon and label views of the three app cells in one album chooser row, so
 * AlbumAppAdapter can refill a recycled row without looking its views up again. The fields are
 * filled once, when the row is first inflated.
 */
package com.renvozo.camera;

import android.widget.RelativeLayout;

import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.camera.widget.VerticalImageView;

class AppItemViewHolder {

	/**
	 * 第一个条目布局
	 */
	RelativeLayout app1Layout;

	/**
	 * 第一个条目图标
	 */
	VerticalImageView app1Icon;

	/**
	 * 第一个条目标题
	 */
	RotationTextView app1Name;

	/**
	 * 第二个条目布局
	 */
	RelativeLayout app2Layout;

	/**
	 * 第二个条目图标
	 */
	VerticalImageView app2Icon;

	/**
	 * 第二个条目标题
	 */
	RotationTextView app2Name;

	/**
	 * 第三个条目布局
	 */
	RelativeLayout app3Layout;

	/**
	 * 第三个条目图标
	 */
	VerticalImageView app3Icon;

	/**
	 * 第三个条目标题
	 */
	RotationTextView app3Name;

	final AlbumAppAdapter adapter;

	AppItemViewHolder(AlbumAppAdapter adapter) {
		this.adapter = adapter;
	}

}
