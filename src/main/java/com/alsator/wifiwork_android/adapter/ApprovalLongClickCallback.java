/*
 * Callback for a long press on an approval row.
 */
package com.alsator.wifiwork_android.adapter;

public interface ApprovalLongClickCallback {
    void onLongPress(int groupPosition , int childPosition) ;
}
