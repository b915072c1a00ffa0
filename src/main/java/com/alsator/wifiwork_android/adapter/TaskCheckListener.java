/*
 * Adds or removes one task's id, as a string, in TaskTreeAdapter's checkedIds when that task row's
 * checkbox changes. The string form matches the String.valueOf lookup done when rows are bound.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.CompoundButton;

import com.alsator.wifiwork_android.model.TaskModel;

class TaskCheckListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		String id = model.Id + "";
		 if(isChecked){
			 outer.checkedIds.add(id);
		 }else{
			 if(outer.checkedIds.contains(id))
			 outer.checkedIds.remove(id);
		 }
	}

	final TaskTreeAdapter outer;

	TaskCheckListener(TaskTreeAdapter taskTreeAdapter,TaskModel model) {
		this.outer = taskTreeAdapter;
		this.model=model;
	}
	private final TaskModel model;
}
