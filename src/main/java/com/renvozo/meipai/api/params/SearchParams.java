/*
 * Holds the search filters (keyword, category, type, province, district, geo) and paging values
 * (cursor, page, offset, pageSize, sinceId, maxId, minId, count) for one query. Each is set and
 * read through plain accessors.
 */
package com.renvozo.meipai.api.params;

import com.renvozo.meipai.bean.GeoBean;

public class SearchParams {

  /**
   * keyword, category, province and district are null until set.
   */
  private String keyword;
  private String category;
  /**
   * Unlike the paging values, type defaults to 0, not -1.
   */
  private int type;
  private String province;
  private String district;
  private GeoBean geo;
  
  public void setType(int type) {
    this.type = type;
  }

  private String cursor = null;
  /**
   * Each paging int starts at -1, so its getter returns -1 until the matching setter runs; e.g.
   * getPage() is -1 on a fresh instance.
   */
  private int page = -1,offset=-1,pageSize = -1,sinceId = -1,maxId = -1,minId = -1,count=-1;

  public void setGeo(GeoBean geo) {
    this.geo = geo;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
  public String getKeyword() {
    return keyword;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public int getType() {
    return type;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public String getProvince() {
    return province;
  }

  public void setSinceId(int sinceId) {
    this.sinceId = sinceId;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getDistrict() {
    return district;
  }

  public void setMaxId(int maxId) {
    this.maxId = maxId;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public GeoBean getGeo() {
    return geo;
  }

  public void setMinId(int minId) {
    this.minId = minId;
  }

  public String getCursor() {
    return cursor;
  }

  public int getPage() {
    return page;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getSinceId() {
    return sinceId;
  }

  public int getMaxId() {
    return maxId;
  }

  public int getMinId() {
    return minId;
  }

  public int getCount() {
    return count;
  }


}
