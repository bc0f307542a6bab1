package com.zensavo.model;

import java.util.ArrayList;

public class ProductInfo {
	
	private String id;
	private ArrayList images;
	private String title;
	private String category;
	private String link;
	private String publisher;
	private String coverUrl;
	private String id2;
	private String summary;
	
	public String getId() {
		return id2;
	}
	public void setId(String id) {
		this.id2 = id;
	}
	
	public void setImages(ArrayList images) {
		this.images = images;
	}

	public String getTitle() {
		return id;
	}
	public void setTitle(String title) {
		this.id = title;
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
		this.title = author;
	}
	public String getAuthor() {
		return title;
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
