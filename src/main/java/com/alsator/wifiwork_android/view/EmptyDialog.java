/*
 * Dialog subclass that adds nothing to BaseDialog beyond its Context constructor.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;

public class EmptyDialog extends BaseDialog {

	public EmptyDialog(Context context) {
		super(context);
	}
}
