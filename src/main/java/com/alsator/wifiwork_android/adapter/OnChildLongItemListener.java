/*
 * Receives long presses on child rows, with the row view, parent and both positions.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.ViewGroup;

// 长按事件监听接口
public interface OnChildLongItemListener{
    public void onChildLongItem(View row, ViewGroup parent,int groupPosition, int childPosition);
}
