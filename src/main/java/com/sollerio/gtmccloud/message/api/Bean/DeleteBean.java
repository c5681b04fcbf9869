/*
 * Jackson-mapped result holding one "deleted" flag; unknown JSON keys are ignored, and the
 * primitive reads false when the key is absent.
 */
package com.sollerio.gtmccloud.message.api.Bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DeleteBean{

	@JsonProperty("deleted")
	private boolean deleted;

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public String toString() {
		return 
			"DeleteBean{" + 
			"deleted = '" + deleted + '\'' + 
			"}";
		}
}
