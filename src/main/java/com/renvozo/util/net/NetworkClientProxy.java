/*
 * Forwards NetworkClient calls to one HttpRequestClient held in a static delegate, and adds
 * download methods that register a progress callback first. The callback is registered with
 * DownloadManager under downloadUrl + fileSavePath, the key HttpRequestClient uses for its
 * progress updates during the download. Registration therefore has to happen before the download
 * call for progress to reach the callback.
 */
package com.renvozo.util.net;

import android.content.Context;

import com.renvozo.util.net.callback.DownloadCallback;
import com.renvozo.util.net.callback.NetworkClient;

/**
 * 网络请求的代理对象
 */
public class NetworkClientProxy implements NetworkClient
{
    /** 静态实例对象 */
    static volatile NetworkClientProxy instance = null;

    /** 网络客户端对象 */
    static NetworkClient delegate;

    private NetworkClientProxy()
    {
    }

    private NetworkClientProxy(Context context)
    {
        // delegate is static and set only while it is null, so every proxy forwards to the first
        // HttpRequestClient obtained.
        if (delegate == null)
        {
            delegate = HttpRequestClient.getInstance(context);
        }
    }

    /**
     * <p>
     * 获取网络请求代理类对象的静态实例,客户端只能通过本方法获取引用
     * </p>
     * 
     * @param context
     *            上下文对象
     * @return 对象实例
     */
    public static NetworkClientProxy getInstance(Context context)
    {
        if (null == instance)
        {
            instance = new NetworkClientProxy(context);
        }

        return instance;
    }

    /**
     * 文件下载方法,需要监听进度
     * 
     * @param downloadUrl
     *            下载地址
     * @param saveFileName
     *            文件存储地址
     * @param callback
     *            监听回调
     * @return 下载结果
     */
    public String downloadWithListener(String downloadUrl,
            String saveFileName, DownloadCallback callback)
    {
        // Null start and end mean no Range header is sent, so the whole file is fetched into
        // saveFileName.
        return downloadWithListenerRange(downloadUrl, saveFileName, null, null,
                callback);

    }

    @Override
    public String download(String downloadUrl, String fileSavePath,
            Long startIndex, Long endIndex)
    {
        return delegate.download(downloadUrl, fileSavePath, startIndex,
                endIndex);
    }

    /**
     * 文件下载方法(从指定位置开始),需要监听进度
     * 
     * @param downloadUrl
     *            下载地址
     * @param fileSavePath
     *            文件存储地址
     * @param startIndex
     *            起始位置
     * @param endIndex
     *            结束位置
     * @param callback
     *            监听回调
     * @return 下载结果
     */
    public String downloadWithListenerRange(String downloadUrl,
            String fileSavePath, Long startIndex, Long endIndex,
            DownloadCallback callback)
    {
        DownloadManager.getInstance().registerCallback(callback, downloadUrl + fileSavePath);
        return download(downloadUrl, fileSavePath, startIndex, endIndex);
    }

}
