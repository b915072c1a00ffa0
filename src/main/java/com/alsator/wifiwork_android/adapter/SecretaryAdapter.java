/*
 * Binds each secretary record to a row with an avatar, name, phone and a start-to-end date range.
 * The avatar loads from a thumbnail URL into a square sized once in the constructor, with the
 * default small avatar given as both fallback images. Both dates are trimmed to their date part
 * before display.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.SecretaryManagerInfoModel;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.List;

public class SecretaryAdapter extends BaseItemAdapter {

	public int selectedPosition = 0;
	private Context context;
	private List secretaries;
	private int avatarSize;

	public SecretaryAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		secretaries = items;
		// 96 dp converted to pixels for this screen, used as both sides of every avatar request.
		avatarSize = UiUtils.dpToPx(context, 96F);
	}

	@Override
	public void setItems(List items) {
		secretaries = items;
	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_secretary;
	}

	/**
	 * 显示一条秘书信息
	 */
	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		final SecretaryManagerInfoModel model = (SecretaryManagerInfoModel) getItem(position);
		final ImageView iconView = (ImageView) holder.getView(R.id.secretary_icon);
		// The thumbnail URL is taken from the record's UserProfile.
		final String secretaryIconUrl = JsonUtils.getThumbnailUrl(model.UserProfile);
		ImageLoader imageloader = ImageLoader.getInstance();
		imageloader.display(secretaryIconUrl, iconView, new ImageSize(
				avatarSize, avatarSize), R.drawable.avatar_default_small,
				R.drawable.avatar_default_small);
		final TextView name = (TextView) holder.getView(R.id.secretary_name);
		name.setText(model.mSecretaryName);

		final TextView phone = (TextView) holder.getView(R.id.secretary_phone);
		phone.setText(model.mPhoneNumber);

		String startDate = model.mCheckStartTime;
		String endDate = model.mCheckEndTime;
		// A value containing "T" keeps only the text before it; otherwise a value containing a
		// space keeps the text before that. A value with neither is shown whole, and a value with
		// both is cut at the "T".
		if (startDate.contains("T")) {
			startDate = startDate.substring(0, startDate.indexOf("T"));
		} else if (startDate.contains(" ")) {
			startDate = startDate.substring(0, startDate.indexOf(" "));
		}
		if (endDate.contains("T")) {
			endDate = endDate.substring(0, endDate.indexOf("T"));
		} else if (endDate.contains(" ")) {
			endDate = endDate.substring(0, endDate.indexOf(" "));
		}
		// Joined as "start 至 end".
		String sureDate = startDate + " 至 " + endDate;
		final TextView date = (TextView) holder.getView(R.id.secretary_date);
		date.setText(sureDate);
	}

	@Override
	public int getItemHeight(int position) {
		return 0;
	}

	@Override
	public int getItemWidth(int position) {
		return 0;
	}

	@Override
	public ViewSize getItemParams() {
		return null;
	}

}
