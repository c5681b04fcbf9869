/*
 * Plain holder for one unit record. It holds a nullable Long id, a name, a language and four
 * further name strings, two boolean status flags, an update_at String, and two tags. Six groups of
 * three fields each pair a URL with a local path and a need-download flag: one for the background
 * and five for tool files. No method validates or links these values, so setting a URL leaves its
 * path and flag unchanged, and each flag is just what a caller last stored. Instances are built
 * either empty or through the 30-argument constructor.
 */
package com.sollerio.gtmccloud.Database;

public class Table_Unit {
    /**
     * The only boxed number here, so it can be null. The no-argument constructor leaves it null.
     */
    private Long id;
    private String name;
    /**
     * Stored as a free string. Nothing in this class checks it against the four name fields below.
     */
    private String language;
    private String tw_name;
    private String ch_name;
    private String en_name;
    private String jp_name;
    /**
     * A primitive boolean, so it is false until set. Its getter is getIsPublic, not isIsPublic.
     */
    private boolean isPublic;
    /**
     * This is the first URL, path and flag group. Storing a path never clears the flag, so the
     * three values change only through their own setters.
     */
    private String background_url;
    private String background_path;
    private boolean background_need_download;
    /**
     * The five tool file groups use the same URL, path and need-download layout as the background
     * group.
     */
    private String tool_update_file_url;
    private String tool_update_file_path;
    private boolean tool_update_file_need_download;
    private String tool_update_active_file_url;
    private String tool_update_active_file_path;
    /**
     * This flag's name has no _file part, unlike its sibling flags. Its accessors are
     * getTool_update_active_need_download and setTool_update_active_need_download.
     */
    private boolean tool_update_active_need_download;
    private String tool_member_logout_file_url;
    private String tool_member_logout_file_path;
    private boolean tool_member_logout_file_need_download;
    private String tool_member_file_url;
    private String tool_member_file_path;
    private boolean tool_member_file_need_download;
    private String tool_group_file_url;
    private String tool_group_file_path;
    private boolean tool_group_file_need_download;
    /**
     * Kept as a String with no parsing, so whatever format the caller supplies is stored as given.
     */
    private String update_at;
    private boolean isAlive;
    /**
     * tag and tag2 are plain strings with no rule here connecting them.
     */
    private String tag;
    private String tag2;

    /**
     * Leaves id and every String null, and all eight booleans false.
     */
    public Table_Unit(){

    }

