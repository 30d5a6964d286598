/*
 * Download callback that relays each progress report to the task's handler: null or FAILURE data
 * becomes code 3, and any other data becomes code 5 with the data attached.
 */
package com.renvozo.util.net;

import android.os.Message;

import com.renvozo.util.net.callback.DownloadCallback;

class ProgressForwarder implements DownloadCallback{

	
  final DownloadTask task;  
  ProgressForwarder(DownloadTask task){
	  this.task=task;	
  }

  @Override
  public void onDownloadProgress(ProgressData data) {
	  Message msg = new Message();
	  if (data == null||data.downloadState==ProgressData.DownloadState.FAILURE) {
		  task.handler.sendEmptyMessage(3);
		  return;
	  }
	  
	  msg.what = 5;
	  msg.obj = data;
	  task.handler.sendMessage(msg);

  }
}
