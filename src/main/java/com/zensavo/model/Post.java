/*
 * Holds a post's author name, content, time and status as strings. The constructor creates an
 * empty comments list, which has no setter and is filled through getComments.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class Post {
	private String name;
	private String content;
	private String time;
	private String status;
	private ArrayList comments;
	
	public Post(){
		this.comments = new ArrayList();
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList getComments() {
		return comments;
	}
		
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
}
