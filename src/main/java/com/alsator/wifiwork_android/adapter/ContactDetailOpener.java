/*
 * Used on delete-mode rows: a tap on the row body opens ContactDetailActivity2 for the bound
 * contact, while the delete button keeps its own listener.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactDetailOpener implements View.OnClickListener {
    private final int position;
    final ContactListAdapter adapter;

    ContactDetailOpener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DepartmentContactsModel contactsModel = (DepartmentContactsModel) adapter.getItem(this.position);

        Intent intent = new Intent(adapter.context, ContactDetailActivity2.class);
        Bundle bundle = new Bundle();
        // The detail screen receives only the contact's id string under "uid", not the model
        // object, and must look the contact up from it.
        bundle.putString("uid", contactsModel.mID);
        intent.putExtras(bundle);

        adapter.context.startActivity(intent);
    }
}
