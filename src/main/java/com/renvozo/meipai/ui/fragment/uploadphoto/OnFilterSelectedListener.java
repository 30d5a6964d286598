/*
 * Callback that receives the category (type) and the filter the user tapped.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

/**
 * 类说明 ： 滤镜选中的菜单回调事件
 */
public interface OnFilterSelectedListener {
    void onFilterSelected(int type, EffectFilter filter);
}
