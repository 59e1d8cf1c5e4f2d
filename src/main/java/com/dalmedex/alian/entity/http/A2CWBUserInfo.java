/*
 * Holds a user's name and profile image URL behind accessor names that differ from the field
 * names, with null values passed through unchanged.
 */
package com.dalmedex.alian.entity.http;

public final class A2CWBUserInfo {
	private String name;
	private String profile_image_url;
	public String getScreen_name() {
		return name;
	}
	public void setScreen_name(String screen_name) {
		this.name = screen_name;
	}
	public String getHeadimgurl() {
		return profile_image_url;
	}
	public void setHeadimgurl(String headimgurl) {
		this.profile_image_url = headimgurl;
	}
}
