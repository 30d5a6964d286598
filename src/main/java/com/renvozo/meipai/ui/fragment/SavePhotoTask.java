/*
 * Copies a photo's cached original image into the storage directory on a background thread, then
 * reports the outcome by toast. doInBackground sets flags for a missing card, low space or an
 * already saved file. onPostExecute reads those flags in that order, so the first matching one
 * picks the message.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.AsyncTask;

import com.renvozo.camera.util.StorageUtils;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.file.FileUtils;

import java.io.File;
import org.apache.commons.codec.digest.DigestUtils;

class SavePhotoTask extends AsyncTask<String, Integer, Boolean> {

  final PhotoDetailFragment owner;

  private File outputFile;

  private boolean saved = false;

  /**
   * Cleared when storage is unavailable; onPostExecute checks it first.
   */
  private boolean sdCardOk = true;

  private boolean noSpace = false;

  @Override
  protected Boolean doInBackground(String... params) {
    Boolean result = true;
    if (!StorageUtils.isStorageAvailable()) {
      sdCardOk = false;
      result = false;
    } else if (!StorageUtils.hasEnoughSpace(50f)) {
      noSpace = true;
      result = false;
    } else {
      File storageDir = new File(StorageUtil.getStorageDir());
      if ((!storageDir.isDirectory()) || (!storageDir.exists()))
        storageDir.mkdir();

      // Named by the MD5 hex of the original picture string plus ".jpg", so saving the same photo
      // twice hits the same file and takes the already-saved branch.
      outputFile =
          new File(storageDir, DigestUtils.md5Hex(owner.photo.getOriginal_pic()) + ".jpg");
      if ((outputFile != null) && (outputFile.exists()) && (outputFile.isFile()))
        saved = true;
      else {
        // copy the cached original image into the storage directory
        try {
          // The source is the image cache's path for that picture with ".0" appended, and any
          // exception during the copy makes the result false.
          String cachePath = owner.imageCache.getCachePath(owner.photo.getOriginal_pic()) + ".0";
          FileUtils.copyFile(new File(cachePath), outputFile);
        } catch (Exception e) {
          result = false;
        }
      }
    }
    return result;
  }

  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (owner.getCacheActivity() != null) {
      if (!sdCardOk) {
        owner.showToastResSafely(R.string.sd_card_error);
      } else if (noSpace) {
        owner.showToastResSafely(R.string.sd_card_no_space);
      } else if (saved) {
        if (!owner.isAdded()) {
          return;
        } else {
          owner.showToastResSafely(R.string.photo_save_success);
        }
      } else {
        if (result) {
          // Only a fresh copy is added to the gallery; an existing file gets the success toast
          // without being inserted again.
          StorageUtil.insertImageToGallery(outputFile.getAbsolutePath(),
              MeiPaiApplication.getInstance());
          if (owner.isAdded()) {
            owner.showToastResSafely(R.string.photo_save_success);
          }
        } else {
          if (owner.isAdded()) {
            owner.showToastResSafely(R.string.photo_save_failed);
          }
        }
      }
    }
  }

  SavePhotoTask(PhotoDetailFragment fragment) {
    this.owner = fragment;
  }
}
