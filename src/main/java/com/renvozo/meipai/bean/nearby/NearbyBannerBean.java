/*
 * Holds one banner's caption, picture, link, display time and flags for hiding or showing it
 * again, plus a local path for its saved image. Only localSavePath is public and has no accessors,
 * so it is read and written directly rather than through getter and setter pairs.
 */
package com.renvozo.meipai.bean.nearby;

import com.renvozo.meipai.bean.BaseBean;

public class NearbyBannerBean extends BaseBean {

	private String caption;
	/**
	 * Stored and returned as given; this class assigns it no unit.
	 */
	private int display_time;
	private boolean hide_after_clicked;
	private int id;
	private String picture;
	private String url;
	private boolean hide_permanently_after_close;

	//多次显示
	private boolean show_regularly ;

	//本地图片存储路径
	public String localSavePath ;

	public String getCaption() {
		return caption;
	}

	public int getDisplay_time() {
		return display_time;
	}

	public int getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHide_after_clicked() {
		return hide_after_clicked;
	}

	public boolean isHide_permanently_after_close() {
		return hide_permanently_after_close;
	}

	public boolean isShow_regularly() {
		return show_regularly;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDisplay_time(int display_time) {
		this.display_time = display_time;
	}

	public void setHide_after_clicked(boolean hide_after_clicked) {
		this.hide_after_clicked = hide_after_clicked;
	}

	/**
	 * The parameter name differs from the field, but the value goes into
	 * hide_permanently_after_close.
	 */
	public void setHide_permanently_after_close(boolean hide_after_close) {
		this.hide_permanently_after_close = hide_after_close;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setShow_regularly(boolean show_regularly) {
		this.show_regularly = show_regularly;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
