/*
 * Models one button inside an App's button list: an id, a name, a function type and content, an
 * image URL, an update time, two integer flags and four double coordinates. Jackson maps each
 * field to the JSON key in its annotation and skips unknown keys. On output it drops null strings
 * but always writes the numeric fields, which cannot be null. Nothing here relates the coordinates
 * or flags to each other; the class only stores and returns them.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)


public class ButtonItem {

    /**
     * The four position fields are doubles, so a JSON integer such as 120 is read as 120.0, and a
     * missing key leaves the coordinate at 0.0.
     */
    @JsonProperty("position_right_x")
    private double positionRightX;

    /**
     * Integer flag bound to the camelCase key isLogin; a missing key and an explicit 0 both end up
     * as 0, so the two cases cannot be told apart after parsing.
     */
    @JsonProperty("isLogin")
    private int isLogin;

    @JsonProperty("button_function_type")
    private String buttonFunctionType;

    @JsonProperty("button_function_content")
    private String buttonFunctionContent;

    @JsonProperty("button_updated_at")
    private String buttonUpdatedAt;

    /**
     * A long, so ids above the int range, such as 3000000000, still bind; a missing button_id
     * reads as 0.
     */
    @JsonProperty("button_id")
    private long buttonId;

    @JsonProperty("name")
    private String name;

    /**
     * Same rule as isLogin: the key is camelCase, and an absent value becomes 0.
     */
    @JsonProperty("isVisible")
    private int isVisible;

    @JsonProperty("position_left_x")
    private double positionLeftX;

    @JsonProperty("position_left_y")
    private double positionLeftY;

    @JsonProperty("button_file_url")
    private String buttonFileUrl;

    @JsonProperty("position_right_y")
    private double positionRightY;

    public String getButtonFileUrl(){
        return buttonFileUrl;
    }

    public String getButtonFunctionContent(){
        return buttonFunctionContent;
    }

    public String getButtonFunctionType(){
        return buttonFunctionType;
    }

    public long getButtonId(){
        return buttonId;
    }

    public String getButtonUpdatedAt(){
        return buttonUpdatedAt;
    }

    public int getIsLogin(){
        return isLogin;
    }

    public int getIsVisible(){
        return isVisible;
    }

    public String getName(){
        return name;
    }

    public double getPositionLeftX(){
        return positionLeftX;
    }

    public double getPositionLeftY(){
        return positionLeftY;
    }

    public double getPositionRightX(){
        return positionRightX;
    }

    public double getPositionRightY(){
        return positionRightY;
    }

    public void setButtonFileUrl(String buttonFileUrl){
        this.buttonFileUrl = buttonFileUrl;
    }

    public void setButtonFunctionContent(String buttonFunctionContent){
        this.buttonFunctionContent = buttonFunctionContent;
    }

    public void setButtonFunctionType(String buttonFunctionType){
        this.buttonFunctionType = buttonFunctionType;
    }

    public void setButtonId(long buttonId){
        this.buttonId = buttonId;
    }

    public void setButtonUpdatedAt(String buttonUpdatedAt){
        this.buttonUpdatedAt = buttonUpdatedAt;
    }

    public void setIsLogin(int isLogin){
        this.isLogin = isLogin;
    }

    public void setIsVisible(int isVisible){
        this.isVisible = isVisible;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPositionLeftX(double positionLeftX){
        this.positionLeftX = positionLeftX;
    }

    public void setPositionLeftY(double positionLeftY){
        this.positionLeftY = positionLeftY;
    }

    public void setPositionRightX(double positionRightX){
        this.positionRightX = positionRightX;
    }

    public void setPositionRightY(double positionRightY){
        this.positionRightY = positionRightY;
    }

    @Override
    public String toString(){
        // Prints each field under its JSON key in declaration order, wrapping every value, numbers
        // included, in single quotes; for example, a default button shows position_right_x =
        // '0.0'.
        return
                "ButtonItem{" +
                        "position_right_x = '" + positionRightX + '\'' +
                        ",isLogin = '" + isLogin + '\'' +
                        ",button_function_type = '" + buttonFunctionType + '\'' +
                        ",button_function_content = '" + buttonFunctionContent + '\'' +
                        ",button_updated_at = '" + buttonUpdatedAt + '\'' +
                        ",button_id = '" + buttonId + '\'' +
                        ",name = '" + name + '\'' +
                        ",isVisible = '" + isVisible + '\'' +
                        ",position_left_x = '" + positionLeftX + '\'' +
                        ",position_left_y = '" + positionLeftY + '\'' +
                        ",button_file_url = '" + buttonFileUrl + '\'' +
                        ",position_right_y = '" + positionRightY + '\'' +
                        "}";
    }
}
