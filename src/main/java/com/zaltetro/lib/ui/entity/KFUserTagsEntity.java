/*
 * Mutable holder for the chat user's tags: every field starts null and is filled one setter at a
 * time, and of the seven fields only the nickname can be read back through this class.
 */
package com.zaltetro.lib.ui.entity;

/**
 * The tags of the chat user, as stored on the server.
 */
public class KFUserTagsEntity {

	private String nickname;
	private String sex;
	private String language;
	private String city;
	private String province;
	private String country;
	private String other;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
