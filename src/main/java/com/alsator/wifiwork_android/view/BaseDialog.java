package com.alsator.wifiwork_android.view;

import android.app.Dialog;

/**
 * 自定义弹出框基类
 */
public abstract class BaseDialog extends Dialog {

	/**
	 * Passes no Context to Dialog, so subclasses take no constructor arguments.
	 */
	protected BaseDialog() {
		super(null);
	}
}
