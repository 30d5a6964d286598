/*
 * Downloads files from URLs into a directory using a fixed thread pool. enqueue wraps each request
 * in a DownloadTask, and the pool runs downloadTo, which writes to a file named by toLocalFileName
 * and reports through the DownloadCallback on the pool thread. All tasks share the downloadedFile
 * field, which lets shutdown delete the latest download still in progress. After shutdown, enqueue
 * drops new requests without any callback.
 */
package com.renvozo.meipai.media;

import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {

	private final int threadCount = 1;
	private ExecutorService executor;
	
	
	/**
	 * Shared by every task, so it holds only the most recently started file until that download
	 * completes; shutdown deletes that one.
	 */
	private File downloadedFile;

	public FileDownloader() {
		// One thread per processor times threadCount; for example, 4 processors give 4 threads.
		executor = Executors.newFixedThreadPool(threadCount * Runtime.getRuntime().availableProcessors());
	}
	
	/**
	 * Returns the trimmed text after the last File.separator; on Android that is a slash, so a
	 * path ending in /a/b.mp3 gives b.mp3. A string with no separator is returned whole.
	 */
	private String fileNameFromUrl(String url){
		//只取文件“/”最后一个文件
		return url.substring(url.lastIndexOf(File.separator) + 1).toString().trim();
	}
	
	/**
	 * outputFile must be a directory, because the file is created inside it. Failure is reported
	 * for a null stream, for no data within 20 seconds, or for any exception, and the partial file
	 * is deleted on timeout or exception. Success reports only the encoded name.
	 */
	final void downloadTo(String url, File outputFile,DownloadCallback callback){
		int available = 0;
		File downloadedFile = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL netUrl = new URL(url);
            URLConnection conn = netUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();  
            if (is != null) {
            	downloadedFile = new File(outputFile, toLocalFileName(url));
            	this.downloadedFile = downloadedFile;
            	long startTime = System.currentTimeMillis();
            	fos = new FileOutputStream(downloadedFile);
                // wait up to 20 seconds for data to become available
                while(available == 0){
                	Debug.info("download", "-download:"+(System.currentTimeMillis() - startTime));
                	if(System.currentTimeMillis() - startTime <= 20000){
                		available = is.available();
                	}else{
                		if(callback != null){
                			callback.onFailure("download timeout!");
                		}
                		if(downloadedFile != null){
                			downloadedFile.delete();
                		}
                		break;
                	}
                }
                if(available !=0){
                	// The buffer is sized by the first nonzero available() value, for example 1024
                	// bytes, and is reused for every read until the stream ends.
                	byte[] buffer = new byte[available];
                	int read;
                    while ((read = is.read(buffer)) > 0) {
                               	fos.write(buffer, 0, read);
                           }
                    // Clears the shared field only if no newer task has replaced it, so shutdown
                    // can still delete a later download that has not finished.
                    if(this.downloadedFile == downloadedFile){
                    	this.downloadedFile = null;
                    }
                    if(callback != null){
                    	// The callback gets the encoded name, not a path; join it with outputFile
                    	// to open the file.
                    	callback.onSuccess(toLocalFileName(url));
                    }
                    fos.close();
                    is.close();                                                   	
                }               
            }else{
            	if(callback != null){
        			callback.onFailure("stream is null");
        		}
            }			
		} catch (Exception e) {
			Debug.printStackTrace(e);
			if(downloadedFile != null){
    			downloadedFile.delete();
    		}
			if(callback != null){
    			callback.onFailure(e.getMessage());
    		}			
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (Exception e) {
					Debug.printStackTrace(e);
				}
			}
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					Debug.printStackTrace(e);
				}
			}
		}
	}

	
	/**
	 * URL-encodes the last segment with the platform default charset, so "my song.mp3" becomes
	 * "my+song.mp3". The result is both the name on disk and the value passed to onSuccess.
	 */
	public String toLocalFileName(String url){
		return URLEncoder.encode(fileNameFromUrl(url));
	}
	
	
	/** 关闭下载器 */
	public void shutdown(){
		// Deletes the file of the most recently started download that has not finished, then stops
		// the pool from accepting tasks; tasks already queued still run.
		if(!executor.isShutdown()){
			if(downloadedFile != null){
    			downloadedFile.delete();
    		}
			executor.shutdown();
		}
	}
	
	/** 
	 * 将下载任务加入 线程池中执行，
	 * @param url 要下载的URL
	 * @param outputFile 保存目录
	 * @param callback 回调
	 */
	public synchronized void enqueue(String url, File outputFile, DownloadCallback callback){
		// A null url or directory throws on the caller's thread; a null callback is allowed, and
		// its reports are then skipped.
		if(url == null){
			throw new NullPointerException("url is null!");
		}
		if(outputFile == null){
			throw new NullPointerException("outputFile is null!");
		}		
		// After shutdown the request is dropped silently.
		if(!executor.isShutdown()){
			DownloadTask updator = new DownloadTask(this, url, outputFile, callback);
			executor.submit(updator);
		}
	}

}
