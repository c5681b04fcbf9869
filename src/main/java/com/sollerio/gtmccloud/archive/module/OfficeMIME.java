/*
 * Maps a file extension to the MIME type string for Word, Excel, PowerPoint, Office theme and
 * OneNote formats. The lookup is one switch over the argument and reads no fields, so the result
 * depends only on the extension passed in.
 */
package com.sollerio.gtmccloud.archive.module;

public class OfficeMIME {

    /**
     * The extension must have no leading dot and must be lower case, because a String switch
     * matches with equals: "DOCX" or ".docx" match no case and give an empty result. A null
     * extension throws NullPointerException when the switch evaluates it.
     */
    public String getMIME(String extension) {
        // Stays as the result for any extension not listed below, so callers must treat an empty
        // string, not null, as an unknown type.
        String mime = "";
        switch (extension) {
            // Stacked labels fall through to one shared assignment, so doc and dot both give the
            // same legacy Word type.
            case "doc":
            case "dot":
                mime = "application/msword"; // Word 文件的MIME
                break;
            case "docx":
                mime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; // Word 2007文件的MIME
                break;
            // Macro-enabled variants get their own vendor type, so docm and docx are never
            // reported with the same MIME.
            case "docm":
                mime = "application/vnd.ms-word.document.macroEnabled.12";//带宏功能的 Word 2007文件格式的MIME。
                break;
            case "dotx":
                mime = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";//Word 2007 样板文件(*.dotx)的MIME
                break;
            case "dotm":
                mime = "application/vnd.ms-word.template.macroEnabled.12";//启用 Word 2007 宏的模板文件(*.dotm)的MIME
                break;
            case "xls":
            case "xlt":
            case "xla":
                mime = "application/vnd.ms-excel";//Excel文件的MIME
                break;
            case "xlsx":
                mime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";//Excel 2007文件的MIME
                break;
            case "xlsm":
                mime = "application/vnd.ms-excel.sheet.macroEnabled.12";//带宏功能的 Excel 2007文件格式的MIME
                break;
            case "xltx":
                mime = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";//Excel 2007 模板文件(*.xltx)的MIME
                break;
            case "xltm":
                mime = "application/vnd.ms-excel.template.macroEnabled.12";//启用 Excel 2007 宏的模板文件(*.xltm)的MIME
                break;
            case "xlsb":
                mime = "application/vnd.ms-excel.sheet.binary.macroEnabled.12";//已启用 Excel 2007 宏和二进制格式的工作簿文件(*.xlsb)的MIME
                break;
            case "xlam":
                mime = "application/vnd.ms-excel.addin.macroEnabled.12";//启用 Excel 2007 宏的加载项加载项文件(*.xlam)的MIME
                break;
            // Four legacy PowerPoint extensions share one type, so the returned value alone cannot
            // tell a presentation from a template, show or add-in.
            case "ppt":
            case "pot":
            case "pps":
            case "ppa":
                mime = "application/vnd.ms-powerpoint";//PowerPoint 幻灯片文件的MIME
                break;
            case "pptx":
                mime = "application/vnd.openxmlformats-officedocument.presentationml.presentation";//PowerPoint 2007幻灯片文件的MIME
                break;
            case "pptm":
                mime = "application/vnd.ms-powerpoint.presentation.macroEnabled.12";//带宏功能的 PowerPoint 2007文件格式的MIME
                break;
            case "ppsx":
                mime = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";//PowerPoint 2007 幻灯片放映文件(*.ppsx)的MIME
                break;
            case "ppsm":
                mime = "application/vnd.ms-powerpoint.slideshow.macroEnabled.12";//启用 Powerpoint 2007 宏的幻灯片放映文件(*.ppsm) 的MIME
                break;
            case "potx":
                mime = "application/vnd.openxmlformats-officedocument.presentationml.template";//PowerPoint 2007 模板文件(*.potx)的MIME
                break;
            case "potm":
                mime = "application/vnd.ms-powerpoint.template.macroEnabled.12";//启用 PowerPoint 2007 宏的模板文件(*.potm)的MIME
                break;
            case "ppam":
                mime = "application/vnd.ms-powerpoint.addin.macroEnabled.12";//启用 PowerPoint 2007 宏的加载项文件(*.ppam)的MIME
                break;
            case "sldx":
                mime = "application/vnd.openxmlformats-officedocument.presentationml.slide";//PowerPoint 2007 幻灯片文件(*.sldx)的MIME
                break;
            case "sldm":
                mime = "application/vnd.ms-powerpoint.slide.macroEnabled.12";//带宏功能的 PowerPoint 2007 幻灯片文件(*.sldm)的MIME
                break;
            case "thmx":
                mime = "application/vnd.ms-officetheme";//Office 主题文件(*.thmx)的MIME
                break;
            // All four OneNote extensions map to the single OneNote type.
            case "one":
            case "onetoc2":
            case "onetmp":
            case "onepkg":
                mime = "application/onenote";//OneNote 文件的 Content-Type

                break;
        }
        // Returns the type assigned by the matching case, or the initial empty string when no case
        // matched, since the switch has no default branch.
        return mime;
    }

}
