/*
 * Binds calendar entries into item_event rows, choosing the layout by mType. Type 1 shows
 * progress, owner, a previous-task marker and a task status label. Type 2 shows version, requester
 * and an approval status label, with no end time. Type 3 blanks the text line, and type 4 shows
 * creator text and hides the status. Every row gets a title, an attachment icon and a schedule
 * line built by trimming the start and end time strings. getItemId returns the model's own id.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.CalendarModel;

import java.util.List;

public class EventAdapter extends BaseItemAdapter {

	/**
	 * Loaded once from the event string array when the adapter is built.
	 */
	private String[] eventNames;
	/**
	 * Kept alongside getContext(), and both are used while binding.
	 */
	private Context context;

	public EventAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		eventNames = context.getResources().getStringArray(R.array.event);
	}

	@Override
	public int getItemLayout(View convertView, int position) {

		return R.layout.item_event;
	}

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {

		CalendarModel model = (CalendarModel) getItem(position);

		Context context = getContext();

		int type = model.mType;

		TextView version = holder.getView(R.id.version);

		ProgressBar progressBar = holder.getView(R.id.task_progress);

		ImageView previousTask = holder.getView(R.id.previous_task);
		TextView status = holder.getView(R.id.task_status);
		TextView text = holder.getView(R.id.priciple);

		ImageView attachment = holder.getView(R.id.approval_attachment);
		if (model.mHasAttachment) {
			attachment.setVisibility(View.VISIBLE);
		} else {
			attachment.setVisibility(View.GONE);
		}

		String statuss = model.mStatus;
		// Red is the default. Types 1 and 2 set black afterwards, so type 3 rows, and rows of any
		// other type, keep red text.
		status.setTextColor(Color.RED);
		if (type == 1) {
			text.setVisibility(View.VISIBLE);
			status.setVisibility(View.VISIBLE);
			// The value is scaled by 100 and truncated by intValue. For example, 0.456 becomes
			// 45.6 and then progress 45.
			Double progress = model.mProgress * 100;
			progressBar.setProgress(progress.intValue());
			progressBar.setVisibility(View.VISIBLE);
			version.setVisibility(View.GONE);

			holder.setText(R.id.priciple, context.getString(R.string.principle, model.mOwner));

			if (model.mPreTaskId > 0) {
				previousTask.setVisibility(View.VISIBLE);
			} else {
				previousTask.setVisibility(View.GONE);
			}

			// Status strings "1" to "4" pick the carried, completed, canceled and deleted strings
			// with their own backgrounds. Other values leave empty text on white, and mStatus must
			// be non-null for equals to run.
			String strBackground = "";
			int backgroundColor = Color.WHITE;
			if (statuss.equals("1")) {
				strBackground = context.getString(R.string.carried);
				backgroundColor = Color.parseColor("#FFEB9C");
			} else if (statuss.equals("2")) {
				strBackground = context.getString(R.string.completed);
				backgroundColor = Color.parseColor("#C6EFCE");
			} else if (statuss.equals("3")) {
				strBackground = context.getString(R.string.canceled);
				backgroundColor = Color.parseColor("#FFC7CE");
			} else if (statuss.equals("4")) {
				strBackground = context.getString(R.string.deleted);
				backgroundColor = Color.parseColor("#9BC2E6");
			}
			status.setText(strBackground);
			status.setTextColor(Color.BLACK);
			status.setBackgroundColor(backgroundColor);
		} else if (type == 2) {
			text.setVisibility(View.VISIBLE);
			status.setVisibility(View.VISIBLE);
			previousTask.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			version.setText("V" + model.mVersion);
			version.setVisibility(View.VISIBLE);
			
			holder.setText(R.id.priciple, context.getString(R.string.apply,model.mRequester));

			// Approval statuses use the order "1", "2", "5", "3" for pass, reject, wait and
			// handling. Any other value gives empty text on white.
			String strBackground = "";
			int backgroundColor = Color.WHITE;
			if (statuss.equals("1")) {
				strBackground = this.context.getString(R.string.approval_pass);
				backgroundColor = Color.parseColor("#C6EFCE");
			} else if (statuss.equals("2")) {
				strBackground = this.context
						.getString(R.string.approval_reject);
				backgroundColor = Color.parseColor("#FFC7CE");
			} else if (statuss.equals("5")) {
				strBackground = this.context.getString(R.string.approval_wait);
				backgroundColor = Color.parseColor("#FFEB9C");
			} else if (statuss.equals("3")) {
				strBackground = this.context
						.getString(R.string.approval_handling);
				backgroundColor = Color.parseColor("#9BC2E6");
			}
			status.setText(strBackground);
			status.setTextColor(Color.BLACK);
			status.setBackgroundColor(backgroundColor);

		}else if(type ==3){
			text.setVisibility(View.VISIBLE);
			// Cleared explicitly because a reused row may still hold text set for another type.
			text.setText("");
			status.setVisibility(View.VISIBLE);
			previousTask.setVisibility(View.GONE);
			version.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}else if(type == 4){
			text.setVisibility(View.VISIBLE);
			// The creater_Event text is placed directly before the owner name, with no separator
			// added.
			text.setText( this.context.getText(R.string.creater_Event) + model.mOwner);
			status.setVisibility(View.GONE);
			previousTask.setVisibility(View.GONE);
			version.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		holder.setText(R.id.title, model.mName);

		// Repeats the hide for every non-task row, which also covers an mType outside 1 to 4 where
		// no branch ran.
		if (type != 1) {
			progressBar.setVisibility(View.GONE);
		}

		// the model keeps the time with "T" replaced by a space
		if (model.mTime.contains("T")) {
			// Writing the result back changes the model itself, so later binds of the same entry
			// skip this replace.
			model.mTime = model.mTime.replaceAll("T", " ");
		}

		String time = model.mTime;

		// The time is cut at the first dot, then from the last colon. For example, "yyyy-MM-dd
		// 08:30:15.123" becomes "yyyy-MM-dd 08:30:15" and then "yyyy-MM-dd 08:30". A time with no
		// seconds loses its minutes, because the last colon is always cut.
		if (time.contains(".")) {
			time = time.substring(0, time.indexOf("."));
		}

		if (time.contains(":")) {
			time = time.substring(0, time.lastIndexOf(":"));
		}

		// The end time goes through the same replace, written back the same way, and the same
		// trimming; mEndTime must be non-null here.
		if (model.mEndTime.contains("T")) {
			model.mEndTime = model.mEndTime.replaceAll("T", " ");
		}

		String endtime = model.mEndTime;

		if (endtime.contains(".")) {
			endtime = endtime.substring(0, endtime.indexOf("."));
		}

		if (endtime.contains(":")) {
			endtime = endtime.substring(0, endtime.lastIndexOf(":"));
		}

		// Approval rows show only the start time.
		if (type == 2) {
			endtime = "";
		}
		// An empty time, or the literal text "null", becomes blank before both values fill the
		// task_schedule format.
		holder.setText(R.id.task_schedule,context.getString(R.string.task_schedule, TextUtils.isEmpty(time)
				|| "null".equals(time) ? "" : time,
				TextUtils.isEmpty(endtime) || "null".equals(endtime) ? ""
						: endtime));
	}

	@Override
	public int getItemWidth(int position) {

		return 0;
	}

	@Override
	public int getItemHeight(int position) {

		return 0;
	}

	@Override
	public ViewSize getItemParams() {

		return null;
	}

	/**
	 * Returns the entry's id instead of the position, so row ids stay tied to entries when the
	 * list changes.
	 */
	@Override
	public long getItemId(int position) {

		CalendarModel model = (CalendarModel) getItem(position);

		return model.mId;
	}

}
