/*
 * Opens ContactDetailActivity2 for the contact at the position captured when the row was bound,
 * using the adapter's context.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ManagerContactDetailClickListener implements View.OnClickListener {

    private final int position ;
    final ManagerContactListAdapter owner;

    ManagerContactDetailClickListener(ManagerContactListAdapter outer , int pos){
        owner = outer;
        position = pos ;
    }

    /**
     * Opens the contact detail screen for the bound position. The contact id is passed under the
     * extra key "uid".
     */
    public void onClick(View view){
        // Reads the item through the adapter at click time, so the position must still index a
        // DepartmentContactsModel.
        DepartmentContactsModel contact = (DepartmentContactsModel)owner.getItem(position) ;

        Intent intent = new Intent(owner.context , ContactDetailActivity2.class);
        Bundle bundle = new Bundle() ;
        bundle.putString("uid" , contact.mID);
        intent.putExtras(bundle);
        owner.context.startActivity(intent);
    }

}
