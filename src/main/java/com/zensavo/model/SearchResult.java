/*
 * Holds one page of search results: the page number, the keyword, and an items list that the
 * constructor creates empty and that is filled through getItems. pageNo is 0 until it is set.
 */
package com.zensavo.model;

import java.util.ArrayList;

public class SearchResult {

	private int pageNo;
	private String keyword;
	private ArrayList items;
	
	public SearchResult(){
		this.items = new ArrayList();
	}
	
	public ArrayList getItems(){
		return items;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getKeyword() {
		return keyword;
	}
}
