/*
 * Keeps a list of observers and delivers each notification to every one through the subclass's
 * dispatch, which picks the callback. All notifyObservers overloads funnel into
 * notifyObservers(name, data), passing null for any missing argument.
 */
package com.renvozo.meipai.event;

import java.util.ArrayList;

public abstract class BaseObservable<T extends BaseObserver> {
  protected ArrayList<T> observers = new ArrayList<T>();

  public void notifyObservers() {
    this.notifyObservers(null, null);
  }

  /**
   * Throws IllegalArgumentException for null, and IllegalStateException for an observer that is
   * already registered, matched by equals.
   */
  public void registerObserver(T observer) {
    if (observer == null) {
      throw new IllegalArgumentException("observer is null");
    }
    synchronized (observers) {
      if (observers.contains(observer)) {
        throw new IllegalStateException("IBaseObserver " + observer + " is already registered.");
      }
      observers.add(observer);

    }
  }

  public abstract void dispatch(T observer, String name, Object data);

  public void notifyObservers(Object data) {
    this.notifyObservers(null, data);
  }

  public void notifyObservers(String name, Object data) {
    // Iterates over a copy taken under the lock, so an observer may register or unregister
    // during dispatch without disturbing the iteration.
    ArrayList<T> snapshot;
    synchronized (observers) {
      snapshot = new ArrayList<T>(observers);
    }
    // dispatch runs on the caller's thread, outside the lock.
    for (T observe : snapshot) {
      dispatch(observe, name, data);
    }
  }

  /**
   * Mirrors registration: a null observer, or one not in the list, throws; otherwise the first
   * equal entry is removed.
   */
  public void unregisterObserver(T observer) {
    if (observer == null) {
      throw new IllegalArgumentException("The observer is null.");
    }
    synchronized (observers) {
      int index = observers.indexOf(observer);
      if (index == -1) {
        throw new IllegalStateException("IBaseObserver " + observer + " was not registered.");
      }
      observers.remove(index);
    }
  };
}
