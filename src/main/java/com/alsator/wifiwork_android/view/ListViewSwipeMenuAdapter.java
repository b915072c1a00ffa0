/*
 * Swipe-menu adapter that hands menu building and menu item taps to callbacks stored on the owning
 * list view. Each callback is skipped when it is null.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.widget.ListAdapter;

class ListViewSwipeMenuAdapter extends SwipeMenuAdapter {

    final PullToRefreshSwipeMenuListView listView;

    ListViewSwipeMenuAdapter(PullToRefreshSwipeMenuListView listView, Context context, ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(SwipeMenu menu) {
        if (listView.menuCreator != null) {
            listView.menuCreator.create(menu);
        }
    }

    @Override
    public void onItemClick(SwipeMenuListItem menuItem, SwipeMenu menu, int index) {
        if (listView.menuItemClickListener != null) {
            listView.menuItemClickListener.onMenuItemClick(menuItem.getPosition(), menu, index);
        }
        // After any menu item tap, the menu of the row currently being touched is closed so it
        // does not stay open.
        if (listView.touchView != null) {
            listView.touchView.closeMenu();
        }
    }
}
