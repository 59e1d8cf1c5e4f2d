package com.dalmedex.alian.entity.http;

/**
 * A customer's profile from /wx/info; getters pass null through.
 */
public final class A2CIMUserInfo {
	private String nickname;
	private String headimgurl;
	public String getNickname() {
		return nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
}
