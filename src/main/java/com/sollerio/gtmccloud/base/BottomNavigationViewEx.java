/*
 * Links a bottom navigation bar and a ViewPager by position, so that menu item i and page i select
 * each other.
 */
package com.sollerio.gtmccloud.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation bar that can be tied to a ViewPager: the i-th menu item shows page i, and
 * swiping to page i selects the i-th item.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        Menu menu = getMenu();
        // Items are matched by identity against the menu. The page switches without smooth
        // scrolling, and returning true marks the tapped item as selected.
        setOnItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item) viewPager.setCurrentItem(i, false);
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages beyond the last menu item leave the selection unchanged.
                if (position < menu.size()) menu.getItem(position).setChecked(true);
            }
        });
    }
}
