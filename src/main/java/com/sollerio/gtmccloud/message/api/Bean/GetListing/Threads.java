/*
 * Holds one page of a paginated thread list: the items in data plus the counters and links that
 * place this page within the whole. Values are stored exactly as received. Nothing here checks
 * that from, to, total, current_page or last_page agree with each other or with the size of data.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Threads{

	@JsonProperty("path")
	private String path;

	/**
	 * The int paging counters default to 0 when their key is missing, so an absent total reads the
	 * same as an empty result.
	 */
	@JsonProperty("per_page")
	private int perPage;

	@JsonProperty("total")
	private int total;

	/**
	 * This list is null, not empty, when the key is absent.
	 */
	@JsonProperty("data")
	private List<DataItem> data;

	@JsonProperty("last_page")
	private int lastPage;

	/**
	 * next_page_url is typed String, while prev_page_url below is Object. A JSON null leaves
	 * either one null, and NON_NULL omits it on write.
	 */
	@JsonProperty("next_page_url")
	private String nextPageUrl;

	@JsonProperty("from")
	private int from;

	@JsonProperty("to")
	private int to;

	/**
	 * This field is untyped, so callers must check its runtime type before treating it as a URL
	 * string.
	 */
	@JsonProperty("prev_page_url")
	private Object prevPageUrl;

	@JsonProperty("current_page")
	private int currentPage;

	public int getCurrentPage(){
		return currentPage;
	}

	public List<DataItem> getData(){
		return data;
	}

	public int getFrom(){
		return from;
	}

	public int getLastPage(){
		return lastPage;
	}

	public String getNextPageUrl(){
		return nextPageUrl;
	}

	public String getPath(){
		return path;
	}

	public int getPerPage(){
		return perPage;
	}

	public Object getPrevPageUrl(){
		return prevPageUrl;
	}

	public int getTo(){
		return to;
	}

	public int getTotal(){
		return total;
	}

	public void setCurrentPage(int currentPage){
		this.currentPage = currentPage;
	}

	public void setData(List<DataItem> data){
		this.data = data;
	}

	public void setFrom(int from){
		this.from = from;
	}

	public void setLastPage(int lastPage){
		this.lastPage = lastPage;
	}

	public void setNextPageUrl(String nextPageUrl){
		this.nextPageUrl = nextPageUrl;
	}

	public void setPath(String path){
		this.path = path;
	}

	public void setPerPage(int perPage){
		this.perPage = perPage;
	}

	public void setPrevPageUrl(Object prevPageUrl){
		this.prevPageUrl = prevPageUrl;
	}

	public void setTo(int to){
		this.to = to;
	}

	public void setTotal(int total){
		this.total = total;
	}

	@Override
 	public String toString(){
		return 
			"Threads{" + 
			"path = '" + path + '\'' + 
			",per_page = '" + perPage + '\'' + 
			",total = '" + total + '\'' + 
			",data = '" + data + '\'' + 
			",last_page = '" + lastPage + '\'' + 
			",next_page_url = '" + nextPageUrl + '\'' + 
			",from = '" + from + '\'' + 
			",to = '" + to + '\'' + 
			",prev_page_url = '" + prevPageUrl + '\'' + 
			",current_page = '" + currentPage + '\'' + 
			"}";
		}
}
