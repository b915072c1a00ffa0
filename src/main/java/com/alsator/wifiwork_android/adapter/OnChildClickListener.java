/*
 * Receives taps on department child rows, forwarded by ChildItemClickListener with group and child
 * positions.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildClickListener {
    //child的点击事件，参数groupPosition：子项所在的组，childPosition：子项在本组中的次序，convertView，parent
    public void onChildClick(int groupPosition, int childPosition, View convertView, ViewGroup parent);
}
