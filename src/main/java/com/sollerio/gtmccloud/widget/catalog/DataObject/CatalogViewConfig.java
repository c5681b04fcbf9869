/*
 * Plain mutable holder: three layout boxes, each with a size, a position, a scale and a
 * double-page flag, plus the smaller page size; all numbers start at zero and every scale at 1.
 */
package com.sollerio.gtmccloud.widget.catalog.DataObject;

/**
 * Where the catalog pages sit on screen: the portrait one-page box, the landscape two-page box,
 * and the landscape box of the page objects (one or two pages as the catalog says). smallW and
 * smallH are the smaller page size; notes are kept at that size and scaled by drawableScale.
 */
public class CatalogViewConfig {
    public ViewSizeConfig singleConfig = new ViewSizeConfig();
    public ViewSizeConfig doubleConfig = new ViewSizeConfig();
    public ViewSizeConfig dynamicConfig = new ViewSizeConfig();
    public int smallW, smallH;

    public static class ViewSizeConfig {
        /**
         * Pixel sizes and offsets, all 0 until a caller fills them.
         */
        public int width, height, top, left;
        public float drawableScale = 1f;
        public boolean isDouble;
    }
}
