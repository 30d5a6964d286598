/*
 * Holds a title and item labels for a choice dialog. They are set directly as strings or resolved
 * from Android string resource ids through a Context.
 */
package com.renvozo.meipai.bean;

import android.content.Context;

import java.io.Serializable;

public class ChoiceDialogParams implements Serializable {

  private static final long serialVersionUID = 6116894959829884921L;
  private String title;
  private String[] items;

  
  public ChoiceDialogParams(String title, String[] items) {
    super();
    this.title = title;
    this.items = items;
  }
  
  public ChoiceDialogParams(String[] items) {
    super();
    this.title = "";
    this.items = items;
  }

  public ChoiceDialogParams() {
    super();
  }

  public String[] getItems() {
    return items;
  }
  public String getTitle() {
    return title;
  }
  /**
   * Resolves each resource id with context.getString into a new array of the same length and
   * order, replacing any earlier items; a null ids array throws NullPointerException.
   */
  public void setItems(Context context ,int[] ids) {
    int length=ids.length;
    String[] items=new String[length];
    for(int i=0;i<length;i++){
      items[i]=context.getString(ids[i]);
    }
    this.items = items;
  }

  public void setItems(String[] items) {
    this.items = items;
  }

  public void setTitle(Context context ,int id) {
    this.title = context.getString(id);
  }
  public void setTitle(String title) {
    this.title = title;
  }
}
