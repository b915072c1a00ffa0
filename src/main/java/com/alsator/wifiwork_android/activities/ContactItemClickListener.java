/*
 * Opens a contact detail screen when a row in the share-contact activity's list is tapped, passing
 * the tapped item along as a parcelable extra.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ShareContactActivity activity;

    ContactItemClickListener(ShareContactActivity shareContactActivity) {
        activity = shareContactActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // Reads the item from the activity's adapter by its position; the cast expects every
        // adapter item to be a DepartmentContactsModel.
        DepartmentContactsModel contactsModel = (DepartmentContactsModel) activity.listAdapter.getItem(position);
        activity.startActivity(new Intent(activity, ContactDetailActivity.class)
                .putExtra("contact", (Parcelable) contactsModel));
    }
}
