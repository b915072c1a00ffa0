/*
 * Builds the swipe menu for each cloud file row with one delete button. The button has a red
 * background, a width of 90 dp that the activity converts to pixels, and a white title at size 14.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class CloudFileMenuCreator implements SwipeMenuCreator {
    final CloudFileManagerActivity activity;

    CloudFileMenuCreator(CloudFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setTitle(R.string.delete_file);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitleSize(14);
        // Because this is the only item, CloudFileMenuListener receives it as index 0.
        menu.addMenuItem(deleteItem);
    }
}
