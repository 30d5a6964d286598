/*
 * Holds a photo's int id and thumbnail picture string, with no logic beyond its accessors.
 */
package com.renvozo.meipai.bean.friends;

import com.renvozo.meipai.bean.BaseBean;

public class FriendsTrendsPhotoBean extends BaseBean {

	private int id;
	private String thumbnail_pic;

	public int getId()
	{
		return id;
	}
	
	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}
	
}
