/*
 * Keeps ApprovalTreeAdapter's shared checkedIds list in step with one approval row's checkbox. It
 * adds the approval's id as a string when the box is checked and removes it when the box is
 * unchecked.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.model.ApprovalModel;

class ApprovalCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ApprovalTreeAdapter outer;

	ApprovalCheckListener(ApprovalTreeAdapter adapter, ApprovalModel model) {
		this.outer = adapter;
		this.model = model;
	}

	private final ApprovalModel model;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The id is turned into a string so it matches the String.valueOf lookup the adapter does
		// when it binds each row.
		String id = model.mId + "";
		 if(isChecked){
			 outer.checkedIds.add(id);
		 }else{
			 if(outer.checkedIds.contains(id))
			 outer.checkedIds.remove(id);
		 }
	}

}
