/*
 * Groups entries under a name and a description. The fields are package-private, and entries stays
 * null until setEntries stores a list.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class Section {

	String name;
	String description;
	ArrayList entries;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ArrayList getEntries() {
		return entries;
	}
		
}