    /**
     * The 30 parameters follow field declaration order exactly. Many neighbours are both String,
     * so swapping two of them, such as background_url and background_path, compiles without error
     * and stores each value in the other's field.
     */
    public Table_Unit(Long id, String name, String language, String tw_name, String ch_name, String en_name, String jp_name, boolean isPublic, String background_url, String background_path, boolean background_need_download, String tool_update_file_url, String tool_update_file_path, boolean tool_update_file_need_download, String tool_update_active_file_url, String tool_update_active_file_path, boolean tool_update_active_need_download, String tool_member_logout_file_url, String tool_member_logout_file_path, boolean tool_member_logout_file_need_download, String tool_member_file_url, String tool_member_file_path, boolean tool_member_file_need_download, String tool_group_file_url, String tool_group_file_path, boolean tool_group_file_need_download, String update_at, boolean isAlive, String tag, String tag2) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.tw_name = tw_name;
        this.ch_name = ch_name;
        this.en_name = en_name;
        this.jp_name = jp_name;
        this.isPublic = isPublic;
        this.background_url = background_url;
        this.background_path = background_path;
        this.background_need_download = background_need_download;
        this.tool_update_file_url = tool_update_file_url;
        this.tool_update_file_path = tool_update_file_path;
        this.tool_update_file_need_download = tool_update_file_need_download;
        this.tool_update_active_file_url = tool_update_active_file_url;
        this.tool_update_active_file_path = tool_update_active_file_path;
        this.tool_update_active_need_download = tool_update_active_need_download;
        this.tool_member_logout_file_url = tool_member_logout_file_url;
        this.tool_member_logout_file_path = tool_member_logout_file_path;
        this.tool_member_logout_file_need_download = tool_member_logout_file_need_download;
        this.tool_member_file_url = tool_member_file_url;
        this.tool_member_file_path = tool_member_file_path;
        this.tool_member_file_need_download = tool_member_file_need_download;
        this.tool_group_file_url = tool_group_file_url;
        this.tool_group_file_path = tool_group_file_path;
        this.tool_group_file_need_download = tool_group_file_need_download;
        this.update_at = update_at;
        this.isAlive = isAlive;
        this.tag = tag;
        this.tag2 = tag2;
    }

    /**
     * Returns the flag as it was stored, not a value worked out from whether background_path holds
     * anything.
     */
    public boolean getBackground_need_download() {
        return background_need_download;
    }

    public String getBackground_path() {
        return background_path;
    }

    public String getBackground_url() {
        return background_url;
    }

    public String getCh_name() {
        return ch_name;
    }

    public String getEn_name() {
        return en_name;
    }

    /**
     * May return null, so unboxing it into a long without a check throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    /**
     * The boolean getters in this class use the get prefix, as getIsAlive and getIsPublic do.
     */
    public boolean getIsAlive() {
        return isAlive;
    }

    public boolean getIsPublic() {
        return isPublic;
    }

    public String getJp_name() {
        return jp_name;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getTag2() {
        return tag2;
    }

    public boolean getTool_group_file_need_download() {
        return tool_group_file_need_download;
    }

    public String getTool_group_file_path() {
        return tool_group_file_path;
    }

    public String getTool_group_file_url() {
        return tool_group_file_url;
    }

    public boolean getTool_member_file_need_download() {
        return tool_member_file_need_download;
    }

    public String getTool_member_file_path() {
        return tool_member_file_path;
    }

    public String getTool_member_file_url() {
        return tool_member_file_url;
    }

    public boolean getTool_member_logout_file_need_download() {
        return tool_member_logout_file_need_download;
    }

    public String getTool_member_logout_file_path() {
        return tool_member_logout_file_path;
    }

    public String getTool_member_logout_file_url() {
        return tool_member_logout_file_url;
    }

    public String getTool_update_active_file_path() {
        return tool_update_active_file_path;
    }

    public String getTool_update_active_file_url() {
        return tool_update_active_file_url;
    }

    /**
     * Follows the shorter naming of its field, without the _file part the other need-download
     * getters carry.
     */
    public boolean getTool_update_active_need_download() {
        return tool_update_active_need_download;
    }

    public boolean getTool_update_file_need_download() {
        return tool_update_file_need_download;
    }

    public String getTool_update_file_path() {
        return tool_update_file_path;
    }

    public String getTool_update_file_url() {
        return tool_update_file_url;
    }

    public String getTw_name() {
        return tw_name;
    }

    /**
     * Returns the same String it was given, without parsing it.
     */
    public String getUpdate_at() {
        return update_at;
    }

    /**
     * Changes only the flag; background_url and background_path keep their current values.
     */
    public void setBackground_need_download(boolean background_need_download) {
        this.background_need_download = background_need_download;
    }

    public void setBackground_path(String background_path) {
        this.background_path = background_path;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    /**
     * Accepts null, which returns the id to the state the no-argument constructor leaves it in.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setJp_name(String jp_name) {
        this.jp_name = jp_name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    /**
     * Like every setter here, it stores the value without a check and without touching the group's
     * URL or path.
     */
    public void setTool_group_file_need_download(boolean tool_group_file_need_download) {
        this.tool_group_file_need_download = tool_group_file_need_download;
    }

    public void setTool_group_file_path(String tool_group_file_path) {
        this.tool_group_file_path = tool_group_file_path;
    }

    public void setTool_group_file_url(String tool_group_file_url) {
        this.tool_group_file_url = tool_group_file_url;
    }

    public void setTool_member_file_need_download(boolean tool_member_file_need_download) {
        this.tool_member_file_need_download = tool_member_file_need_download;
    }

    public void setTool_member_file_path(String tool_member_file_path) {
        this.tool_member_file_path = tool_member_file_path;
    }

    public void setTool_member_file_url(String tool_member_file_url) {
        this.tool_member_file_url = tool_member_file_url;
    }

    public void setTool_member_logout_file_need_download(boolean tool_member_logout_file_need_download) {
        this.tool_member_logout_file_need_download = tool_member_logout_file_need_download;
    }

    public void setTool_member_logout_file_path(String tool_member_logout_file_path) {
        this.tool_member_logout_file_path = tool_member_logout_file_path;
    }

    public void setTool_member_logout_file_url(String tool_member_logout_file_url) {
        this.tool_member_logout_file_url = tool_member_logout_file_url;
    }

    public void setTool_update_active_file_path(String tool_update_active_file_path) {
        this.tool_update_active_file_path = tool_update_active_file_path;
    }

    public void setTool_update_active_file_url(String tool_update_active_file_url) {
        this.tool_update_active_file_url = tool_update_active_file_url;
    }

    public void setTool_update_active_need_download(boolean tool_update_active_need_download) {
        this.tool_update_active_need_download = tool_update_active_need_download;
    }

    public void setTool_update_file_need_download(boolean tool_update_file_need_download) {
        this.tool_update_file_need_download = tool_update_file_need_download;
    }

    public void setTool_update_file_path(String tool_update_file_path) {
        this.tool_update_file_path = tool_update_file_path;
    }

    public void setTool_update_file_url(String tool_update_file_url) {
        this.tool_update_file_url = tool_update_file_url;
    }

    public void setTw_name(String tw_name) {
        this.tw_name = tw_name;
    }

    /**
     * Stores the String as given, so nothing here guarantees a consistent format across instances.
     */
    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }
}
