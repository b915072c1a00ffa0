/*
 * Base fragment that inflates the layout id its subclass returns, then calls initViews and
 * registListener on it, in that order. onAttach wraps the activity in an ActivityHolder, which
 * getFragmentActivity and checkActivityAvailable read, so those methods need the fragment to be
 * attached first. The fragment holds at most one loading dialog: showDialog creates or restarts
 * it, hideDialog only stops it, and dismissDialog and onDestroy dismiss it and drop the reference.
 */
package com.alsator.wifiwork_android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.f.ActivityHolder;
import com.alsator.wifiwork_android.util.NetworkUtils;
import com.alsator.wifiwork_android.util.UiUtils;

public abstract class BaseFragment extends Fragment {

	private boolean dialogShown = false;
	private ActivityHolder activityHelper;
	private LoadingDialogFragment loadingDialog;
	private View headContainer;

	public Activity getFragmentActivity() {
		return this.activityHelper.getActivity();
	}

	public View getHeadContainer() {
		return headContainer;
	}

	/**
	 * 返回Fragment布局的资源id
	 */
	public abstract int getLayoutResId();

	public abstract void initViews(View contentView);

	protected boolean isNetAvaliable() {
		return NetworkUtils.isNetworkAvailable(this.getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activityHelper = new ActivityHolder(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's layout_ attributes have no container to
		// apply to.
		View contentView = inflater.inflate(getLayoutResId(), null);

		// Null if the layout contains no head_container view.
		headContainer = contentView.findViewById(R.id.head_container);

		// 初始化view
		initViews(contentView);
		// 初始化事件响应
		registListener(contentView);

		return contentView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		// Failures during teardown or while dismissing the dialog are printed instead of thrown.
		try {
			super.onDestroy();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected abstract void registListener(View contentView);

	@SuppressLint("NewApi")
	public void showDialog(String label) {
		try {
			// Only the first call creates and shows a dialog; later calls restart the existing
			// one, which keeps its original label.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialogFragment.newInstance(label);
				loadingDialog.show(this.getActivity().getFragmentManager(), label);
			} else {
				loadingDialog.onStart();
			}
		} catch (Exception e) {
			Log.i("BaseFragment", e.getMessage());
			e.printStackTrace();
		}

	}

	protected void showToastLen(int resId) {
		UiUtils.showToast(this.getActivity(), getString(resId));
	}

	protected void showToastLen(String resId) {
		UiUtils.showToast(this.getActivity(), resId);
	}

	@SuppressLint("NewApi")
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismissAllowingStateLoss();
			loadingDialog = null;

		}
	}

	@SuppressLint("NewApi")
	public void hideDialog() {
		// Stops the dialog but keeps it, so the next showDialog reuses it; dismissDialog drops it.
		if (loadingDialog != null) {
			loadingDialog.onStop();

		}
	}

	public boolean checkActivityAvailable() {
		return activityHelper.isActivityAlive();
	}
}
