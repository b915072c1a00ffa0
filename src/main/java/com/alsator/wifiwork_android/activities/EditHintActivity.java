/*
 * Reuses the hint-creation screen for editing by reporting itself as not new and changing the
 * header title.
 */
package com.alsator.wifiwork_android.activities;

import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class EditHintActivity extends CreateHintActivity{

	
	@Override
	protected boolean isNew() {
		return false;
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		headTV.setText(R.string.edit_hint);
	}
}
