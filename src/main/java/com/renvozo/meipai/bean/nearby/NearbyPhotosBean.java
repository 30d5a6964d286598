/*
 * Pairs one photo with a float distance. The explicit empty constructor leaves both fields at
 * their defaults, null and 0, until the setters run.
 */
package com.renvozo.meipai.bean.nearby;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;

public class NearbyPhotosBean extends BaseBean {

	private PhotoBean photo;
	private float distance ;
	
	public NearbyPhotosBean(){
		
	}

	public float getDistance() {
		return distance;
	}

	public PhotoBean getPhoto() {
		return photo;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setPhoto(PhotoBean photo) {
		this.photo = photo;
	}
	
}
