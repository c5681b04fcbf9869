/*
 * Holds the login reply that Jackson reads from JSON: the nested user record, a token, a message
 * and a token_allowable value. JSON keys with no matching field are skipped while reading. Fields
 * that are null are left out when the object is written back to JSON.
 */
package com.sollerio.gtmccloud.api.Bean.Login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Both settings act on the whole class: unknown keys are dropped rather than failing the read, and
 * null members are omitted on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginBean {

    @JsonProperty("user")
    private User user;

    @JsonProperty("token")
    private String token;

    @JsonProperty("message")
    private String message;

    /**
     * The JSON key is token_allowable. The getter and setter named getToken_allowable and
     * setToken_allowable derive that same name, so Jackson treats all three as one property.
     */
    @JsonProperty("token_allowable")
    private String tokenAllowable;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getToken_allowable() {
        return tokenAllowable;
    }

    public User getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_allowable(String token_allowable) {
        this.tokenAllowable = token_allowable;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The user part is rendered through User.toString, so its fields are printed inline.
     */
    @Override
    public String toString() {
        return "LoginBean{" +

                "user = '" + user + '\'' +
                ",token = '" + token + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
