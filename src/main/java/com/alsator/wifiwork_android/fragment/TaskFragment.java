/*
 * Hosts two task pages in a view pager: the workbench page first and the folder page second. Its
 * header has a left button that opens the shared sliding menu and a "more" popup. The popup's
 * choices come back through more(), which starts the add or move-to-folder activity.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.AddEventActivity;
import com.alsator.wifiwork_android.activities.BaseActivity;
import com.alsator.wifiwork_android.activities.EventMoveToFolderActivity;
import com.alsator.wifiwork_android.adapter.FragmentAdapter;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.HeadMorePopupWindow;
import com.alsator.wifiwork_android.view.OnMoreActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskFragment extends ApprovalAndTaskBaseFragment implements
		OnMoreActionListener {
	private HeadMorePopupWindow morePopup;

	public static TaskFragment newInstance() {
		TaskFragment fragment = new TaskFragment();
		return fragment;
	}

	@Override
	public void addFragment2ViewPager() {
		// List order sets the page order, so the workbench page is index 0 and the folder page is
		// index 1. The child fragment manager keeps both pages nested in this fragment.
		ArrayList list = new ArrayList();
		list.add(new TaskWorkBenchFragment());
		list.add(new TaskDeposityFragment());
		pagerAdapter = new FragmentAdapter(getChildFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		TextView title = (TextView) view.findViewById(R.id.layout_head_title);
		title.setVisibility(View.GONE);
		ImageView msg = (ImageView) view.findViewById(R.id.head_left_tv);
		msg.setVisibility(View.VISIBLE);
		msg.setOnClickListener(this);
	}

	/**
	 * Left empty: each page loads its own data.
	 */
	@Override
	public void loadData(boolean pIsRefresh) {
	}

	@Override
	public void more(int id) {
		// Id 1 opens AddEventActivity with the current time as eventTime. Id 2 opens
		// EventMoveToFolderActivity with ismove set to "1". Other ids do nothing.
		switch (id) {
		case 1:
			HashMap params = new HashMap();
			params.put("eventTime", DateUtil.getNowString());
			ActivityNavigator.startActivityWithExtras(getActivity(),
					AddEventActivity.class, params, false);
			break;
		case 2:
			HashMap params2 = new HashMap();
			params2.put("ismove", "1");
			ActivityNavigator.startActivityWithExtras(getActivity(),
					EventMoveToFolderActivity.class, params2, false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_tv:
			// slidingMenu is a static field of BaseActivity; it is brought to the front before it
			// is shown.
			BaseActivity.slidingMenu.bringToFront();
			BaseActivity.slidingMenu.showMenu();
			break;
		case R.id.more_iv:
			// The popup is built once, on the first tap, at half the screen width. Its
			// file-management item is hidden, and later taps reuse it.
			if (this.morePopup == null) {
				this.morePopup = new HeadMorePopupWindow(View.inflate(
						getActivity(), R.layout.task_more, null),
						UiUtils.getScreenWidth(getActivity()) / 2,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				this.morePopup.setListener(this);
				this.morePopup.setItemText(R.string.create_task,
						R.id.create_task);
				this.morePopup.setItemText(R.string.file_manage,
						R.id.manage_file);
				this.morePopup.setFileManageVisible(false);
			}
			// The x offset is the full screen width, measured from the header container.
			this.morePopup.showAsDropDown(getHeadContainer(),
					UiUtils.getScreenWidth(getActivity()), 0);
			break;
		}
	}
}
