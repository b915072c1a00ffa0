/*
 * Builds the swipe menu for each row of the secretary list: one red delete item, 90 dp wide, with
 * white title text of size 14.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {

    final SecretaryManagerActivity activity;

    DeleteMenuCreator(SecretaryManagerActivity secretaryManagerActivity) {
        activity = secretaryManagerActivity;
    }

    @Override
    public void create(final SwipeMenu swipeMenu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        // The colour is given as plain RGB components with no alpha argument, so the background is
        // fully opaque.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setTitle(R.string.delete_file);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitleSize(14);
        // This is the only item added, and it is the one that SecretaryDeleteItemListener handles
        // under index 0.
        swipeMenu.addMenuItem(deleteItem);
    }
}
