/*
 * Holds four boolean results (is_allowed, is_available, is_banned, result), each false until set.
 * Its is-prefixed getters are what BaseBean.toString picks up when printing the bean.
 */
package com.renvozo.meipai.bean;

public class CommonBean extends BaseBean{
private boolean is_allowed;
private boolean is_available;
private boolean is_banned;
private boolean result;
public boolean isIs_allowed() {
	return is_allowed;
}
public boolean isIs_available() {
	return is_available;
}
public boolean isIs_banned() {
	return is_banned;
}
public boolean isResult() {
	return result;
}
public void setIs_allowed(boolean is_allowed) {
	this.is_allowed = is_allowed;
}
public void setIs_available(boolean is_available) {
	this.is_available = is_available;
}
public void setIs_banned(boolean is_banned) {
	this.is_banned = is_banned;
}
public void setResult(boolean result) {
	this.result = result;
}

}
