/*
 * Indicator type that takes ViewPager page-change callbacks and adds no methods of its own.
 */
package com.alsator.wifiwork_android.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
