/*
 * Row-tap handler for the evaluation list whose body is empty, so tapping an evaluation row opens
 * nothing and changes nothing.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class EvaluteItemClickListener implements OnItemClickListener {

	final EvaluteListActivity activity; 

	EvaluteItemClickListener(EvaluteListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
