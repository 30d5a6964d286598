/*
 * Singleton that asks two sources for a position at once, the Baidu location client and Android's
 * network and GPS providers, and hands the result to observers registered through requestLocate.
 * Each request starts both sources and arms a timer unless a run is already active. A system fix,
 * the timer, or both sources failing calls notifyObservers, which empties the observer list, so
 * each registration is answered once and later notifications find nobody. The listener classes
 * share lastLocation, the two failure flags and the timer through package-private fields.
 * geocodeCity separately turns coordinates into a region code through a geocoding web service.
 */
package com.renvozo.meipai.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.HttpRequestClient;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Locator {	
	public static String TAG = "locate";
	private static Locator instance = null;
	/**
	 * Default wait, in milliseconds, before LocateTimeoutTask reports whatever Baidu location is
	 * stored.
	 */
	private static final int TIMEOUT = 10000;
	
	static LocationClient locationClient = null;
    private static LocationManager locationManager;	
	/**
	 * Set when the Baidu listener receives null, and cleared when a run starts or a Baidu result
	 * arrives; an early null notification needs both this and systemProviderDisabled.
	 */
	boolean baiduFailed;
	
	/**
	 * Set only when a system provider reports itself disabled; cleared when requestSystemLocation
	 * finds a provider enabled or when a system fix arrives.
	 */
	boolean systemProviderDisabled;
		
	/**
	 * Preference keys under which BaiduLocateListener caches the last address and the city string.
	 */
	public static String KEY_BAIDU_ADDR = "SP_KEY_BAIDU_ADDR";
	public static String KEY_BAIDU_CITY = "SP_KEY_BAIDU_CITY";
	
	/**
	 * Creates the instance lazily under a class lock. Construction builds the Baidu client and
	 * looks up LocationManager, so MeiPaiApplication's instance must exist before the first call.
	 */
	public static Locator getInstance() {
		if (instance == null) {
			synchronized (Locator.class) {
				if (instance == null) {
					instance = new Locator();
				}
			}
		}		
		return instance;
	}
		
	private Locator(){
		initBaiduClient();
		initLocationManager();
	}
	

	private BDLocationListener baiduListener = new BaiduLocateListener(this);
	 
    /**
     * Most recent non-null Baidu result. It is never reset, so a timeout in a later request can
     * report a position stored during an earlier one.
     */
    BDLocation lastLocation;     
	
	/**
	 * Builds a multi-line debug string. The extra GPS lines are added only for code 61 and the
	 * address line only for code 161, so any other code gives just the five common fields.
	 */
	String formatBaiduLocation(BDLocation location)
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.a());
		sb.append("\nerror code : ");
		sb.append(location.f());
		sb.append("\nlatitude : ");
		sb.append(location.b());
		sb.append("\nlontitude : ");
		sb.append(location.c());
		sb.append("\nradius : ");
		sb.append(location.e());
		// 61: GPS result
		if (location.f() == 61){
			sb.append("\nspeed : ");
			sb.append(location.d());
			sb.append("\nsatellite : ");
			sb.append(location.g());
		// 161: network result
		} else if (location.f() == 161){
			sb.append("\naddr : ");
			sb.append(location.j());
			sb.append(" "+location.k());
			sb.append(" "+location.l());
		}
		return sb.toString();
	}
	
	/**
	 * Reverse-geocodes the coordinates and scans the first result's address_components from last
	 * to first, returning the RegionData code for the first long_name found in cityNameToCode. For
	 * example, if both a city component and a later province component were keys, the province's
	 * code would win. It returns null when status is not OK, when there are no results or no
	 * match, or on a JSONException; other exceptions are not caught here.
	 */
	public static String geocodeCity(Double lat, Double lon){
		try {
			String url = "http://maps.google.com/maps/api/geocode/json?latlng="+lat+","+lon+"&language=zh_CN&sensor=false";
			String result = HttpRequestClient.getInstance(MeiPaiApplication.getInstance()).post(url, null, null);
			JSONObject rootJson = new JSONObject(result);
			// optString gives an empty string when status is absent, so a reply without a status
			// also returns null.
			String status =  rootJson.optString("status");
   		 	if (TextUtils.isEmpty(status) || !status.equals("OK")) {
   			 	return null;
   		 	}
   		 	
   		 	String code = null;
   		 	// getJSONArray throws when results is absent; the catch below turns that into a null
   		 	// return.
   		 	JSONArray resultos = rootJson.getJSONArray("results");
   		 if(resultos != null && resultos.length() >0){
   			JSONObject jsonObj = resultos.getJSONObject(0);			
    		// getString yields the array's JSON text, so each replacement below rewrites every
    		// matching substring, including short_name values, before the text is parsed again.
    		String  jarr = jsonObj.getString("address_components");
    		// shorten region names before the lookup
    		jarr = jarr.replace("市", "");						
			jarr = jarr.replace("海西蒙古族藏族自治州", "海西");
			jarr = jarr.replace("（大不列颠）联合王国", "英国");
			jarr = jarr.replace("神农架林区", "神农架");
			jarr = jarr.replace("塔城地区", "塔城");
			jarr = jarr.replace("巴音郭楞蒙古自治州", "巴音郭楞");
			jarr = jarr.replace("西双版纳傣族自治州", "西双版纳");
			jarr = jarr.replace("黔东南苗族侗族自治州", "黔东南");
			jarr = jarr.replace("黔南布依族苗族自治州", "黔南");
			jarr = jarr.replace("文莱达鲁萨兰国", "文莱");
			jarr = jarr.replace("北部的马里亚纳群岛", "北马里亚纳群岛");
			jarr = jarr.replace("博尔塔拉蒙古自治州", "博尔塔拉");
			jarr = jarr.replace("马达加斯加岛", "马达加斯加");
			jarr = jarr.replace("伊犁哈萨克自治州", "伊犁");
			jarr = jarr.replace("波斯尼亚", "波黑");
			jarr = jarr.replace("德宏傣族景颇族自治州", "德宏");
			jarr = jarr.replace("甘孜藏族自治州", "甘孜");
			jarr = jarr.replace("湘西土家族苗族自治州", "湘西");
			jarr = jarr.replace("孟加拉国", "孟加拉");
			 JSONArray jarrs = new JSONArray(jarr);
			 if(jarrs!= null){    				
				 for(int i=jarrs.length() - 1; i>= 0; i--){
					 JSONObject jobj = jarrs.getJSONObject(i);
					 if(jobj != null){
						 String cityName = jobj.optString("long_name");
						 if(!TextUtils.isEmpty(cityName) && RegionData.cityNameToCode.containsKey(cityName)){
							 code =  RegionData.cityNameToCode.get(cityName);
							 break;
						 }
					 }
				 }
			 }
			 return code;
   		 	
		 }    			
	} catch (JSONException e) {
		Debug.printStackTrace(e);
	}
	return null;
			
	
	}
	/**
	 * Debug text for the POI callback: it adds the address only for code 161, and the h() flag
	 * chooses between appending i() and a no-POI marker.
	 */
	final String formatPoiLocation(BDLocation location)
	{
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(location.a());
		sb.append("\nerror code : ");
		sb.append(location.f());
		sb.append("\nlatitude : ");
		sb.append(location.b());
		sb.append("\nlontitude : ");
		sb.append(location.c());
		sb.append("\nradius : ");
		sb.append(location.e());
		// 161: network result
		if (location.f() == 161){
			sb.append("\naddr : ");
			sb.append(location.j());
		}
		if (location.h()){
			sb.append("\nPoi:");
			sb.append(location.i());
		} else {
			sb.append("noPoi information");
		}
		return sb.toString();
	}
	
	
	/**
	 * Called only from the private constructor, so the static client is created and configured
	 * once; setLocOption is applied before c() is called on the client.
	 */
	private static void initBaiduClient(){
   	 	locationClient = new LocationClient(MeiPaiApplication.getInstance().getApplicationContext());
      LocationClientOption option = new LocationClientOption();
      option.a(true);	            
      option.b("all");
      option.a("gcj02");//定位结果返回国测局经纬度坐标系
      option.a(5000);
      option.c(true);
      option.b(false);
      option.b(10000);
      option.c(2);
      locationClient.setLocOption(option);
      locationClient.c();
	}
	private static void initLocationManager(){
		locationManager = (LocationManager)MeiPaiApplication.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE); 
	}
	
	private LocationListener systemListener = new SystemLocationListener(this);
	
	
	Timer timeoutTimer;
	
	/**
	 * Registers systemListener with each enabled provider, network and GPS, using zero minimum
	 * time and distance so every update is delivered; each enabled provider also clears
	 * systemProviderDisabled. If neither is enabled, the system side contributes nothing to the
	 * run.
	 */
	private void requestSystemLocation(){	
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			systemProviderDisabled = false;
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0, 0f, systemListener);
		}
		else{
			Debug.warn(TAG,"isProviderEnabled NETWORK_PROVIDER false");
		}
	
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			systemProviderDisabled = false;
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0, 0f, systemListener);
		}
		else{
			Debug.warn(TAG,"isProviderEnabled GPS_PROVIDER false");
		}
	}
	
	/**
	 * Resets baiduFailed, registers the Baidu listener, calls b() on the client, and then replaces
	 * any earlier timer. Cancelling the old one keeps a previous run's timeout from firing into
	 * this one.
	 */
	private void startBaiduLocate(){
		baiduFailed = false;
		locationClient.b(baiduListener);
		locationClient.b();	
		
		if (timeoutTimer != null){
			timeoutTimer.cancel();
		}
		timeoutTimer = new Timer();
		// timeoutMillis is read at this moment, so a value set by requestLocateWithTimeout applies
		// only if that call starts the run.
		timeoutTimer.schedule(new LocateTimeoutTask(this),timeoutMillis);
	}
	
	/**
	 * Calls d() on the Baidu client, removes systemListener from every provider, and clears
	 * locating so the next requestLocate starts a new run. It leaves the timer alone: the system
	 * listener cancels it, and the timeout task runs on it.
	 */
	final void stopBaiduLocate()
	{
		locationClient.d();
		locationManager.removeUpdates(systemListener);
		locating = false;
	}
	
	/**
	 * True from the start of a run until stopBaiduLocate; while true, further requests only join
	 * the observer list and receive that run's result.
	 */
	private boolean locating;	
	/**
	 * Static list guarded by its own monitor; it is emptied on every notification.
	 */
	private static ArrayList<LocateObserver> observers = new ArrayList<LocateObserver>();
	/**
	 * Copies and empties the list under the lock, then calls the observers outside it. An observer
	 * that registers again from onLocated therefore lands in the emptied list and waits for a
	 * later notification. Null entries are skipped.
	 */
	public void notifyObservers(GeoBean geoBean) {
		ArrayList<LocateObserver> current;
		synchronized (observers) {
			current = new ArrayList<LocateObserver>(observers);
			observers.clear();
		}
		for(int i = 0; i<current.size(); i++){
			LocateObserver observer = current.get(i);
			if (observer != null){
				observer.onLocated(geoBean);
			}
		}
	}
	
	/**
	 * Instance-wide, so a value set by requestLocateWithTimeout stays in force for later plain
	 * requestLocate calls.
	 */
	private int timeoutMillis = TIMEOUT;
	/**
	 * Adds the observer unless it is already present, in which case the duplicate is logged and
	 * ignored. Both sources start only when no run is active. For example, if A and B request
	 * before any result arrives, A starts the run, B only joins, and both receive the same bean.
	 */
	public void requestLocate(LocateObserver observer){
		synchronized (observers) {
			if (! observers.contains(observer)){
				observers.add(observer);
			}else{
				Debug.warn(TAG,"already register ILocateObserver="+ observer);
			}
		}
		
		if (! locating){
			locating = true;			
			startBaiduLocate();
			requestSystemLocation();
		}else
		{
			Debug.warn(TAG,"is request locating");
		}
	}
	public void requestLocateWithTimeout(LocateObserver observer, int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
		requestLocate(observer);
	}
}
