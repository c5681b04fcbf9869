/*
 * Maps one role entry of a user: a code string plus a Pivot holding the related ids. Unknown keys
 * are skipped on read, and a null code or pivot is omitted on write.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleItem {

	@JsonProperty("code")
	private String code;

	/**
	 * toString prints this through Pivot.toString, or prints null when it is absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonProperty("pivot")
	private Pivot pivot;

	public String getCode() {
		return code;
	}

	public Pivot getPivot() {
		return pivot;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPivot(Pivot pivot) {
		this.pivot = pivot;
	}

	@Override
	public String toString() {
		return
				"RoleItem{" +
						"code = '" + code + '\'' +
						",pivot = '" + pivot + '\'' +
						"}";
	}
}
