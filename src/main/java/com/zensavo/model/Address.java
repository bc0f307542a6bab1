/*
 * Holds a delivery address as seven plain strings: recipient name and phone, province, city,
 * district, a detail line and a postcode. The getters and setters read and write the fields
 * directly with no checks, so any field is null until it is set.
 */
package com.zensavo.model;

public class Address {
	private String name;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String detail;
	private String postcode;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

}
