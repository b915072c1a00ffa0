/*
 * Binds each EventModel to an item_hint_list row: the content, the end and start dates, the
 * creator and the receivers go into text views, and the arrow and drop-down panel follow the
 * model's isExpand flag. The arrow's listener gets both this adapter and the model, so any change
 * it makes to the flag is read back on the next bind. No expansion state is kept in the view, so a
 * recycled row shows the state of whichever model it is bound to.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovorsModel;
import com.alsator.wifiwork_android.model.EventModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

/**
 * Rows whose arrow toggles a drop-down of event details; the expanded state lives on each
 * EventModel.
 */
public class HintListAdapter extends BaseItemAdapter {

	/**
	 * Both arrows are loaded once here and shared by every row, not loaded again per bind.
	 */
	public HintListAdapter(Context context, List items) {
		super(context, items);
		Resources res = context.getResources();
		downArrow = res.getDrawable(R.drawable.down_arrow);
		upArrow = res.getDrawable(R.drawable.up_arrow);
	}

	@Override
	public int getItemLayout(View convertView, int position) {
		// The same layout is used for every position, so any recycled view fits any row.
		return R.layout.item_hint_list;
	}

	private Drawable downArrow;
	private Drawable upArrow;

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		// Items are cast to EventModel, so the list must hold only that type.
		final EventModel hintModel = (EventModel) getItem(position);

		final ImageView flow = (ImageView) holder.getView(R.id.flow_iv);
		// setOnClickListener replaces the previous listener, so a recycled row only toggles the
		// model it currently shows.
		flow.setOnClickListener(new ExpandClickListener(this, hintModel));

		TextView hintContent = (TextView) holder.getView(R.id.hint_content);
		hintContent.setText(getContext().getString(R.string.hint_Contents,
				hintModel.mEventContent));

		final LinearLayout menu = (LinearLayout) holder.getView(R.id.droplist);
		// 截止日期
		TextView taskRemindTime = (TextView) holder
				.getView(R.id.RemindTime);
		// formatDate gives yyyy-MM-dd, or an empty string when EndTime is null, empty or the text
		// "null".
		taskRemindTime.setText(getContext().getString(
				R.string.hint_RemindTime, DateUtil.formatDate(hintModel.EndTime)));

		// 创建人员
		TextView createdByUser = (TextView) holder.getView(R.id.CreateBy);
		createdByUser.setText(getContext().getString(R.string.hint_CreateBy,
				hintModel.CreatedByUser));

		TextView createTime = (TextView) holder.getView(R.id.CreateTime);
		createTime.setText(getContext().getString(R.string.hint_CreateTime,
				DateUtil.formatDate(hintModel.StartTime)));

		// 办结人员
		TextView transmitter = (TextView) holder
				.getView(R.id.TaskReminderReceivers);
		transmitter.setText(getContext()
				.getString(
						R.string.hint_TaskReminderReceivers,
						ApprovorsModel
								.getUsernames(hintModel.mApprovalModels)));

		// Both branches set the arrow and the visibility, because a recycled row may still show
		// the previous model's state.
		if (hintModel.isExpand) {
			flow.setImageDrawable(upArrow);
			menu.setVisibility(View.VISIBLE);
		} else {
			flow.setImageDrawable(downArrow);
			menu.setVisibility(View.GONE);
		}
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
