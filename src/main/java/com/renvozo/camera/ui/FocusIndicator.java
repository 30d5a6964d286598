/*
 * The four states a focus indicator can show: focusing, success, fail and hidden.
 */
package com.renvozo.camera.ui;

public interface FocusIndicator
{

  void showFocusing();

  void showSuccess();

  void showFail();

  void hideIndicator();

}
