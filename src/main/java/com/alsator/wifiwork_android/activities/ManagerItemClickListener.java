/*
 * Opens ContactDetailActivity2 for a tapped administrator in ManagerAndCreatorActivity, passing
 * the contact's mID as the uid extra.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ManagerItemClickListener implements AdapterView.OnItemClickListener {
    final ManagerAndCreatorActivity activity;

    ManagerItemClickListener(ManagerAndCreatorActivity managerAndCreatorActivity) {
        this.activity = managerAndCreatorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row positions run one ahead of adminAdapter's contact list, so row 3 opens contact 2 and
        // position 0 has no contact.
        DepartmentContactsModel model = (DepartmentContactsModel) this.activity.adminAdapter.getContacts().get(position - 1);
        Intent intent = new Intent(this.activity, ContactDetailActivity2.class);
        Bundle b = new Bundle();
        b.putString("uid", model.mID);
        intent.putExtras(b);
        this.activity.startActivity(intent);
    }
}
