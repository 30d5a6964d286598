/*
 * Mutable holder for four editable profile strings: nickname, avatar URL, signature and location.
 * Each getter and setter pair reads and writes one field directly, and every field is null until
 * set.
 */
package com.renvozo.meipai.api.params;

public class ProfileParams {
  private String nickname;
  private String avatarUrl;
  private String signature;
  private String location;
  public String getNickname() {
    return nickname;
  }
  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
  public String getAvatarUrl() {
    return avatarUrl;
  }
  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
  public String getSignature() {
    return signature;
  }
  public void setSignature(String signature) {
    this.signature = signature;
  }
  public String getLocation() {
    return location;
  }
  public void setLocation(String location) {
    this.location = location;
  } 
}
