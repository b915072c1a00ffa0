/*
 * Shows each imported phone contact as an editable row and writes edits back into its
 * PhoneContactModel. bindView fills every field from the model, then attaches one watcher per text
 * field. Each watcher holds the holder and the row position, so it copies its field into the
 * contact only while the holder still shows that position. Delete and department taps go to
 * listeners that receive just the position.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.model.PhoneContactModel;
import com.alsator.wifiwork_android.view.SwitchButton;

import java.util.List;

public class ContactImportAdapter extends BaseItemAdapter {

	/**
	 * The same list is also passed to the superclass constructor.
	 */
	private List contacts;

	public ContactImportAdapter(Context context, List contacts) {
		super(context, contacts);
		this.contacts = contacts;
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_import_contact;
	}

	@Override
	public void bindView(final ViewHolder holder, final int position,
			ViewGroup parent) {
		final PhoneContactModel model = (PhoneContactModel) getItem(position);
		final Context context = getContext();

		EditText name = (EditText) holder.getView(R.id.name);
		EditText phone = (EditText) holder.getView(R.id.phone);

		EditText mail = (EditText) holder.getView(R.id.mail);
		EditText realName = (EditText) holder.getView(R.id.realname);
		EditText tag = (EditText) holder.getView(R.id.tag);

		TextView department = (TextView) holder.getView(R.id.department);
		TextView departmentId = (TextView) holder.getView(R.id.departmentId);
		EditText role = (EditText) holder.getView(R.id.role);

		SwitchButton toggleButton = (SwitchButton) holder
				.getView(R.id.toggle_btn);
		SwitchButton isMajor = (SwitchButton) holder
				.getView(R.id.IsMajor_toggle_btn);
		TextView label = (TextView) holder.getView(R.id.name_lable);
		AccountModel currentAccount = AccountCache.getInstance()
				.getCurrentAccount();
		// Read from the current account on every bind, so the "@group" label reflects an account
		// switch at the next bind.
		String groupName = currentAccount.getUserGroup();
		label.setText("@" + groupName);

		// The switches show their contact's own choices. A bind's listener replaces the one before,
		// so a switch writes to the contact its row shows.
		toggleButton.setOnCheckedChangeListener((button, checked) -> model.mIsShowPhoneToSub = checked);
		toggleButton.setChecked(model.mIsShowPhoneToSub);
		isMajor.setOnCheckedChangeListener((button, checked) -> model.mIsMajor = checked);
		isMajor.setChecked(model.mIsMajor);

		Button delete = (Button) holder.getView(R.id.delete);

		// Set before the setText calls below. Watchers left on these fields by an earlier bind of
		// a reused holder then see a different position and skip, so the new contact's text is not
		// copied into their old contact.
		holder.setPosition(position);

		name.setText(model.userName);
		// Shown only when the collection's string form is longer than 3 characters, so an empty
		// one, printed "[]", shows blank. A shown value keeps its brackets, which PhoneWatcher and
		// EmailWatcher strip when they write back.
		phone.setText(model.phoneNumber.toString().length() > 3 ? model.phoneNumber
				.toString() : "");
		mail.setText(model.emailAddress.toString().length() > 3 ? model.emailAddress
				.toString() : "");
		// The real-name field starts from userName and stays empty for names of two characters or
		// fewer; from then on it shows the contact's realName, which RealNameWatcher keeps.
		if (model.realName == null)
			model.realName = model.userName.toString().length() > 2 ? model.userName
					.toString() : "";
		realName.setText(model.realName);
		department
				.setText(TextUtils.isEmpty(model.mMajorDepartmentName) ? ""
						: model.mMajorDepartmentName.toString());
		departmentId.setText(model.mMajorDepartmentId);
		role.setText(TextUtils.isEmpty(model.mTitle) ? "" : model.mTitle
				.toString());
		tag.setText(model.tag);

		// Added after the fields are filled, so filling them does not fire these watchers. Each
		// bind adds a further set to the same fields, and the position check keeps the older ones
		// inert.
		role.addTextChangedListener(new TitleWatcher(this, holder, position,
				model, role));
		tag.addTextChangedListener(new TagWatcher(this, holder, position,
				model, tag));
		mail.addTextChangedListener(new EmailWatcher(this, mail, context,
				holder, position, model));
		name.addTextChangedListener(new NameWatcher(this, holder, position,
				model, name));
		realName.addTextChangedListener(new RealNameWatcher(this, holder,
				position, model, realName));
		phone.addTextChangedListener(new PhoneWatcher(this, holder, position,
				model, phone));

		delete.setOnClickListener(new ContactImportDeleteClickListener(this, position));
		department.setOnClickListener(new ContactImportDepartmentClickListener(this,
				context, position));
	}

	@Override
	public int getItemWidth(int position) {
		return 0;
	}

	@Override
	public ViewSize getItemParams() {
		return null;
	}

	@Override
	public int getItemHeight(int position) {
		return 0;
	}

}
