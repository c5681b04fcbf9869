/*
 * Static app-wide values: full activity class names for starting screens by name, the Remote
 * Config key that holds the published version, app and company display strings, a policy flag, and
 * resource ids for icons and a color. Nothing here is final except MainActivity, so other code can
 * reassign these values at runtime, and every reader sees the change.
 */
package com.sollerio.gtmccloud.widget;

import com.sollerio.gtmccloud.R;

public class ActivityTag {
    public static final String MainActivity = "MainActivity";
    public static String ArchiveActivityName = "com.sollerio.gtmccloud.archive.ArchiveActivity";
    public static String MainActivityName = "com.sollerio.gtmccloud.activity.MainActivity";
    public static String WebActivityName = "com.sollerio.gtmccloud.webview.WebAgentActivity";
    public static String MessageServiceActivityName = "com.sollerio.gtmccloud.message.MessageServiceActivity";
    public static String PdfActivityName = "com.sollerio.gtmccloud.activity.PdfActivity";
    public static String PlayActivityName = "com.sollerio.gtmccloud.activity.MediaPlayActivity";
    public static String CatalogReaderActivityName = "com.sollerio.gtmccloud.activity.CatalogReaderActivity";
    public static String ImagePreviewActivityName = "com.sollerio.gtmccloud.activity.ImagePreviewActivity";
    public static String CatalogLoadingActivityName = "com.sollerio.gtmccloud.activity.CatalogLoadingActivity";
    public static String WelcomeActivityName = "com.sollerio.gtmccloud.activity.WelcomActivity";
    /**
     * Key that CheckAppVersionUtil.getRemoteVersion reads from Firebase Remote Config to get the
     * published version string.
     */
    public static String version_name = "android_gtcloud_version";

    /**
     * Start empty and stay that way until some other code assigns them.
     */
    public static String appname = "", company = "";
    public static boolean showPolicy = false;

    /**
     * Resource ids resolved at build time, kept non-final so a different logo, icon or color id
     * can be swapped in at runtime.
     */
    public static int ic_icon= R.drawable.custom_logo,small_icon = R.drawable.icon600,small_icon_color = R.color.blue_color;

}
