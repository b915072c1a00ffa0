/*
 * Builds the swipe menu for each move-to-folder row with a single delete button: red background,
 * 90 dp wide, white title of size 17. As the first item it sits at index 0, which the menu click
 * listener treats as delete.
 */
package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class MoveFolderSwipeMenuCreator implements SwipeMenuCreator
{
    final ApprovalMoveToFolderActivity activity;
    
    MoveFolderSwipeMenuCreator(ApprovalMoveToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu)
    {
        // 创建“删除”菜单项
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // dp2px turns the 90 dp width into pixels for the current screen density.
        openItem.setWidth(activity.dp2px(90));
        openItem.setTitle(R.string.delete_file);
        openItem.setTitleColor(Color.WHITE);
        openItem.setTitleSize(17);
        menu.addMenuItem(openItem);// “删除”
                         // 菜单项加入到菜单列表中
    }

}
