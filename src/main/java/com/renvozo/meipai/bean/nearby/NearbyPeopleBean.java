/*
 * Pairs a user with a float distance. Both are stored as given, with no unit or conversion in this
 * class.
 */
package com.renvozo.meipai.bean.nearby;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.UserBean;

public class NearbyPeopleBean extends BaseBean {
	
	private float distance ;

	private UserBean user ;

	public float getDistance() {
		return distance;
	}

	public UserBean getUser() {
		return user;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}
	
}
