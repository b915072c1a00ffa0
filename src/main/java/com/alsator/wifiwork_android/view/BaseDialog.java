package com.alsator.wifiwork_android.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义弹出框基类
 */
public abstract class BaseDialog extends Dialog {

	/**
	 * Dialog needs the Context it shows in, so subclasses pass theirs on.
	 */
	protected BaseDialog(Context context) {
		super(context);
	}
}
