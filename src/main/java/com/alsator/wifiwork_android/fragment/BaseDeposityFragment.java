/*
 * Base for fragments that use the deposity layout. initViews looks up the new-folder, move-folder
 * and cancel buttons and the expandable pull-to-refresh list, and the show and hide methods switch
 * those buttons' visibility. Those methods depend on initViews having run first, because until
 * then the button fields are null and calling them throws.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

public abstract class BaseDeposityFragment extends LazyLoaderFragment implements RefreshLoadListener {

	protected Button newFolderButton;
	protected Button moveFolderButton;
	protected Button cancelButton;
	protected PullToRefreshExpandableListView listView;

	@Override
	public int getLayoutResId() {

		return R.layout.fragment_deposity;
	}

	public void hideCancle() {
		cancelButton.setVisibility(View.GONE);
	}

	public void hideMoveFolder() {
		moveFolderButton.setVisibility(View.GONE);
	}

	public void hideNewFolder() {
		newFolderButton.setVisibility(View.GONE);
	}

	@Override
	public void initViews(View view) {
		newFolderButton = (Button) view.findViewById(R.id.deposity_new_folder);
		moveFolderButton = (Button) view.findViewById(R.id.deposity_move_folder);
		listView = (PullToRefreshExpandableListView) view.findViewById(R.id.deposity_elistview);
		cancelButton = (Button) view.findViewById(R.id.deposity_cancle);
	}

	/**
	 * No listeners are registered here; each subclass wires its own.
	 */
	@Override
	protected void registListener(View view) {

	}

	public void showCancle() {
		cancelButton.setVisibility(View.VISIBLE);
	}

	public void showMoveFolder() {
		moveFolderButton.setVisibility(View.VISIBLE);
	}

	public void showNewFolder() {
		newFolderButton.setVisibility(View.VISIBLE);
	}

}
