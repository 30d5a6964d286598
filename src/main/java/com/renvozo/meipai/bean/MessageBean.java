/*
 * Data bean for one message: its id, creation time, uid, message_uid and type string, plus the
 * related user, the photo and the photo's id. The nested Type enum lists the known type strings,
 * each exposed through getValue.
 */
package com.renvozo.meipai.bean;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;

public class MessageBean extends BaseBean {
  private long id;
  private String created_at;
  private long uid;
  /**
   * Stored as a String, so matching it to Type means comparing with getValue(), e.g.
   * Type.LIKED.getValue() returns liked.
   */
  private String type;
  private UserBean user;
  private long photo_id;
  private long message_uid;
  private PhotoBean photo;


  public String getCreated_at() {
    return created_at;
  }
  public long getId() {
    return id;
  }
  public long getMessage_uid() {
    return message_uid;
  }
  public PhotoBean getPhoto() {
    return photo;
  }
  public long getPhoto_id() {
    return photo_id;
  }
  public String getType() {
    return type;
  }
  public long getUid() {
    return uid;
  }
  public UserBean getUser() {
    return user;
  }
  /**
   * created_at is kept as the raw string; no parsing happens here.
   */
  public void setCreated_at(String create_at) {
    this.created_at = create_at;
  }
  public void setId(long id) {
    this.id = id;
  }
  public void setMessage_uid(long message_uid) {
    this.message_uid = message_uid;
  }
  public void setPhoto(PhotoBean photo) {
    this.photo = photo;
  }
  public void setPhoto_id(long photo_id) {
    this.photo_id = photo_id;
  }
  public void setType(String type) {
    this.type = type;
  }
  public void setUid(long uid) {
    this.uid = uid;
  }
  public void setUser(UserBean user) {
    this.user = user;
  }
  
  public enum Type {
    LIKED("liked"), FOLLOWED("followed"),WITH("with");
    public String value;
    
    Type(String value){
      this.value = value;
    }
    
    public String getValue(){
      return this.value;
    }

  }
  
}
