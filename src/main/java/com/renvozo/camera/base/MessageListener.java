/*
 * Receives a text message to show the user as a tip.
 */
package com.renvozo.camera.base;

public interface MessageListener {
  void showTip(String msg);
}
