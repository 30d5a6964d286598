/*
 * Invisible activity started from download notifications. If EXTRA_URL holds a file path, it opens
 * that file. If only the failed flag is set, it starts targetActivity when one is assigned. In
 * both cases it cancels the notification whose id is in EXTRA_NOTIFICATION_ID.
 */
package com.renvozo.util.net;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;

/**
 *  此activity提供打开文件能力，该功能特别实用于打开download service下载下来的文件<br>
 *  使用方法：
 *  <blockquote><pre>
 * Intent intent = new Intent(context, DownloadManagerActivity.class);
 * intent.putExtra(DownloadService.EXTRA_URL, url);
 * pendingIntent=PendingIntent.getActivity(context,notificationId, intent, 0x8000000);    
 *  </pre></blockquote>
 */
public class DownloadManagerActivity extends FragmentActivity {

    /**
     * Activity started when a failed download's notification is tapped; while this is null,
     * nothing is started.
     */
    public static Class targetActivity=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) { 

        super.onCreate(savedInstanceState);
        // The screen shows nothing: it only opens the file or clears the notification, and closes.
        finish();

        Intent intent=this.getIntent();
        if (intent==null) {
            return;
        }
        
        String url=intent.getStringExtra(DownloadService.EXTRA_URL);
        Debug.log(DownloadService.TAG, "url="+url);
        // A missing or empty path means the intent came from a failure notification or carries
        // nothing to open, so the file-opening steps below are skipped.
        if (url==null||url.equals("")) {
            boolean downloadFailed=intent.getBooleanExtra(DownloadService.EXTRA_DOWNLOAD_FAILED,false);
            if (downloadFailed) {
                //打开目标窗口（activity）
                int notificationId=intent.getIntExtra(DownloadService.EXTRA_NOTIFICATION_ID, -1);
                Debug.log(DownloadService.TAG, "notificationId="+notificationId);
                if (targetActivity!=null) {
                    Intent i=new Intent(this,targetActivity);
                    startActivity(i);
                }
                NotificationManager	notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // -1 is the default when no id was passed, so only real ids are cancelled.
                if ( notificationId>-1) {
                    //清除通知栏
                    notificationManager.cancel(notificationId);
                }
            }
            return;
        }
        Context context=this.getApplicationContext();
        //打开下载文件
        FileUtils.openFile(context, url);
        
        NotificationManager	notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        //清除通知栏
        int notificationId=intent.getIntExtra(DownloadService.EXTRA_NOTIFICATION_ID, -1);
        Debug.log(DownloadService.TAG, "notificationId="+notificationId);
        // Same guard as the failure branch: an intent without an id cancels nothing.
        if ( notificationId>-1) {
            notificationManager.cancel(notificationId);
        }
    }

}
