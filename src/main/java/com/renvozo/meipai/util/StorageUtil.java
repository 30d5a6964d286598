package com.renvozo.meipai.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.util.debug.Debug;

import java.io.File;

/**
 * 各种外部存储目录管理
 * 
 */
public class StorageUtil {

    //TODO:保存和裁剪的依赖关系 以及 用户删除或者兼容旧版本时缓存目录的改变
    // 临时缓存放在cacheDir下   比较持久化的保存在storageDir下
    private static String storageDir;
    /**
     * Stays null until the first getCacheDir call fills it.
     */
    private static String cacheDir;

    static {
        String oldStorageDir = getMeipaiDir();
        storageDir = getStorageDir();
        File dstDir = new File(storageDir);
        if (!TextUtils.isEmpty(oldStorageDir)) {
            File oldDir = new File(oldStorageDir);
            if(oldDir.exists()){
                // When the old folder exists it is moved by renaming it to the storage path; if
                // that does not happen, mkdirs below creates an empty folder instead.
                oldDir.renameTo(dstDir);
            }
        }
        if(!dstDir.exists()){
            dstDir.mkdirs();
        }
    }

    /**
     * 获取缓存目录 /sdcard/Android/data/com.renvozo.meipai/cache
     */
    public static String getCacheDir() {
        // Prefers the context's external cache dir and falls back to a fixed path when it is
        // unavailable; the result is cached, so later calls skip the lookup.
        if (TextUtils.isEmpty(cacheDir)) {
            Context appContext = MeiPaiApplication.getInstance().getApplicationContext();
            if (appContext != null) {
                File file = appContext.getExternalCacheDir();
                if (file != null)
                    cacheDir = file.getPath();
            }
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = "/sdcard/Android/data/com.renvozo.meipai/cache";
            }
        }
        return cacheDir;
    }

    /**
     * 获取本地临时文件路径
     */
    public static String getParamPath(long id) {
        // Example: id 42 gives <cacheDir>/release/42.param; getReleaseDir creates the folder if
        // needed.
        return getReleaseDir() + "/" + id + ".param";
    }

    public static boolean isMeipaiUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("meipai://");
    }

    public static String getStorageDir() {
        // Computed once; later calls reuse the cached path but still recreate the folder if it was
        // removed.
        if (TextUtils.isEmpty(storageDir)) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                storageDir = file.toString() + "/meimo";
            }
            if (TextUtils.isEmpty(storageDir)) storageDir = "/sdcard/meimo";
        }
        if (!TextUtils.isEmpty(storageDir)) {
            File stDir = new File(storageDir);
            if(!stDir.exists()) stDir.mkdirs();
        }
        return storageDir;
    }

    public static String getMeipaiDir() {
        File file = Environment.getExternalStorageDirectory();
        String meidir = null;
        if (file != null) {
            meidir = file.toString() + "/meipai";
        }
        if (TextUtils.isEmpty(meidir)) meidir = "/sdcard/meipai";
        return meidir;
    }

    /**
     * 美拍释放导出文件所在的文件夹路径
     * 
     * @return 返回美拍释放导出文件所在的文件夹路径
     */
    public static String getReleaseDir() {
        String meidir = getCacheDir() + "/release";
        File temp_file = new File(meidir);
        if (!temp_file.exists()) temp_file.mkdirs();
        return meidir;
    }

    public static String getWeixinTempDir() {
        // A hidden folder under the external storage root; it is not created here.
        return Environment.getExternalStorageDirectory().getPath() + "/.weixinTemp";
    }

    /**
         * 将图片插入到系统图库
         *
         * @param filePath  图片路径
         */
        public static Uri insertImageToGallery(String filePath, Context context) {
            Uri uriTarget = null;
            if(!TextUtils.isEmpty(filePath)){
            // With no slash, lastIndexOf gives -1 and the whole path becomes the file name.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // Save the name and description of an image in a ContentValues map.
            ContentValues values = new ContentValues(5);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATA, filePath);

            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            // Insert the image using the ContentResolver
            if(context != null){
                // Inserts a MediaStore row pointing at the existing file, then broadcasts a media
                // scan of it; the result stays null when the path is empty or context is null.
                uriTarget = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Debug.debug("gyl","inserted uri="+uriTarget);
                Uri parsedUri = Uri.parse("file://"+filePath);
                Debug.debug("gyl","inserted uri="+uriTarget + " /n parsed form path uri="+parsedUri.toString());
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parsedUri));
            }
        }
        return uriTarget;
    }
}
