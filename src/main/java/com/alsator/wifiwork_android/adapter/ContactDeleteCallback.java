/*
 * Callback for deleting a row by position.
 */
package com.alsator.wifiwork_android.adapter;

public interface ContactDeleteCallback {
    void onDelete(int position) ;
}
