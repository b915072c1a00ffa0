/*
 * Base for a two-page screen held in viewPager. initViews finds the pager and then calls the
 * subclass's addFragment2ViewPager to fill it, and registListener wires the radio group so that
 * workbench_cb shows page 0 and depository_cb shows page 1. The class does not implement onClick,
 * so each subclass handles the more_iv click it registers for.
 */
package com.alsator.wifiwork_android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.FragmentAdapter;

public abstract class ApprovalAndTaskBaseFragment extends LazyLoaderFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	protected ViewPager viewPager;
	
	protected FragmentAdapter pagerAdapter;
	
	private RadioButton workbenchButton;
	
	private RadioButton finishedButton;
	
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_approval_and_task;
	}

	@Override
	public void initViews(View contentView) {
		ImageView back = (ImageView) contentView.findViewById(R.id.toolbar_back_iv);
		// The back arrow and the right-hand text are hidden, so the toolbar keeps only the more
		// button.
		back.setVisibility(View.GONE);
		TextView create = (TextView) contentView.findViewById(R.id.head_right_tv);
		create.setVisibility(View.GONE);
		ImageView option = (ImageView) contentView.findViewById(R.id.more_iv);
		option.setImageResource(R.drawable.more);
		viewPager = (ViewPager) contentView.findViewById(R.id.approval_vp);
		// Called last, after viewPager is set, so subclasses can attach their pages to it.
		addFragment2ViewPager();
	}
	
	public abstract void addFragment2ViewPager();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Uses workbenchButton and finishedButton, which only registListener assigns, so
		// registListener must run before any check change.
		switch (checkedId) {
		case R.id.workbench_cb:
			viewPager.setCurrentItem(0);
			workbenchButton.setText(R.string.workbench);
			finishedButton.setText(R.string.finished);
			break;
		case R.id.depository_cb:
			viewPager.setCurrentItem(1);
			workbenchButton.setText(R.string.workbench);
			finishedButton.setText(R.string.finished);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void registListener(View contentView) {
		RadioGroup group = (RadioGroup) contentView.findViewById(R.id.approval_container);
		group.setOnCheckedChangeListener(this);
		contentView.findViewById(R.id.more_iv).setOnClickListener(this);
		workbenchButton = (RadioButton) contentView.findViewById(R.id.workbench_cb);
		finishedButton = (RadioButton) contentView.findViewById(R.id.depository_cb);
	}
}
