/*
 * Lists cloud files with an icon, title, size and check box, and tracks which rows are checked in
 * checkedStates, a list parallel to the items. bindView grows that list with false entries for new
 * items. The check-box listeners write to it, and getCheckedFiles reads it back. selectionMode 1
 * shows the check boxes.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.CloudFileModel;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudFileAdapter extends BaseItemAdapter<CloudFileModel> {
	public int selectionMode = 0;
	private Context context;

	/**
	 * Index i holds the checked state of item i; bindView appends false entries up to the item
	 * count.
	 */
	List checkedStates;

	public CloudFileAdapter(Context context, List<CloudFileModel> items) {
		super(context, items);
		this.context = context;
		checkedStates = new ArrayList();

	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_cloudfile;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		// Keeps the list's size and marks every entry unchecked, so items later placed at the same
		// indexes start unchecked.
		Collections.fill(checkedStates, false);
	}

	public List<CloudFileModel> getCheckedFiles() {
		List temp = new ArrayList();
		
		// Walks the items by index, so checkedStates needs an entry for each item.
		for (int i = 0; i < getItems().size(); i++) {
			if ((Boolean)checkedStates.get(i)) {
				temp.add(getItem(i));
			}
		}
		return temp;
	}
	
	public void setChecked(int position, boolean newState){
		// position must already have an entry, because List.set does not grow the list.
		checkedStates.set(position, newState);
	}

	// mFileType: 1 image, 2 word, 3 excel, 4 text, 5 pdf
	private void loadIcon(ImageView imageView, CloudFileModel file) {
		
		if (file.mFileType == 1) {
			// Images use msAttachPath when it is non-empty, otherwise mAttachPath, and are loaded
			// at 48x48.
			String attachPath = TextUtils.isEmpty(file.msAttachPath) ? file.mAttachPath
			    : file.msAttachPath;
			ImageLoader.getInstance().display(attachPath, imageView, new ImageSize(48,48), 
					R.drawable.photo_loading, R.drawable.pic_bg);
		} else if (file.mFileType == 2) {
			imageView.setImageResource(R.drawable.docx_win);
		} else if (file.mFileType == 3) {
			imageView.setImageResource(R.drawable.xlsx_win);
		} else if (file.mFileType == 4) {
			imageView.setImageResource(R.drawable.text);
		} else if (file.mFileType == 5) {
			imageView.setImageResource(R.drawable.pdf);
		} else {
			imageView.setImageResource(R.drawable.filetype_others_h32);
		}
	}

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {

		CloudFileModel file = getItem(position);

		// Pads checkedStates with false so that get(position) below finds an entry for every item.
		if (checkedStates.size() < getItems().size()) {
			for (int i = checkedStates.size(); i < getItems().size(); i++) {
				checkedStates.add(false);

			}
		}

		loadIcon((ImageView) holder.getView(R.id.img_CloudFile_icon), file);

		((TextView) holder.getView(R.id.txt_CloudTitle)).setText(file.mTitle);
		((TextView) holder.getView(R.id.txt_CloudSize)).setText(file.mSizeText);


		CheckBox checked = (CheckBox) holder.getView(R.id.cb_CloudFile);
		// Any other mode leaves the check box's visibility as it already is.
		if (selectionMode == 1) {
			checked.setVisibility(View.VISIBLE);
		}
		// The new listener is attached before setChecked. Otherwise restoring the state on a
		// recycled row would write it into the earlier row's slot through the old listener.
		checked.setOnCheckedChangeListener(new CloudFileCheckListener(this, position));
		checked.setChecked((Boolean) checkedStates.get(position));
	}

	@Override
	public int getItemWidth(int pos) {
		return 0;
	}

	@Override
	public ViewSize getItemParams() {
		return null;
	}

	@Override
	public int getItemHeight(int pos) {
		return 0;
	}
}
