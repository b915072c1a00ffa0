/*
 * Filters the contact list as the user types. On each change it scans the full contact list from
 * AppSettings and keeps entries whose name or user name contains the text, ignoring case. The
 * matches are then shown in the fragment's department adapter.
 */
package com.alsator.wifiwork_android.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

class ContactSearchWatcher implements TextWatcher {
  final ContactFragment fragment;

  ContactSearchWatcher(ContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Typing does nothing until the adapter exists.
    if (fragment.departmentAdapter != null) {
      String words = s.toString();
      Log.i("ContactSearch", "key words: " + words);
       List<DepartmentContactsModel> models = AppSettings.getContacts();
      List<DepartmentContactsModel> searchModels = new ArrayList<DepartmentContactsModel>();
      Log.i("ContactSearch", "item count: " + models.size());

      List<DepartmentContactsModel> keys = new ArrayList<DepartmentContactsModel>();
      for (int i = 0; i < models.size(); i++) {
        // This is a case-insensitive substring match. An empty box matches every contact, which
        // restores the full list, and "an" matches both "Anna" and "Dan". Both mName and mUserName
        // must be non-null.
        if (models.get(i).mName.toLowerCase().contains(words.toLowerCase())
            || models.get(i).mUserName.toLowerCase().contains(words.toLowerCase())) {
          searchModels.add(models.get(i));
        }
      }

      // The adapter's children are replaced by the matches, not merged with them, before the list
      // is redrawn.
      fragment.departmentAdapter.setChildren(searchModels);
      fragment.departmentAdapter.notifyDataSetChanged();
    }
  }
}
