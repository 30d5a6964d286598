package com.renvozo.meipai.ui.fragment;

/**
 * 注册登录界面回调.
 */
public interface RegisterLoginListener2 {

	/**
	 * 点击登录注册界面按钮后的回调.
	 */
	void onRegisterLoginAction();
}
