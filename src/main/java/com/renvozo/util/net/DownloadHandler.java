/*
 * Turns message codes from a DownloadTask into user feedback, and runs on the thread that built
 * the task rather than on the download thread. DownloadTask.run sends 2, ProgressForwarder sends 3
 * and 5, and 4 is the save-path code. Code 5 carries a ProgressData that updates the task's sizes
 * and its progress notification. When the download completes, that same path either opens the file
 * or shows where it was saved. lastProgress limits updates to one per new percentage step and
 * makes the completion steps run once.
 */
package com.renvozo.util.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;

class DownloadHandler extends Handler{

    /**
     * The task whose fields this handler reads and writes; that task builds this handler in its
     * own field initializer.
     */
    final DownloadTask task;
    /**
     * Highest percentage already reported. It starts at 0 and is raised to at least 100 on
     * completion, so later progress messages change nothing.
     */
    protected int lastProgress;
    
    DownloadHandler(DownloadTask task){
        this.task=task;
    }
    
    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            // On failure the toast is shown, and the ongoing notification is rewritten so a tap
            // opens DownloadManagerActivity with the failed flag, which starts its target activity
            // and cancels this id.
            case 3:
                Toast.makeText(task.service.getApplicationContext(), task.fileName + "下载失败!", Toast.LENGTH_SHORT).show();
                if (task.notificationId >= 0) {
                    Intent notificationIntent = new Intent(task.service.getApplicationContext(), DownloadManagerActivity.class);
                    notificationIntent.putExtra(DownloadService.EXTRA_DOWNLOAD_FAILED, true);
                    notificationIntent.putExtra(DownloadService.EXTRA_NOTIFICATION_ID, task.notificationId);
                    // The request code is the notification id, so each download keeps its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one
                    // with the same id.
                    task.pendingIntent = PendingIntent.getActivity(task.service.getApplicationContext(), task.notificationId, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    task.notification.setLatestEventInfo(task.service, task.fileName, "下载失败", task.pendingIntent);
                    // Assigning the flag rather than OR-ing it drops the ongoing and no-clear
                    // flags set at start, so the user can dismiss the notice.
                    task.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    task.service.notificationManager.notify(task.notificationId, task.notification);
                }
                break;
            case 4:
                // Code 4 only shows a toast and leaves any notification as it is.
                Toast.makeText(task.service.getApplicationContext(), "保存路径不可用", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(task.service.getApplicationContext(), "已启动下载:" + task.fileName, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                ProgressData progressData = (ProgressData) msg.obj;
                if (progressData != null) {                    
                    // Sizes are copied onto the task so its notification and log use the latest
                    // values.
                    task.completedSize = progressData.loadedSize;
                    task.totalSize = progressData.totalSize;
                  
                    // The percentage is truncated to an int; for example, 512 of 2048 gives 25.
                    int p = (int) (((float) task.completedSize / task.totalSize) * 100);
                    //设置下载进度通知的精度
                    if ((p % DownloadService.progressStep == 0 && p > lastProgress)
                            || (progressData.downloadState == ProgressData.DownloadState.SUCCESS && lastProgress < 100)) {
                        long time = System.currentTimeMillis() - task.startTime;
                        // Speed is the completed size per elapsed millisecond, truncated to two
                        // decimals: 51234 over 1000 ms gives 5123 hundredths, shown as 51.23.
                        float speed = (int) (((float) task.completedSize / time ) * 100 ) / ((float) 100) ;
                        Debug.log(DownloadService.TAG, "handleMessage fileName=" + task.fileName + " notificationId=" + task.notificationId + " progress=" + p + " usedTime=" + time + " speed="
                                + speed + " compeleteSize=" + task.completedSize + " contentSize=" + task.totalSize);

                        // Only tasks started with a non-negative id have a notification to update.
                        if (task.notificationId >= 0 && task.notification != null && task.notification.contentView != null) {
                            task.updateNotification(task.notification, task.pendingIntent, task.notificationId, p, speed);
                        }

                        lastProgress = p;
                                                
                        if (p >= 100 || progressData.downloadState == ProgressData.DownloadState.SUCCESS) {
                            // Raising the value to 100 stops a second SUCCESS or another 100%
                            // message from repeating the completion steps.
                            lastProgress = Math.max(lastProgress, 100);
                            if (task.notificationId >= 0 && task.notification != null && task.notification.contentView != null) {
                                Intent notificationIntent = new Intent(task.service.getApplicationContext(), DownloadManagerActivity.class);
                                // The full saved path goes into EXTRA_URL, so tapping the
                                // notification makes DownloadManagerActivity open the file and
                                // cancel the notification.
                                notificationIntent.putExtra(DownloadService.EXTRA_URL, task.savePath + task.fileName);
                                notificationIntent.putExtra(DownloadService.EXTRA_NOTIFICATION_ID, task.notificationId);
                                task.pendingIntent = PendingIntent.getActivity(task.service.getApplicationContext(), task.notificationId, notificationIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                task.notification.defaults = Notification.DEFAULT_SOUND;
                                task.notification.setLatestEventInfo(task.service, "下载完毕", task.savePath + task.fileName, task.pendingIntent);
                                task.notification.flags = Notification.FLAG_AUTO_CANCEL;
                                // With auto-open, the file is shown at once and the notification
                                // removed; otherwise a toast gives the path and the tap-to-open
                                // notification stays.
                                if (task.autoOpen) {
                                    FileUtils.openFile(task.service.getApplicationContext(), task.savePath + task.fileName);
                                    task.service.notificationManager.cancel(task.notificationId);
                                } else {
                                    Toast.makeText(task.service.getApplicationContext(), "下载完毕,保存路径：" + task.savePath + task.fileName, Toast.LENGTH_LONG).show();
                                    task.service.notificationManager.notify(task.notificationId, task.notification);
                                }
                            } else {
                                // With no notification the same choice applies, just with nothing
                                // to update.
                                if (task.autoOpen) {
                                    FileUtils.openFile(task.service.getApplicationContext(), task.savePath + task.fileName);
                                } else {
                                    Toast.makeText(task.service.getApplicationContext(), "下载完毕,保存路径：" + task.savePath + task.fileName, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
                break;

        }
    }
}
