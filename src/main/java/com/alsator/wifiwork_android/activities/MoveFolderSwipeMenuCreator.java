package com.alsator.wifiwork_android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItem;
import com.alsator.wifiwork_android.view.am;

/**
 * Builds the swipe menu for each folder row; every row gets a single delete item.
 */
class MoveFolderSwipeMenuCreator implements am
{
    final ApprovalMoveToFolderActivity activity;
    
    MoveFolderSwipeMenuCreator(ApprovalMoveToFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(SwipeMenu menu)
    {
        // 创建“删除”菜单项
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        // The red background is given as 0xF9, 0x3F, 0x25.
        openItem.a(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // A width of 90dp is converted to pixels, so it scales with screen density.
        openItem.e(activity.dpToPx(90));
        openItem.c(R.string.delete_file);
        openItem.b(Color.WHITE);
        openItem.a(17);
        // Added first, so it is index 0, which the click handler treats as delete.
        menu.a(openItem);// “删除”
                         // 菜单项加入到菜单列表中
    }

}
