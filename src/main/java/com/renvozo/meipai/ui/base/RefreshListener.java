/*
 * Callback that refreshAll runs after the header is reattached.
 */
package com.renvozo.meipai.ui.base;

/**
 * Description:刷新事件接口
 */
public interface RefreshListener {
	
	void refresh();

}
