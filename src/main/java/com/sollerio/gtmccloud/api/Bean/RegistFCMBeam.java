/*
 * Carries an integer status and a nested FCMBean record for a registered device token. No field
 * here has @JsonProperty, and Jackson does not detect private fields by default, so JSON names
 * come from the accessor names. getFCM and setFCM give the key fcm. In the inner class,
 * setFcm_token, setCreated_at and setUpdated_at give fcm_token, created_at and updated_at.
 */
package com.sollerio.gtmccloud.api.Bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)


public class RegistFCMBeam {

    private int status;

    private FCMBean fcm;


    public FCMBean getFCM(){
        return fcm;
    }

    public int getStatus(){
        return status;
    }

    public void setFCM(FCMBean FCMBean){
        this.fcm = FCMBean;
    }

    public void setStatus(int status){
        this.status = status;
    }

    /**
     * Static nested, so Jackson can create it without an outer instance; its fields stay null or 0
     * until set.
     */
    public static class FCMBean
    {
        private String fcmToken;
        private String device;
        private String updatedAt;
        private String createdAt;

        private int id;
        public String getCreated_at(){
            return createdAt;
        }

        public String getDevice(){
            return device;
        }


        public String getFcm_token(){
            return fcmToken;
        }

        public int getId(){
            return id;
        }

        public String getUpdated_at(){
            return updatedAt;
        }

        public void setCreated_at(String createdAt){
            this.createdAt = createdAt;
        }

        public void setDevice(String device){
            this.device = device;
        }

        public void setFcm_token(String fcm_token){
            this.fcmToken = fcm_token;
        }

        public void setId(int id){
            this.id = id;
        }

        public void setUpdated_at(String updated_at){
            this.updatedAt = updated_at;
        }


    }
}
