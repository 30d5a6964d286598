/*
 * Worker thread for a single download. The constructor runs on the caller's thread, shows an
 * ongoing notification and creates a DownloadHandler bound to that thread's looper. run then
 * prepares the directory and file and passes the transfer to NetworkClientProxy with a
 * ProgressForwarder. The package-visible fields are state that DownloadHandler reads and updates
 * as messages arrive.
 */
package com.renvozo.util.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

class DownloadTask extends Thread{

  final DownloadService service;
  PendingIntent pendingIntent;
  int notificationId;
  boolean autoOpen;
  String fileName;
  String savePath;
  private String url;
  
  /**
   * Set in run just before the transfer starts; DownloadHandler uses it to compute speed.
   */
  long startTime;
  Notification notification=null;
  long completedSize=0;
  long totalSize=0;
  
  
  /**
   * Built during construction, so it uses the constructing thread's looper, which is the service's
   * thread when DownloadService creates the task. Its messages run there, not on this worker.
   */
  public Handler handler=new DownloadHandler(this);
  
  
  public DownloadTask(DownloadService service,int notificationId,String url,String savePath,String fileName,boolean autoOpen){
      this.service=service;
      this.url=url;
      this.savePath=savePath;
      this.fileName=fileName;
      this.autoOpen=autoOpen;
      this.notificationId=notificationId;
      
      if (this.notificationId>=0) {
          //显示下载通知
          showStartNotification(this.notificationId);
      }
  }
  
  

  private void showStartNotification(int notificationId) {
      
      notification = new Notification(android.R.drawable.stat_sys_download, "已启动下载", System.currentTimeMillis());
      // Ongoing and no-clear keep the user from dismissing the notice while the download runs;
      // DownloadHandler replaces these flags at the end.
      notification.flags = Notification.FLAG_ONGOING_EVENT;
      notification.flags |= Notification.FLAG_NO_CLEAR;
      Intent i = new Intent();
      i.putExtra(DownloadService.EXTRA_DOWNLOADING, true);
      pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, i, 0);
      // The first notice shows 0% and speed 0.
      this.updateNotification(notification,pendingIntent,notificationId,0,0);
  }
  
  public void updateNotification(Notification notification,PendingIntent pendingIntent,int notificationid,int progress,float speed ){
      notification.setLatestEventInfo(service, fileName, "进度:" + progress + "% 速度:" + speed + "KB/s", pendingIntent);
      service.notificationManager.notify(notificationid, notification);
  }

  @Override
  public void run(){
      super.run();
      
      File file=new File(savePath);
      if (file==null) {
          handler.sendEmptyMessage(service.startCode);
          return;
      }
      if (!file.exists()) {
          file.mkdirs();
      }
      //清除同名文件
      File f=new File(savePath+fileName);
      if (f!=null&&f.exists()) {
          f.delete();
      }
      // Code 2 makes the handler show the "download started" toast.
      handler.sendEmptyMessage(service.startCode);                
      startTime = System.currentTimeMillis();   
      NetworkClientProxy.getInstance(service).downloadWithListener(url, savePath+fileName, new ProgressForwarder(this));
  }
  
  
}
