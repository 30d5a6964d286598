/*
 * Service that starts one DownloadTask thread per request, reading the request from intent extras
 * whether it comes through startService or bindService. It holds the NotificationManager that
 * tasks and their handlers post to. It also holds the shared constants: extra keys, the progress
 * step and the message codes DownloadHandler switches on. No list of tasks is kept; each task
 * holds its own reference back to the service.
 */
package com.renvozo.util.net;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.renvozo.util.debug.Debug;

public class DownloadService extends Service {

    
    //下载进度通知步长
    public static int      progressStep=1;
    private static int     serviceCount = 0;

    public static String EXTRA_URL                  = "url";
    public static String EXTRA_NOTIFICATION_ID      = "notificationId";
    public static String EXTRA_DOWNLOADING          = "downloading";
    public static String EXTRA_DOWNLOAD_FAILED      = "downloadFailed";
    
    public static String TAG                = "downloadservice";
    
    
    NotificationManager             notificationManager;
    Handler                         handler                 = new Handler();
    /**
     * Message codes for DownloadHandler; they must match the literal cases 2 to 5 it switches on,
     * and ProgressForwarder sends 3 and 5 directly as numbers.
     */
    protected final int  startCode    = 2;
    protected final int  failCode     = 3;
    protected final int  pathCode     = 4;
    private final int  progressCode     = 5;
    

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {

        Debug.log(TAG, "onCreate ");
        // This must be set before any task is created, since a task's constructor calls notify on
        // this manager.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {

        Debug.log(TAG, "onDestroy ");
    }

    
    private void startDownload(Intent intent){        
        
        // Keys are literals; "url" and "notificationId" equal EXTRA_URL and EXTRA_NOTIFICATION_ID.
        // A missing id gives -1, which means no notification.
        String url = intent.getStringExtra("url");
        String savePath = intent.getStringExtra("savePath");
        int notificationId = intent.getIntExtra("notificationId", -1);
        boolean autoOpenDownloadedFile = intent.getBooleanExtra("autoOpenDownloadedFile", false);
        String fileName = URLUtil.guessFileName(url, null, null);
        // The name guessed from the URL is made unique within savePath. Later savePath is joined
        // to it by plain concatenation, so it needs a trailing separator.
        fileName = FileUtils.getUniqueFileName(savePath, fileName);
        Debug.log(TAG, "notificationId=" + notificationId + " url=" + url + " savePath=" + savePath + " theName=" + fileName);
        // Without a url or savePath, nothing starts and no feedback is given.
        if(url!=null&&savePath!=null)
            new DownloadTask(this, notificationId, url, savePath, fileName, autoOpenDownloadedFile).start();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {

        Debug.log(TAG, "onBind ");
        
        //从intent获取下载任务信息，并启动下载任务
        this.startDownload(intent);
        return new DownloadBinder(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Debug.log(TAG, "onStartCommand startId=" + startId);
        // A null intent starts no download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        this.startDownload(intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
