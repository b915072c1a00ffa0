/*
 * Receives long presses on department child rows, forwarded by ChildItemLongClickListener with
 * group and child positions.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildLongClickListener {
    //child的长按事件，参数groupPosition：子项所在的组，childPosition：子项在本组中的次序，convertView，parent
    public void onChildLongClick(int groupPosition, int childPosition, View convertView, ViewGroup parent);
}
