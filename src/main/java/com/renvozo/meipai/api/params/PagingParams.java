/*
 * Holds paging values: timestamp and limit are set by the constructor, and offset and total are
 * set later. Every field starts at -1, so offset and total read -1 until their setters are called.
 */
package com.renvozo.meipai.api.params;

public class PagingParams {
  private long timestamp = -1;
  private int limit = -1;
  private int offset = -1;
  private int total = -1;

  public PagingParams(long timestamp, int limit) {
    this.timestamp = timestamp;
    this.limit = limit;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getLimit() {
    return limit;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getOffset() {
    return offset;
  }

  public int getTotal() {
    return total;
  }
}
