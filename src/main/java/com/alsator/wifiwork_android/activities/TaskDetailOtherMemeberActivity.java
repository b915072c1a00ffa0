/*
 * Task detail screen opened for tasks whose IsCreated and IsPrincipal are both false. It reuses
 * TaskCreterDetailActivity2 but drops the text header button, offers a reduced "more" popup, and
 * forwards only some popup actions to the parent.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.OnMoreActionListener;
import com.alsator.wifiwork_android.view.TaskMoreDetailPopupWindow;

public class TaskDetailOtherMemeberActivity extends
		TaskCreterDetailActivity2 implements OnMoreActionListener {

	@Override
	protected void initIntent() {
		super.initIntent();
	}

	@Override
	public void initView() {
		super.initView();
	}

	/**
	 * Left empty so that the parent's setup of the text header button is skipped.
	 */
	@Override
	public void setHeadRight(TextView headRight) {
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_iv:
				// The popup is built once, at half the screen width, and then reused; the finish,
				// edit, cancel and print entries are hidden when it is created.
				if (moreDetailPopup == null) {
					View detailView = View.inflate(this,
							R.layout.task_detail_more, null);
					moreDetailPopup = new TaskMoreDetailPopupWindow(detailView,
							UiUtils.getScreenWidth(this) / 2,
							LayoutParams.WRAP_CONTENT);
					moreDetailPopup.setMoreListener(this);
					moreDetailPopup.setFinishVisible(false);
					moreDetailPopup.setEditVisible(false);
					moreDetailPopup.setCancelVisible(false);
					moreDetailPopup.setPrintVisible(false);
				}
				// Nothing here makes the hint entry visible again, so once it is hidden it stays
				// hidden for the life of this popup.
				if (task.IsCompleted || !task.IsMember) {
					moreDetailPopup.setHintVisible(false);
				}
				moreDetailPopup.showAsDropDown(
						findViewById(R.id.head_container),
						UiUtils.getScreenWidth(this), 0);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void more(int type) {
		// Only action codes 2, 3, 6, 8 and 16 reach the parent handler; every other code from the
		// popup is ignored.
		switch (type) {
			case 2:
			case 3:
			case 6:
			case 8:
			case 16:
				super.more(type);
				break;
			default:
				break;
		}
	}

	private TaskMoreDetailPopupWindow moreDetailPopup;

}
