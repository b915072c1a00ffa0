/*
 * Receives the position of the contact whose delete button DeleteClickListener reported.
 */
package com.alsator.wifiwork_android.adapter;

public interface OnDeleteListener {
    void onDeleteClick(int position);
}
