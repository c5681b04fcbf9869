/*
 * Top-level wrapper whose groups array is bound to a list of GroupsItem. The list stays null when
 * the key is absent, and toString labels its output Response and prints each group through that
 * group's own toString.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class HomeGroupsBean {

    @JsonProperty("groups")
    private List<GroupsItem> groups;

    public List<GroupsItem> getGroups(){
        return groups;
    }

    public void setGroups(List<GroupsItem> groups){
        this.groups = groups;
    }

    @Override
    public String toString(){
        return
                "Response{" +
                        "groups = '" + groups + '\'' +
                        "}";
    }
}
