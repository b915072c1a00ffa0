/*
 * Group-click handler for the contact list. It returns true on every tap, so the
 * ExpandableListView never expands or collapses a group on its own.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ContactGroupClickListener implements ExpandableListView.OnGroupClickListener {
  final ContactFragment fragment;

  ContactGroupClickListener(ContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
