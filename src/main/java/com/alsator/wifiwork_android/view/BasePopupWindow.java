/*
 * Shared base for list popups: the constructor wraps the given content view, takes its Context,
 * stores the callback and items, then calls initViews, handleExtras (only for a non-empty extras
 * array), bindListeners and createAdapter in that fixed order. These hooks therefore run before
 * the subclass constructor body, so subclass fields they set must not have initializers. findView
 * looks up children of the content view.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 自定义弹出窗基类
 */
public abstract class BasePopupWindow extends PopupWindow {
	protected Context context;
	protected Object callback;
	protected View view;

	protected List items;

	public BasePopupWindow(View view, int width, int height, List items, Object callback) {
		this(view, width, height, items, callback, new Object[0]);
	}

	public BasePopupWindow(View view, int width, int height, List items,
			Object callback, Object... paramVarArgs) {
		super(view, width, height);

		this.view = view;
		this.context = view.getContext();
		this.callback = callback;

		setFocusable(true); // 可获取焦点
		setTouchable(true);// 可触摸，
		setBackgroundDrawable(new BitmapDrawable());// 设置背景透明

		// A null list leaves items null, and createAdapter still runs.
		if ((items != null)) {
			this.items = items;
		}

		initViews();

		if ((paramVarArgs != null) && (paramVarArgs.length > 0)) {
			handleExtras(paramVarArgs);
		}

		bindListeners();

		createAdapter();
	}

	public View findView(int id) {
		return this.view.findViewById(id);
	}

	/**
	 * 初始化全部视图
	 */
	public abstract void initViews();

	/**
	 * 处理传入的参数
	 */
	public abstract void handleExtras(Object... paramVarArgs);

	/**
	 * 绑定监听器
	 */
	public abstract void bindListeners();

	/**
	 * 创建并设置适配器
	 */
	public abstract void createAdapter();
}
