/*
 * Captures the values of a banner request: the chosen Feature's string and, in the field named
 * deviceId, the app version code as a string.
 */
package com.renvozo.meipai.api.params;

import com.renvozo.util.app.AppUtils;

public class BannerRequestParams {

  private String featureValue;
  private String deviceId;
  
  public String getFeatureValue() {
    return featureValue;
  }

  public String getDeviceId() {
    return deviceId;
  }
  
  public BannerRequestParams(Feature feature) {
    featureValue = feature.getValue();
    deviceId = String.valueOf(AppUtils.getVersionCode());
  }
  
  /**
   * Each constant carries the string that is stored as featureValue, e.g. USER gives user.
   */
  public enum Feature {
    PHOTO("photo"),USER("user");
    
    
    Feature(String value) {
      this.value = value;
    }
    String value;
    public String getValue() {
      return value;
    }
    
  }
  
}
