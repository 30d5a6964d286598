/*
 * Notifies ActionObservers through onCallback, ignoring the action name and the data.
 */
package com.renvozo.meipai.event;

public class ActionObservable extends BaseObservable<ActionObserver> {
  @Override
  public void dispatch(ActionObserver observer, String action, Object data) {
    observer.onCallback();
  }
}
