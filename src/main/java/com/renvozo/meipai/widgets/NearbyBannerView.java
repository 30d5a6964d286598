/*
 * A ViewAnimator that rotates downloaded banner images. setBanners stores the list and starts a
 * BannerLoadThread, and loadImage caches each picture under the MD5 of its URL. scheduleBanner
 * posts MSG_SHOW and MSG_NEXT to a BannerHandler; showBanner decodes the cached file, adds its
 * layout tagged with the bean and posts MSG_SHOWN. showNext advances the child and curIndex and
 * schedules the next MSG_NEXT after that banner's display time. removeView keeps curIndex and
 * mBannerList in step with the children, and shouldShowBanner skips a banner whose stored
 * timestamp is under a day old.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;
import com.renvozo.util.net.DownloadManager;
import com.renvozo.util.net.HttpRequestClient;
import com.renvozo.util.preference.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import org.apache.commons.codec.digest.DigestUtils;

public class NearbyBannerView extends ViewAnimator{
	public GestureDetector mGestureDetector;
	/**
	 * Also used as the SharedPreferences name that holds per-banner timestamps.
	 */
	String logTag = "nearbyBanner";
	String spaceName = "";
	private int curIndex;
	/**
	 * Null until setBanners is called; showNext and scheduleBanner read its size without a null
	 * check.
	 */
	ArrayList<NearbyBannerBean> mBannerList = null;
	boolean mFinished = false;
	/**
	 * When true, scheduleBanner for a later index posts MSG_NEXT at once; showNext resets it to
	 * false.
	 */
	boolean mIsReady = false;
	private boolean mIsStarted = false;
	BannerListener mBannerListener;
	
	
	/**
	 * These are the "what" codes posted to the handler.
	 */
	static final int MSG_NEXT = 1;
	/**
	 * MSG_SHOW asks for a banner to be displayed; MSG_SHOWN reports that showBanner has added one.
	 */
	static final int MSG_SHOW = 2;
	static final int MSG_SHOWN = 3;
	
	/**
	 * Upper bound in pixels on the banner image width.
	 */
	private int maxWidth = 1080;
	private final int maxHeight = 1440;
	/**
	 * Downloads are written to the path plus this suffix and renamed once they succeed.
	 */
	private final String tempSuffix = ".temp";
	
	private String cacheDir;
	

	
	
	public NearbyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Every touch on this view is routed to this detector through onTouchEvent.
		mGestureDetector = new GestureDetector(getContext(), new BannerGestureListener(this));
		
		// The cache folder is created on construction if it does not exist.
		cacheDir = StorageUtil.getCacheDir() + "/nearbybanner";
		File file = new File(cacheDir);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * All show and rotate steps go through this handler, so they run on the thread that created
	 * the view.
	 */
	Handler handler = new BannerHandler(this);
	
	/**
	 * Null stays null; otherwise "x.banner" becomes "x.banner.temp".
	 */
	private String withTempSuffix(String filePath){
		if(filePath != null){
			filePath += tempSuffix;
		}
		return filePath;
	}
	/**
	 * Inflates a banner layout for a bean that already has a local file and adds it only if the
	 * file decodes; a null bean or an empty path does nothing.
	 */
	void showBanner(NearbyBannerBean bannerBean,int index) {
		if(bannerBean == null || TextUtils.isEmpty(bannerBean.localSavePath)){
			return;
		}
	
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerLayout = inflater.inflate(R.layout.nearby_banner_content, null);
		bannerLayout.setTag(bannerBean);
		ImageView imgBanner = (ImageView)bannerLayout.findViewById(R.id.ivw_ad_pic);
		
		ViewGroup.LayoutParams params = imgBanner.getLayoutParams();
		if(params != null){
			params.width = Math.min(DeviceUtils.getScreenWidth(), maxWidth);
			// Height is 0.15625 of the width (a 32:5 box), e.g. width 1080 gives 168.75, cast to
			// 168.
			params.height = (int)(params.width*0.15625f);
			Debug.log(logTag,"layoutParams.width="+params.width+" layoutParams.height="+params.height);
			imgBanner.setLayoutParams(params);
			imgBanner.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		ImageButton imgBtnClose = (ImageButton)bannerLayout.findViewById(R.id.ibtn_banner_close);
		imgBtnClose.setOnClickListener(new BannerCloseListener(this, bannerBean));
		
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(new File(bannerBean.localSavePath));
			Bitmap bitmap = BitmapFactory.decodeStream(inStream);
			// A missing or empty bitmap leaves the view unchanged and posts no MSG_SHOWN.
			if(bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0){
			    imgBanner.setImageBitmap(bitmap);
			    
				// 添加banner
				addView(bannerLayout);
				
				// MSG_SHOWN carries the list index and the bean to the handler.
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = bannerBean;
				msg.what = MSG_SHOWN;
				handler.sendMessage(msg);
			    
			}
				
		} catch (FileNotFoundException e) {
			Debug.logException(e);
		} catch (OutOfMemoryError e){
			Debug.logException(e);
		} finally {
			// The stream is closed on every path, including decode failure.
			if(inStream != null){
				try {
					inStream.close();
				} catch (IOException e) {
					Debug.logException(e);
				}
			}
		}
	}
	/**
	 * Returns false for null, or when the timestamp stored under the banner's id is under 1440
	 * minutes old, e.g. shown 30 minutes ago gives 30 < 1440, so it is skipped; a banner with no
	 * stored entry is shown.
	 */
	boolean shouldShowBanner(NearbyBannerBean banner){
		if(banner == null){
			return false;
		}
		
		// a banner shown within the last day (1440 minutes) is skipped
		int expireIntervalMins = 1440;
		SharedPreferences sp = PreferenceUtil.getPreferences(logTag);
		if(sp != null){
			String key = ""+banner.getId();
			if(sp.contains(key)){
				long shownTimeStamp = sp.getLong(key, 0);
				Date now = new Date();
				long gapMillis = now.getTime() - shownTimeStamp;
				// Integer division truncates, so 89 seconds counts as 1 minute.
				long gapMinutes = gapMillis/1000/60;
				if(gapMinutes < expireIntervalMins){
					return false;
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * The same picture URL always maps to the same cache file: the MD5 hex of the URL plus
	 * ".banner".
	 */
	private String getBannerFileName(NearbyBannerBean bannerBean){
		String name = "";
		String picUrl = bannerBean.getPicture();
		
		String nameMd5 = DigestUtils.md5Hex(picUrl);
		
		name = nameMd5 + ".banner";
		
		return name;
	}
	
	/**
	 * Always posts MSG_SHOW for the banner. When the list has more than one entry, index 0 also
	 * queues MSG_NEXT after its display time, and later indices queue it immediately only if
	 * mIsReady is set. A single-banner list never rotates.
	 */
	final void scheduleBanner(NearbyBannerBean banner,int index){
		Message message = new Message();
		message.arg1 = index;
		message.obj = banner;
		message.what = MSG_SHOW;
		handler.sendMessage(message);
		
		if(mBannerList.size()>1){
			if(index == 0){
				// 顺序排,第一次直接设置延时
				Message msg = new Message();
				msg.arg1 = index;
				msg.what = MSG_NEXT;
				// Display time is in seconds, e.g. 5 gives a 5000 ms delay.
				handler.sendMessageDelayed(msg, banner.getDisplay_time()*1000);
			} else {
				// 不是第一个的话,需要判断当前banner是否显示结束.
				if(mIsReady){
					// 当前banner显示完毕.立马显示下一个
					Message msg = new Message();
					msg.arg1 = index;
					msg.what = MSG_NEXT;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Returns the bean with localSavePath set when a usable cached file exists or a direct
	 * download succeeds; when another request for the same file is pending, it registers a
	 * callback and returns the bean without a path.
	 */
	final NearbyBannerBean loadImage(NearbyBannerBean banner,int index) {
		String picUrl = banner.getPicture();

		if(banner == null || TextUtils.isEmpty(picUrl)){
			return banner;
		}
		
		String fileName = getBannerFileName(banner);

		// 判断图片是否已经下载
		{
			String localFilePath = cacheDir+"/"+fileName;
			
			File file = new File(localFilePath);
			File tempFile = new File(withTempSuffix(localFilePath));
			// If either the final file or a temp file exists, the final path is checked, and a
			// non-zero aspect ratio means it can be used as it is.
			if(file != null && file.exists() || (tempFile!=null && tempFile.exists())){
				Debug.log(logTag, spaceName+" loadImg file.exists()");
				
				try {
					float aspectRatio = BitmapUtils.getAspectRatio(localFilePath);
					if(aspectRatio != 0){
						banner.localSavePath = localFilePath;
						return banner;
					}
				} catch (Exception e) {
					Debug.logException(e);
				}
			}

			// URL plus temp path names the request, so a download of the same picture already
			// under way is recognised.
			String requestName = picUrl+withTempSuffix(localFilePath);
			HttpRequestClient httpRequest = HttpRequestClient.getInstance();
			if(httpRequest.getRequest(requestName)== null){
				String tempLocalFile = withTempSuffix(localFilePath);
				// Any leftover partial temp file is deleted before a fresh download.
				FileUtils.delete(new File(tempLocalFile));
				String rtn = HttpRequestClient.getInstance().download(picUrl, tempLocalFile, null, null);
				Debug.log(logTag, spaceName+"loadImg download response="+rtn);
				
				// The temp file becomes the final file only when the returned text matches the
				// expected result and the temp file exists.
				if("成功".equals(rtn) && tempFile.exists() && !TextUtils.isEmpty(localFilePath)){
					tempFile.renameTo(new File(localFilePath));
					banner.localSavePath = localFilePath;
				}

			} else {
				// The pending download reports back through BannerDownloadListener, which receives
				// the bean, the final path and the index.
				DownloadManager.getInstance().registerCallback(new BannerDownloadListener(this, banner, localFilePath, index), requestName);
			}
		}
		
		return banner;
	}

	
	/**
	 * Swaps in the new list and callback and reloads on a new thread. Removing MSG_NEXT drops one
	 * still pending from the previous list.
	 */
	public void setBanners(ArrayList<NearbyBannerBean> list,BannerListener callback){
        handler.removeMessages(MSG_NEXT);
		mBannerList = list;
		mBannerListener = callback;
		// mIsStarted is never cleared here, so isStarted stays true after the first setBanners.
		mIsStarted = true;
		mFinished = false;
		new BannerLoadThread(this).start();
	}
	public boolean isStarted(){
		return mIsStarted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The gesture detector's result decides whether the touch is consumed.
		return mGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void removeView(View view) {
		// Only tagged views (banner layouts carrying their bean) are removed; untagged ones are
		// ignored entirely.
		if(view!=null && view.getTag()!=null){
			super.removeView(view);
			if(getChildCount()==0){
				curIndex = -1;
			} else {
				// 数量改变时
				if(curIndex == getChildCount()){
					// e.g. 3 children with curIndex 2: after removal there are 2 children,
					// curIndex equals that count and becomes 1; curIndex 1 would stay at 1 % 2 =
					// 1.
					curIndex = getChildCount()-1;
				} else {
					curIndex = curIndex%getChildCount();
				}
			}
			
			
			if(mBannerList!=null){
				Object bannerTag = view.getTag();
				// The bean is dropped from the list so that the list size matches the child count
				// that showNext's modulo relies on.
				boolean hd = mBannerList.remove(bannerTag);
				Debug.log(logTag, "removeBannerListResult="+hd+" mCurIndex="+curIndex);
			}
		}
	}
	
	
	public void setAdSpace(String tag) {
		this.spaceName = tag;
	}
	@Override
	public void showNext() {
		Debug.log(logTag, "showNext mBannerList.size()="+mBannerList.size()+" mCurIndex="+curIndex);
		// An empty list sets curIndex to -1 and does not advance.
		if(mBannerList.size()==0){
			curIndex = -1;
		} else {
			super.showNext();
			
			// Wraps round, e.g. size 3 and curIndex 2 gives 0.
			curIndex = (curIndex+1)%mBannerList.size();
			Debug.log(logTag, "after super.showNext() mBannerList.size()="+mBannerList.size()+" mCurIndex="+curIndex);
			mIsReady = false;
			
			// Only a list of two or more queues the next rotation, timed by the newly current
			// banner's display time.
			if(mBannerList.size()>1){
				if(mBannerList!=null && mBannerList.size()>curIndex){
					NearbyBannerBean banner = mBannerList.get(curIndex);
					
					if(banner!=null){
						Message message = new Message();
						message.arg1 = curIndex;
						message.what = MSG_NEXT;
						handler.sendMessageDelayed(message,banner.getDisplay_time()*1000);
					}
				}
			} else {
				// 只有一个banner
				Debug.log(logTag, "left only one banner");
			}
		}
		
	}
}
