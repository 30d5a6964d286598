/*
 * Hosts a custom action bar view in place of the standard one and routes its menu events to
 * subclasses. During onCreate it builds the bar once, calls onHeaderReady, registers itself as the
 * menu listener and then calls onHeaderAttached. refreshAll calls onHeaderAttached again and then
 * runs the RefreshListener, if one has been set. Item clicks arrive through onMenuItemSelected and
 * reach onActionItemSelected only when the item is non-null.
 */
package com.renvozo.meipai.ui.base;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renvozo.meipai.widgets.actionbar.ActionBar2;
import com.renvozo.meipai.widgets.actionbar.ActionBarView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.meipai.widgets.actionbar.MenuItemListener;

/**
 * Description:抽象的基础Fragment Activity
 */
public abstract class MPAbsFragmentActivity extends SherlockFragmentActivity implements MenuItemListener {

	/**
	 * Called once per onCreate with the bar's menu, before this activity is registered as its
	 * listener.
	 */
	public abstract void	 onHeaderReady(Menu2 menu2);

	/**
	 * Description: 在onCreate中createView()之后以及refreshAll()时调用
	 * @param menu2
	 */
	public abstract void	 onHeaderAttached(Menu2 menu2);

	/**
	 * Receives only non-null items that onMenuItemSelected forwards.
	 */
	public abstract void  onActionItemSelected(MenuItem2 item);
	/**
	 * Created in onCreate with the application context, and only if still null;
	 * getActionBarManager exposes it as an ActionBar2.
	 */
	private ActionBarView    actionBarManager;                                    // ActionBar管理者
	private RefreshListener  refreshListener;

	/**
	 * Description: 在使用此Activity时需要手动将RefreshListener设置进来
	 * @param refreshListener
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Description: 默认的ActionItem被点击的方法
	 * </p>
	 * @see com.renvozo.meipai.widgets.actionbar.MenuItemListener#onMenuItemSelected(com.renvozo.meipai.widgets.actionbar.MenuItem2)
	 */
	@Override
	public void onMenuItemSelected(MenuItem2 item) {
		if (item != null) {
			onActionItemSelected(item);
		}
	}

	/**
	 * Description: 获得当前的刷新监听器
	 * @return
	 */
	public RefreshListener getRefreshListener() {
		return this.refreshListener;
	}
	/**
	 * Description: 获得actionbar管理者
	 * @return
	 */
	public ActionBar2 getActionBarManager() {
		return this.actionBarManager;
	}

	/**
	 * Description: 刷新操作,同时重新加载action bar和内容
	 */
	public void refreshAll() {
		// Only onHeaderAttached is called again here, never onHeaderReady, so setup done in
		// onHeaderReady is not repeated.
		if (actionBarManager != null && actionBarManager.getMenu() != null) {
			onHeaderAttached(actionBarManager.getMenu());
		}
		if (this.refreshListener != null) {
			refreshListener.refresh();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.actionBarManager == null) {
			this.actionBarManager = new ActionBarView(getApplicationContext());
		}

		// Hiding the home icon and title and enabling the custom display lets the custom view set
		// below fill the bar.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		if (this.actionBarManager != null) {
			getSupportActionBar().setCustomView(actionBarManager.createView());

			Menu2 menu = this.actionBarManager.getMenu();

			// The order matters: the menu is prepared, then clicks are wired to this activity,
			// then the attach hook runs. If the menu is null, none of the hooks run.
			if (menu != null) {
				 onHeaderReady(menu);
				this.actionBarManager.setMenuItemListener(this);
				onHeaderAttached(menu);

			}
		}
	}
}
