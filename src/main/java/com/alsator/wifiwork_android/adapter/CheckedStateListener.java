package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {

     final ApproverAdapter owner;
     
     private final int position;

     CheckedStateListener(ApproverAdapter adapter, int position) {
         owner = adapter;
         this.position = position;
     }

     @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         // Position is fixed at creation and must lie within owner.checkedStates. Each change overwrites
         // that one slot.
         owner.checkedStates[position] = isChecked;
     }
 }
