package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.adapter.SelectionListener;

/**
 * SelectionListener tied to the contact fragment that declares nothing beyond its constructor.
 */
class ContactStateListener implements SelectionListener {
  final ContactFragment fragment;

  ContactStateListener(ContactFragment fragment) {
    this.fragment = fragment;
  }
}
