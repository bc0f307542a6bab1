/*
 * Holds one order: id, product name, quantity, shop name, status, paid flag, total price, pay
 * time, address, remark and phone. It also holds a raw list of items that the constructor creates
 * empty. The accessors store and return values as given, with no checks.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class OrderInfo {

	private String orderId;
	private String productName;
	/**
	 * 0 until setQuantity is called.
	 */
	private int quantity;
	private String shopName;
	private String orderStatus;
	/**
	 * A boxed Boolean, so getPaid returns null until setPaid runs, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean paid;
	/**
	 * Stored as text rather than as a number.
	 */
	private String totalPrice;
	private String payTime;
	private String address;
	private String remark;
	private String phone;
	/**
	 * Has no setter, so callers fill the list returned by getItems.
	 */
	private ArrayList items;
	public OrderInfo(){
		items=new ArrayList();
	}
	public ArrayList getItems(){
		return items;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setPaid(Boolean paid) {
		this.paid = paid;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductName() {
		return productName;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopName() {
		return shopName;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public Boolean getPaid() {
		return paid;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getAddress() {
		return address;
	}
	public String getRemark() {
		return remark;
	}

}
