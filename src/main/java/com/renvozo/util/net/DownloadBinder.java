/*
 * Binder returned by DownloadService.onBind that holds the service instance.
 */
package com.renvozo.util.net;

import android.os.Binder;

public class DownloadBinder extends Binder{
    final DownloadService service;
    public  DownloadBinder(DownloadService service){
        this.service=service;
        
    }
}
