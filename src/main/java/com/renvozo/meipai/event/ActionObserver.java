/*
 * Observer with a single no-argument callback, invoked by ActionObservable on notify.
 */
package com.renvozo.meipai.event;

public interface ActionObserver extends BaseObserver {
  public void onCallback();
}
