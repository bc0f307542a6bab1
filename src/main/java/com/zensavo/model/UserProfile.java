/*
 * Holds a user's name, gender, avatar, phone and token as plain strings. Each field is null until
 * its setter is called, and the getters return the stored value unchanged.
 */
package com.zensavo.model;

public class UserProfile {

	private String name;
	private String gender;
	private String avatar;
	private String phone;
	private String token;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getName() {
		return name;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
}
