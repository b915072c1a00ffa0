/*
 * Handles a tap on a contact row by launching ContactDetailActivity2 with the contact's mID as the
 * "uid" string extra, the same as ContactDetailOpenListener does.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsator.wifiwork_android.activities.ContactDetailActivity2;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactRowClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;
    private final int position;

    ContactRowClickListener(DepartmentLevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured at construction; if adapter.contacts changes without rebinding,
        // the tap opens whichever contact now sits there.
        DepartmentContactsModel model = (DepartmentContactsModel)(adapter.contacts.get(position));
        Intent intent = new Intent(adapter.context,
                ContactDetailActivity2.class);// 新建Intent对象
        Bundle bundle = new Bundle();// 创建Bundle对象
        bundle.putString("uid", model.mID);// 装入数据
        intent.putExtras(bundle);// Intent对象添加bundle数据
        adapter.context.startActivity(intent);
    }
}
