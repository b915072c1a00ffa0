/*
 * Callback for a swipe-menu item tap, giving the row position, the menu and the item index.
 */
package com.alsator.wifiwork_android.view;

public interface SwipeMenuItemClickListener {
    void onMenuItemClick(int index, SwipeMenu menu, int menuItemIndex);
}
