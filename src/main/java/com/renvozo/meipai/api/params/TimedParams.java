/*
 * Pairs a name and start time, fixed at construction, with an optional timestamp and count, both
 * -1 until their setters are called.
 */
package com.renvozo.meipai.api.params;

public class TimedParams {
  private long timestamp=-1;
  private int count =-1;
  private String name;
  private long startTime;

  public TimedParams(String name, long startTime) {
    this.name = name;
    this.startTime = startTime;
  }

  public String getName() {
    return name;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
  public long getStartTime() {
	return startTime;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getCount() {
    return count;
  }
}
