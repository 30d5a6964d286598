/*
 * Marker interface with no methods, bounding the observer type of BaseObservable.
 */
package com.renvozo.meipai.event;

public interface BaseObserver {}
