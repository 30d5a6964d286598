package com.renvozo.meipai.api.params;

/**
 * Paging for lists: comments of a photo, friends, messages, notices. Every value stays -1 until
 * set, and -1 means not sent.
 */
public class CommentParams2 {
  private long id = -1;
  private int page = -1;
  private int count = -1;
  private long maxId = -1;
  private long sinceId = -1;

  public CommentParams2() {
  }

  public CommentParams2(int page) {
    this.page = page;
  }

  public CommentParams2(int page, int count) {
    this.page = page;
    this.count = count;
  }

  /**
   * The photo whose comments are listed; read back by getId.
   */
  public void setPhotoId(long photoId) {
    this.id = photoId;
  }

  public long getId() {
    return id;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getPage() {
    return page;
  }

  public int getCount() {
    return count;
  }

  public long getMaxId() {
    return maxId;
  }

  public long getSinceId() {
    return sinceId;
  }
}
