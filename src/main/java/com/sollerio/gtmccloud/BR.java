/*
 * Numbers the data-binding variables, in alphabetical order after _all, so that bindings and
 * setVariable calls share one id per variable name.
 */
package com.sollerio.gtmccloud;

/**
 * Written by hand: ids of the data-binding variables (the binding compiler generates this class).
 */
public class BR {
    /**
     * Zero is the data-binding id that means all properties, so no variable id may reuse it.
     */
    public static final int _all = 0;
    public static final int date = 1;
    public static final int fileId = 2;
    public static final int id = 3;
    public static final int infoText = 4;
    public static final int isDownload = 5;
    public static final int isShowInfo = 6;
    public static final int isShowShare = 7;
    public static final int name = 8;
    public static final int path = 9;
    public static final int title = 10;
    public static final int titleName = 11;
    public static final int url = 12;
}
