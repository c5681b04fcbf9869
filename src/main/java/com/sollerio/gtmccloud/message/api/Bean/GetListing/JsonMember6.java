/*
 * Maps the object at key "6" of Statuses onto a "class" string and a Descriptions object.
 * Unrecognised keys are ignored on read, and null fields are dropped on write.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JsonMember6
{

	@JsonProperty("class")
	private String jsonMemberClass;

	@JsonProperty("descriptions")
	private Descriptions descriptions;

	public Descriptions getDescriptions() {
		return descriptions;
	}

	public String getJsonMemberClass() {
		return jsonMemberClass;
	}

	public void setDescriptions(Descriptions descriptions) {
		this.descriptions = descriptions;
	}

	public void setJsonMemberClass(String jsonMemberClass) {
		this.jsonMemberClass = jsonMemberClass;
	}

	@Override
 	public String toString() 
	{
		// The output lists class before descriptions, and each value sits in quotes, with 'null'
		// for an absent field.
		return 
			"JsonMember6{" + 
			"class = '" + jsonMemberClass + '\'' + 
			",descriptions = '" + descriptions + '\'' + 
			"}";
		}
}
