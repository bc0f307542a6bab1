/*
 * Holds a catalog entry: id, title, author, category, link, publisher, cover URL and summary as
 * strings, plus an images list. No constructor creates that list, so getImages returns null until
 * setImages stores one, and after that returns that same list.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class ProductInfo {
	
	private String title;
	private ArrayList images;
	private String author;
	private String category;
	private String link;
	private String publisher;
	private String coverUrl;
	private String id;
	private String summary;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setImages(ArrayList images) {
		this.images = images;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList getImages(){
		return images;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategory() {
		return category;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublisher() {
		return publisher;
	}
	
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
	
}
