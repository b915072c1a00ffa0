/*
 * Hosts two approval pages in a ViewPager: the workbench at index 0 and the folder deposit at
 * index 1. A header "more" popup opens the create, secretary-manager or move-to-folder screens.
 * The header's left button opens the shared sliding menu rather than closing the screen.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.ApprovalMoveToFolderActivity;
import com.alsator.wifiwork_android.activities.BaseActivity;
import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.SecretaryManagerActivity;
import com.alsator.wifiwork_android.adapter.FragmentAdapter;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.HeadMorePopupWindow;
import com.alsator.wifiwork_android.view.OnMoreActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ApprovalFragment extends ApprovalAndTaskBaseFragment implements OnMoreActionListener{
	
	private HeadMorePopupWindow morePopup;
	
	public static ApprovalFragment newInstance(){
		return new ApprovalFragment();
	}
	
	@Override
	public void initViews(View contentView) {
		super.initViews(contentView);
		TextView title = (TextView) contentView.findViewById(R.id.layout_head_title);
		// The title is hidden and the left button shown, and its clicks are routed to onClick.
		title.setVisibility(View.GONE);
		ImageView backbtn = (ImageView) contentView.findViewById(R.id.head_left_tv);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
	}
	
	@Override
	public void addFragment2ViewPager() {
		ArrayList fragments = new ArrayList<>();
		fragments.add(new ApprovalWorkBenchFragment());
		fragments.add(new ApprovalDeposityFragment());
		pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Does nothing; this container loads no data itself.
	 */
	@Override
	public void loadData(boolean refresh) {
		
	}
	
	@Override
	public void more(int type) {
		// Action codes: 1 opens the create screen, 2 the secretary manager, and 5 the
		// move-to-folder screen with extra "ismove" set to "1". All other codes are ignored.
		switch (type) {
		case 1:
			ActivityNavigator.startActivity(getActivity(), CreateApprovalActivity.class);
			break;

		case 2:
			ActivityNavigator.startActivity(getActivity(), SecretaryManagerActivity.class);
			break;
		case 5:
			HashMap params = new HashMap<>();
			params.put("ismove", "1");
			ActivityNavigator.startActivityWithExtras(getActivity(), ApprovalMoveToFolderActivity.class, params, false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_iv:
			// The popup is built once, half the screen wide, with the create item relabelled for
			// approvals, and reused on later taps.
			if (morePopup == null) {
				View morepopupView = View.inflate(getActivity(), R.layout.task_more, null);
				morePopup = new HeadMorePopupWindow(morepopupView , UiUtils.getScreenWidth(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
				morePopup.setListener(this);
				morePopup.setItemText(R.string.create_approval, R.id.create_task);
			}
			// The horizontal offset is the full screen width.
			morePopup.showAsDropDown(getHeadContainer(), UiUtils.getScreenWidth(getActivity()), 0);
			break;
		case R.id.head_left_tv:
			BaseActivity.slidingMenu.showMenu();
			break;
		default:
			break;
		}
	}
}
