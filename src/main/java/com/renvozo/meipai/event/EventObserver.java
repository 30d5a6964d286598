/*
 * Receives the name and data given to notifyObservers on EventObservable.
 */
package com.renvozo.meipai.event;

public interface EventObserver extends BaseObserver {
  public void onEvent(String name, Object data);

}
