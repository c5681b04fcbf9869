/*
 * Holds the five pen colours as resolved colour ints, with matching setting icons and menu button
 * backgrounds at the same indices, in one lazily created shared instance. The colours are resolved
 * once from the context given to the first getInstance call; contexts passed later are ignored.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.content.Context;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.sollerio.gtmccloud.R;

public class CatalogPenColorHelper {

    private static CatalogPenColorHelper instance;
    @ColorRes
    private int[] colorResIds;
    @ColorInt
    private int[] colorInts;
    @DrawableRes
    private int[] settingColorSrcRes;
    @DrawableRes
    private int[] menuBtnBgRes;


    private CatalogPenColorHelper(Context context) {
        colorResIds = new int[]{R.color.catalog_pen_1, R.color.catalog_pen_2, R.color.catalog_pen_3, R.color
                .catalog_pen_4, R.color.catalog_pen_5};
        settingColorSrcRes = new int[]{
                R.drawable.catalog_pen_set_src_1, R.drawable.catalog_pen_set_src_2, R.drawable.catalog_pen_set_src_3,
                R.drawable.catalog_pen_set_src_4, R.drawable.catalog_pen_set_src_5
        };
        menuBtnBgRes = new int[]{
                R.drawable.catalog_bt_bg_pen_1, R.drawable.catalog_bt_bg_pen_2, R.drawable.catalog_bt_bg_pen_3,
                R.drawable.catalog_bt_bg_pen_4, R.drawable.catalog_bt_bg_pen_5
        };

        // Resolving the colour resources here lets callers compare plain colour ints, such as a
        // saved brush colour, against the palette.
        colorInts = new int[colorResIds.length];
        for (int index = 0; index < colorResIds.length; index++) {
            colorInts[index] = resolveColor(context, colorResIds[index]);
        }
    }

    @ColorInt
    private int resolveColor(Context context, @ColorRes int res) {
        // Context.getColor exists from API 23; older versions fall back to the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getColor(res);
        return context.getResources().getColor(res);
    }

    public static CatalogPenColorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CatalogPenColorHelper(context);
        }
        return instance;
    }

    @DrawableRes
    public int getMenuBtnBg(@ColorInt int colorInt) {
        int res = menuBtnBgRes[0];
        for (int index = 0; index < colorInts.length; index++) {
            if (colorInts[index] == colorInt) {
                res = menuBtnBgRes[index];
            }
        }
        return res;
    }

    @ColorInt
    public int[] getmColorInt() {
        // Returns the held array itself, so a change made by a caller is seen by every user of the
        // shared instance.
        return colorInts;
    }

    @DrawableRes
    public int[] getmSettingColorSrcRes() {
        return settingColorSrcRes;
    }
}
