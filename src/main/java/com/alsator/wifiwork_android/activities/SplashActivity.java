/*
 * Plays a full-screen splash animation on the root content view, then runs a task through
 * TaskRunner that loads every stored AccountModel, caches the list in AccountCache and routes
 * onward. With no accounts it opens login; otherwise it opens account management. JPush is
 * notified on pause and resume.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.List;

public class SplashActivity extends ActivityProxy implements
		Animation.AnimationListener, TaskHandler {
	private Animation animation;

	/**
	 * A null or empty list goes to LoginActivity, and any stored account, even a single one, goes
	 * to AccountManageActivity. The splash is finished in both cases.
	 */
	private void routeByAccounts(List allAccounts) {
		Class<?> clazz;

		if (allAccounts == null || allAccounts.isEmpty()) {
			clazz = LoginActivity.class;
		} else {
			// 有账号信息，进入到账号管理页面
			clazz = AccountManageActivity.class;
		}

		ActivityNavigator.startActivityAndFinish(this, true, clazz);
	}

	@Override
	public void executeTask(Task task) {

		// Loading and navigation are skipped once the activity is finishing, so a closed splash
		// never launches another screen.
		if (!isFinishing()) {
			List allAcounts = AccountModel.findAll(AccountModel.class);
			AccountCache.getInstance().setAccounts(allAcounts);

			routeByAccounts(allAcounts);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected boolean ifShowSlideMenu() {
		return false;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	/**
	 * Routing starts only here, after the animation has finished; -1 and null are the task
	 * arguments passed to TaskRunner.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// do task
		TaskRunner.getInstance().execute(this, -1, null);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so these calls run ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.splash);
		View view = findViewById(android.R.id.content);
		animation.setAnimationListener(this);
		view.startAnimation(animation);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Animation.cancel also reports the end to the listener, so onAnimationEnd can still queue
		// the task. The isFinishing check in executeTask is what stops routing in that case.
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

}
