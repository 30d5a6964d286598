/*
 * Data bean for one notice: id, type, creation time, avatar, caption, url and thumbnail, plus the
 * related user, external-platform user or phone number. getContanctName fills the contact's name
 * lazily from the contacts database by phone and caches it. The nested Type enum lists the known
 * type strings.
 */
package com.renvozo.meipai.bean;

import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.ContactsDbHelper;

public class NoticeBean extends BaseBean {
  private String created_at;
  private int id;
  private String type;
  private String avatar;
  private String caption;
  private UserBean user;
  private String url;
  private ExternalPlatformUser weibo_user;
  private String phone;
  private String contanctName;
  private String thumbnail_pic;
  
  
  public String getThumbnail_pic() {
    return thumbnail_pic;
  }
  public void setThumbnail_pic(String thumbnail_pic) {
    this.thumbnail_pic = thumbnail_pic;
  }
  public String getAvatar() {
    return avatar;
  }
  public String getCaption() {
    return caption;
  }
  public String getContanctName() {
    // Looks up the name only when none is cached and a phone exists. If the lookup yields a null
    // name the field stays null, so the next call queries again. Because BaseBean.toString invokes
    // every get* method, printing a notice that has a phone also runs this query.
    if(contanctName==null&&phone!=null){
      contanctName=ContactsDbHelper.getInstance().queryContactByPhone(phone).getName();
    }
    return contanctName;
  }
  public String getCreated_at() {
    return created_at;
  }
  public int getId() {
    return id;
  }
  public String getPhone() {
    return phone;
  }
  public String getType() {
    return type;
  }
  public String getUrl() {
    return url;
  }
  public UserBean getUser() {
    return user;
  }
  public ExternalPlatformUser getWeibo_user() {
    return weibo_user;
  }
  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }
  public void setCaption(String caption) {
    this.caption = caption;
  }
  public void setCreated_at(String create_at) {
    this.created_at = create_at;
  }
  public void setId(int id) {
    this.id = id;
  }
  public void setPhone(String phone) {
    this.phone = phone;
  }
  public void setType(String type) {
    this.type = type;
  }
  public void setUrl(String url) {
    this.url = url;
  }
  public void setUser(UserBean user) {
    this.user = user;
  }
  public void setWeibo_user(ExternalPlatformUser weibo_user) {
    this.weibo_user = weibo_user;
  }
  
  /**
   * Each constant's type string is read through getValue(), e.g. DELETED gives deleted.
   */
  public enum Type {
    PHOTO_DELETED("photo_deleted"), SYSTEM_NOTICE("system_notice"),FRIEND_RECOMMED_BY_CONTACT("friend_recommend_by_contact"),
    FRIEND_RECOMMEND_BY_WEIBO("friend_recommend_by_weibo"),AVATAR_DELETED("avatar_deleted"),DELETED("deleted");
    public String value;
    
    Type(String value){
      this.value = value;
    }
    
    public String getValue(){
      return this.value;
    }

  }
}
