/*
 * Button listener for CameraHolder.showErrorDialog that dismisses the dialog, then finishes the
 * activity it was built with.
 */
package com.renvozo.camera.base;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
  final Activity mActivity;
  
  ExitDialogListener(Activity activity) {
    mActivity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    mActivity.finish();
  }
}
