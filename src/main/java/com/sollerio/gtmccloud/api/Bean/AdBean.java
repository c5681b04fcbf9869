/*
 * Holds a single integer status read from a JSON object; any other keys in that object are
 * skipped, and a missing status key leaves the field at 0.
 */
package com.sollerio.gtmccloud.api.Bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdBean {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return
                "AdBean{" +
                        "status = '" + status + '\'' +
                        "}";
    }
}
