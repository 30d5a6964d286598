/*
 * Caches one thumbnail row's image, name and focus-frame views, so EffectAdapter.getView finds
 * them through the view tag instead of searching the row again.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类说明 ： 特效视图对应的Holder
 */
class EffectViewHolder {
    final EffectAdapter adapter;
    ImageView thumbView;
    /**
     * 记录特效名称的文本
     */
    TextView nameView;
    /**
     * 被选中的上边框
     */
    public ImageView focusView;

    EffectViewHolder(EffectAdapter adapter) {
        this.adapter = adapter;
        this.focusView = null;
    }
}
