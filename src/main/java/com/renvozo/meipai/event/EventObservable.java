/*
 * Shared observable that passes each notification's name and data to EventObserver.onEvent.
 * getInstance creates the instance on its first call.
 */
package com.renvozo.meipai.event;

public class EventObservable extends BaseObservable<EventObserver> {
  private static EventObservable instance = null;

  public static EventObservable getInstance() {
    if (instance == null) {
      instance = new EventObservable();

    }
    return instance;
  }
  @Override
  public void dispatch(EventObserver observer, String name, Object data) {
    observer.onEvent(name, data);
  }
}
