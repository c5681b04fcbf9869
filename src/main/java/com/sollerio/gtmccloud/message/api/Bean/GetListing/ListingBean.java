/*
 * Top-level shape of a listing response: a paged Threads block and a Statuses map, each bound from
 * its own JSON key. Unknown keys are skipped on read, and a missing block stays null and is
 * omitted on write.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListingBean{

	@JsonProperty("threads")
	private Threads threads;

	@JsonProperty("statuses")
	 private Statuses statuses;


	public Statuses getStatuses() {
		return statuses;
	}

	public Threads getThreads() {
		return threads;
	}

	public void setStatuses(Statuses statuses){
		this.statuses = statuses;
	}

	public void setThreads(Threads threads){
		this.threads = threads;
	}

	@Override
 	public String toString(){
		// Nested blocks print through their own toString, so one call renders the whole response
		// tree.
		return 
			"ListingBean{" + 
			"threads = '" + threads + '\'' + 
			",statuses = '" + statuses + '\'' + 
			"}";
		}
}
