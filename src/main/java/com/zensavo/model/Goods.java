/*
 * Holds one product's data as strings, covering name, brand, image URL, description, detail,
 * specs, stock, sales, price, old price and unit, plus raw lists of reviews and images. Numeric
 * values such as price, stock and sales are stored as text. The accessors store and return values
 * as given.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class Goods {

	private String name;
	private String brand;
	private String imageUrl;
	private String description;
	private String detail;
	private String specs;
	private String stock;
	private String sales;
	private String price;
	private String oldPrice;
	private String unit;
	
	/**
	 * Created empty in the constructor and reachable only through getReviews, so callers add to
	 * the returned list.
	 */
	private ArrayList reviews;
	/**
	 * null until setImageList runs; getImageList then returns the same list that was set.
	 */
	private ArrayList imageList;
	
	public ArrayList getImageList() {
		return imageList;
	}
	public void setSpecs(String specs) {
		this.specs = specs;
	}
	public void setImageList(ArrayList imageList) {
		this.imageList = imageList;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public Goods(){
		reviews=new ArrayList();
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList getReviews() {
		return reviews;
	}	
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getStock() {
		return stock;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getSales() {
		return sales;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDetail() {
		return detail;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getBrand() {
		return brand;
	}
}
