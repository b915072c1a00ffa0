/*
 * Reuses the ApprovorActivity screen with the visible-persons endpoint and its own title; the
 * title is set without calling the parent's setHeadText.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class VisibleHumanActivity extends ApprovorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getURL() {
		return "https://api.officeapp.example/api/ApprovalTypes/getVisiblePersons";
	}

	@Override
	public void setHeadText(TextView headText) {
		headText.setText(R.string.visible);
	}
}
