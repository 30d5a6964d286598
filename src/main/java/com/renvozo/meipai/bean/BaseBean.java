/*
 * Base for serializable, cloneable data beans, giving them a shallow clone and a reflective
 * toString.
 */
package com.renvozo.meipai.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseBean implements Serializable, Cloneable {

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Lists every public get* method (except getClass) and every is* method with its value, in
   * getMethods order, e.g. [getId=5  isResult=true  ]. Methods that need arguments or throw are
   * skipped, and any other failure returns null.
   */
  @Override
  public String toString() {
    StringBuilder builder=new StringBuilder();
    try {
    
      Method[] methods=getClass().getMethods();
      builder.append("[");
      String name=null;
      for(int i=0;i<methods.length;i++){
        name=methods[i].getName();
        if (!TextUtils.isEmpty(name)&&(name.startsWith("get")&&
            !name.equals("getClass")||name.startsWith("is"))) {
          
          try {
            builder.append(name+"="+methods[i].invoke(this)+"  ");
          } catch (IllegalAccessException | IllegalArgumentException
              | InvocationTargetException e) {
          }
        }
      }
      builder.append("]");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return builder.toString();
  }
}
