/*
 * Opens ContactDetailActivity2 for the contact at the bound position, passing that contact's mID
 * under the "uid" extra.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactDetailClickListener implements View.OnClickListener {
    private final int position;
    final ContactListAdapter adapter;

    ContactDetailClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was captured when the row was bound, so it must still index the same
        // contact in the adapter when the tap arrives.
        DepartmentContactsModel contactsModel = (DepartmentContactsModel) adapter.getItem(this.position);

        Intent intent = new Intent(adapter.context, ContactDetailActivity2.class);
        Bundle bundle = new Bundle();

        bundle.putString("uid", contactsModel.mID);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
