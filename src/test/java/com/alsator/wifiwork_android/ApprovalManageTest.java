package com.alsator.wifiwork_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.activities.AddApprovalTypeActivity;
import com.alsator.wifiwork_android.activities.ApprovalTemplateManagerActivity;
import com.alsator.wifiwork_android.activities.CreateApprovalActivity;
import com.alsator.wifiwork_android.activities.EditApprovalTypeActivity;
import com.alsator.wifiwork_android.activities.MeActivity;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Approvals: templates (approval types), administrators and the creator, from "Me". */
public class ApprovalManageTest extends ApprovalTestBase {

	String types() throws Exception {
		return call(server.store.seedUser, "GET", "/api/ApprovalTypes/queryApprovalTypes?id=0", null).get("ObjList").toString();
	}

	@Test
	public void addATemplateFromMeButNotWithoutNameOrTemplate() throws Exception {
		signIn();
		MeActivity me = open(MeActivity.class, new Intent());
		me.findViewById(R.id.linear_founder_admin).performClick();
		ActivityController<ApprovalTemplateManagerActivity> c = Robolectric.buildActivity(ApprovalTemplateManagerActivity.class,
				waitForStarted(ApprovalTemplateManagerActivity.class)).setup();
		ListView lv = c.get().findViewById(R.id.approval_template_listview);
		waitFor(() -> rows(lv).contains("Leave"));
		c.get().findViewById(R.id.more_iv).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		AddApprovalTypeActivity add = open(waitForStarted(AddApprovalTypeActivity.class));
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		assertEquals(str(R.string.approvalType_name_no_null), toast());
		((TextView) add.findViewById(R.id.et_approvaltype_name)).setText("Trip");
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		assertEquals(str(R.string.approvalType_template_no_null), toast());
		((TextView) add.findViewById(R.id.et_approval_template)).setText("Where:");
		add.findViewById(R.id.bt_add_approvaltype).performClick();
		waitFor(add::isFinishing);
		c.pause().resume();
		waitFor(() -> rows(lv).contains("Trip") && rows(lv).contains("Where:"));
	}

	@Test
	public void editDeleteAndUseATemplate() throws Exception {
		signIn();
		ApprovalTemplateManagerActivity manager = open(ApprovalTemplateManagerActivity.class, new Intent());
		PullToRefreshSwipeMenuListView lv = manager.findViewById(R.id.approval_template_listview);
		waitFor(() -> rows(lv).contains("General") && lv.getChildCount() > 2);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 0);
		EditApprovalTypeActivity edit = open(waitForStarted(EditApprovalTypeActivity.class));
		TextView name = edit.findViewById(R.id.et_approvaltype_name);
		waitFor(() -> name.getText().toString().equals("General"));
		name.setText("Purchase");
		edit.findViewById(R.id.bt_add_approvaltype).performClick();
		waitFor(() -> rows(lv).contains("Purchase"));
		assertTrue(types().contains("Purchase"));
		lv.openMenu(0);
		((ViewGroup) ((ViewGroup) lv.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> !rows(lv).contains("Purchase"));
		assertTrue(!types().contains("Purchase"));
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		CreateApprovalActivity form = open(waitForStarted(CreateApprovalActivity.class));
		waitFor(() -> ((TextView) form.findViewById(R.id.approval_type_et)).getText().toString().equals("Leave"));
		assertEquals("From:\nTo:\nReason:", ((TextView) form.findViewById(R.id.approval_content)).getText().toString().trim());
	}
}
