/*
 * Holds a user's screen name, profile image URL and access token. The name and image getters turn
 * a null field into an empty string, while the token getter returns the stored value, null
 * included.
 */
package com.dalmedex.alian.entity.http;

public final class A2CAPPUserInfo {
	private String screen_name;
	private String profile_image_url;
	private String  accesstoken;
	public String getScreen_name() {
		return screen_name == null ? "" : screen_name;
	}
	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}
	public String  getProfile_image_url() {
		return profile_image_url == null ? "" : profile_image_url;
	}
	public void setProfile_image_url(String  headimgurl) {
		this.profile_image_url = headimgurl;
	}
	public String getAccesstoken() {
		return accesstoken;
	}
	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}
}
