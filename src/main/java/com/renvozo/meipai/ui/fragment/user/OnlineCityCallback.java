/*
 * Receives the server's city list requested by CityListFragment.loadOnlineCities and stores it in
 * the fragment and in the database. Results and failures become handler messages, so the view work
 * runs on the handler's thread.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class OnlineCityCallback extends ApiCallback<CityBean> {
	private final CityListFragment fragment;

	OnlineCityCallback(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int messageCode, CityBean message) {
	}

	@Override
	public void onSuccessList(int messageCode, ArrayList<CityBean> list) {
		Debug.debug(CityListFragment.TAG,
				"ViewpagerCityFragment getOnlineCities  list=" + list);
		// The handler assigns the same list object again on MSG_CITIES_LOADED, so the adapter sees
		// one list either way.
		fragment.cities = list;
		UserHomepageDbHelper.getInstance().insertCities(fragment.uid, list);
		Message m = new Message();
		m.obj = list;
		// 城市列表已加载
		m.what = CityListFragment.MSG_CITIES_LOADED;
		fragment.handler.sendMessage(m);
	}

	@Override
	public void onException(APIException exception) {
		Message m = new Message();
		// Both failure paths post MSG_ERROR, whose payload the handler shows as toast text.
		m.obj = exception.getErrorType();
		// 出错
		m.what = CityListFragment.MSG_ERROR;
		fragment.handler.sendMessage(m);
	}

	@Override
	public void onError(ErrorBean error) {
		Message m = new Message();
		m.obj = error.getError();
		// 出错
		m.what = CityListFragment.MSG_ERROR;
		fragment.handler.sendMessage(m);
	}
}
