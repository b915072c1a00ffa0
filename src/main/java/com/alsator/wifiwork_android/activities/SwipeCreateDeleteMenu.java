/*
 * Builds the swipe menu for each row of the administrator list with a single delete button, so
 * that button's menu index is always 0.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class SwipeCreateDeleteMenu implements SwipeMenuCreator {
    final ManagerAndCreatorActivity activity;

    SwipeCreateDeleteMenu(ManagerAndCreatorActivity managerAndCreatorActivity) {
        this.activity = managerAndCreatorActivity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this.activity.getApplicationContext());
        // The background is RGB 249, 63, 37, and the width is 90 dp converted to pixels by the
        // activity's dpToPx. The title is drawn at size 17 with colour value -1.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteItem.setWidth(this.activity.dpToPx(90));
        deleteItem.setTitle(R.string.delete_file);
        deleteItem.setTitleColor(-1);
        deleteItem.setTitleSize(17);
        menu.addMenuItem(deleteItem);
    }
}
