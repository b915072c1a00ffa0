/*
 * Shows one contact's details: name, phone, email, department, title and worker id. The contact
 * arrives as the parcelable "contact" extra and is written into text views found in initView, so
 * initView must run before initIntent. The header shows a fixed title; the right-hand buttons and
 * search views are hidden. setHeadText also points userNameText at the header text view, so
 * whichever of setHeadText and initView runs later decides where the user name is written.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

public class ContactDetailActivity extends ActivityProxy {

	private TextView userNameText;
	private TextView phoneText;
	private TextView workerIdText;
	private TextView emailText;
	private TextView departmentText;
	private TextView titleText;
	private DepartmentContactsModel contact;
	
	
	/**
	 * Needs every text field to be assigned already; the contact's fields are copied as they are.
	 */
	private void bindContact(DepartmentContactsModel contact) {
		userNameText.setText(contact.mUserName);
		phoneText.setText(contact.mPhoneNumber);
		emailText.setText(contact.mEmail);
		departmentText.setText(contact.mDepartmentName);
		titleText.setText(contact.mTitle);
		workerIdText.setText(contact.mWorkerId);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_contact_detail;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent!=null) {
			if (intent.hasExtra("contact")) {
				// Without a "contact" extra nothing is bound and the fields keep their layout
				// defaults.
				contact = intent.getParcelableExtra("contact");
				bindContact(contact);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		userNameText = (TextView) this.findViewById(R.id.username_tv);
		phoneText = (TextView) this.findViewById(R.id.phone_tv);
		emailText = (TextView) this.findViewById(R.id.mail_tv);
		departmentText = (TextView) this.findViewById(R.id.dep_tv);
		titleText = (TextView) this.findViewById(R.id.role_tv);
		workerIdText = (TextView) this.findViewById(R.id.id_tv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.contact_detail);
		// Replaces the username_tv reference, so if this runs after initView, bindContact writes
		// the name into the header.
		userNameText = headText;
	}

	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView searchIvOff) {
		super.setSearchIV(searchIvOff);
		searchIvOff.setVisibility(View.GONE);
	}

}
