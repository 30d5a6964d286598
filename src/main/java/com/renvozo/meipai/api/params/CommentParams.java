/*
 * Carries a comment's author id and text, both fixed at construction, plus optional state and
 * flags that stay at -1 until their setters run.
 */
package com.renvozo.meipai.api.params;

public class CommentParams {
  private long userId;
  private String content;
  private int state = -1,flags = -1;
  
  public CommentParams(long userId, String content) {
    this.userId = userId;
    this.content = content;
  }

  public long getUserId() {
    return userId;
  }

  public void setState(int state) {
    this.state = state;
  }

  public String getContent() {
    return content;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public int getState() {
    return state;
  }

  public int getFlags() {
    return flags;
  }
}
