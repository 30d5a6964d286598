package com.renvozo.util.net.callback;

/**
 * Every hook is a no-op by default, so subclasses override only the events they care about.
 */
public abstract class Callback<T> {
	public Callback() {
	}
	/**
	 * 下载进度
	 * 
	 * @param progress 进度
	 * @param progressData 下载数据
	 */
	public void onProgress(int progress, T progressData) {
	}
	
	/**
	 * <p>请求失败退出</p>
	 * <p>NOTE:<br>若重写该方法，可在该方法内完成一些清理工作.</p>
	 * 
	 * @param errorId
	 *            错误类型
	 * @param errorStringId
	 *            错误的String资源id
	 * @param errorStr
	 *            错误的String字符串
	 */
	public void onError(int errorId, String errorStringId, String errorStr) {
	}
	
	/**
	 * <p>请求成功结束的回调</p>
	 * <p>NOTE:<br>当请求成功结束时触发该回调方法</p>
	 * 
	 * @param callbackData 
	 *        回调数据相关
	 */
	public void onComplete(T callbackData) {
	}
	
}
