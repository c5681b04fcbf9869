/*
 * A ViewPager that ignores all touch input, because pagingEnabled is never set true, so swiping
 * never changes the page.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  /**
   * While false, onInterceptTouchEvent leaves touches to child views and onTouchEvent reports them
   * as unhandled.
   */
  private boolean pagingEnabled = false;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return pagingEnabled ? super.onTouchEvent(ev) : false;
  }
}
