/*
 * Plain data holder for one button row: private fields, a no-argument constructor and a
 * constructor taking every field in a fixed order, and one getter and setter per field, none with
 * checks or side effects.
 */
package com.sollerio.gtmccloud.Database;

/**
 * One home button of a unit: its action, its place on the board (relative 0..1, with the place
 * its thumbnail was last laid out for) and its thumbnail. Row of TABLE__BUTTON.
 */
public class Table_Button {

    /**
     * A Long, so it can be null; rows of TABLE__FILE point back to a button through their own
     * BUTTON_ID column.
     */
    private Long button_id;
    /**
     * Ties the button to its unit; nothing here checks that the unit exists.
     */
    private Long unit_id;
    private String name;
    private String updated_at;
    private String function_type;
    private String function_content;
    /**
     * Stored as fractions of the board, not pixels: left_x 0.25 on a board 800 wide gives 0.25 ×
     * 800 = 200 pixels, and it must be scaled again whenever the board size changes.
     */
    private double left_x;
    private double left_y;
    private double right_x;
    private double right_y;
    /**
     * A second set of coordinates, held apart from the current one; setting left_x leaves
     * old_left_x as it was, so the two sets change only when each is set.
     */
    private double old_left_x;
    private double old_left_y;
    private double old_right_x;
    private double old_right_y;
    private String thumbnail_url;
    private String thumbnail_path;
    /**
     * Primitive booleans, so a new Table_Button starts with all of these false.
     */
    private boolean need_download;
    private boolean isLogin;
    private boolean isVisible;
    private boolean isAlive;
    private boolean isMode;
    /**
     * Free-form strings with no rule in this class; both may be null.
     */
    private String tag;
    private String tag2;

    /**
     * Leaves Long and String fields null, doubles at 0.0 and booleans false, so a button made this
     * way sits at 0 until its coordinates are set.
     */
    public Table_Button() {
    }

    /**
     * All parameters are positional, and the eight doubles come next to each other, so swapping
     * two of them (say left_y and right_x) still compiles and quietly misplaces the button; keep
     * this order and the field order the same.
     */
    public Table_Button(Long button_id, Long unit_id, String name, String updated_at, String function_type, String function_content, double left_x, double left_y, double right_x, double right_y, double old_left_x, double old_left_y, double old_right_x, double old_right_y, String thumbnail_url, String thumbnail_path, boolean need_download, boolean isLogin, boolean isVisible, boolean isAlive, boolean isMode, String tag, String tag2) {
        this.button_id = button_id;
        this.unit_id = unit_id;
        this.name = name;
        this.updated_at = updated_at;
        this.function_type = function_type;
        this.function_content = function_content;
        this.left_x = left_x;
        this.left_y = left_y;
        this.right_x = right_x;
        this.right_y = right_y;
        this.old_left_x = old_left_x;
        this.old_left_y = old_left_y;
        this.old_right_x = old_right_x;
        this.old_right_y = old_right_y;
        this.thumbnail_url = thumbnail_url;
        this.thumbnail_path = thumbnail_path;
        this.need_download = need_download;
        this.isLogin = isLogin;
        this.isVisible = isVisible;
        this.isAlive = isAlive;
        this.isMode = isMode;
        this.tag = tag;
        this.tag2 = tag2;
    }

    public Long getButton_id() {
        return button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Long getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getFunction_type() {
        return function_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public String getFunction_content() {
        return function_content;
    }

    public void setFunction_content(String function_content) {
        this.function_content = function_content;
    }

    /**
     * No coordinate setter checks for the 0..1 range; values outside it, or NaN, are stored as
     * given.
     */
    public double getLeft_x() {
        return left_x;
    }

    public void setLeft_x(double left_x) {
        this.left_x = left_x;
    }

    public double getLeft_y() {
        return left_y;
    }

    public void setLeft_y(double left_y) {
        this.left_y = left_y;
    }

    public double getRight_x() {
        return right_x;
    }

    public void setRight_x(double right_x) {
        this.right_x = right_x;
    }

    public double getRight_y() {
        return right_y;
    }

    public void setRight_y(double right_y) {
        this.right_y = right_y;
    }

    public double getOld_left_x() {
        return old_left_x;
    }

    public void setOld_left_x(double old_left_x) {
        this.old_left_x = old_left_x;
    }

    public double getOld_left_y() {
        return old_left_y;
    }

    public void setOld_left_y(double old_left_y) {
        this.old_left_y = old_left_y;
    }

    public double getOld_right_x() {
        return old_right_x;
    }

    public void setOld_right_x(double old_right_x) {
        this.old_right_x = old_right_x;
    }

    public double getOld_right_y() {
        return old_right_y;
    }

    public void setOld_right_y(double old_right_y) {
        this.old_right_y = old_right_y;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    /**
     * Boolean getters use the get prefix (getNeed_download, getIsLogin) rather than is, and
     * callers must use these exact names.
     */
    public boolean getNeed_download() {
        return need_download;
    }

    public void setNeed_download(boolean need_download) {
        this.need_download = need_download;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getIsAlive() {
        return isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public boolean getIsMode() {
        return isMode;
    }

    public void setIsMode(boolean isMode) {
        this.isMode = isMode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }
}
