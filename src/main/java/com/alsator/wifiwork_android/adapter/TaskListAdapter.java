/*
 * Binds TaskModel items into the item_task row layout for a flat task list. It sets the title, the
 * principal's name, a status label with its color, the start–end schedule and the attachment icon.
 * New tasks get a fully black title, while others are dimmed.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.TimeUtils;

import java.util.List;

public class TaskListAdapter extends BaseItemAdapter {

    public TaskListAdapter(Context context, List folders) {
        super(context, folders);
    }

    @Override
    public int getItemLayout(View convertView, int position) {
        return R.layout.item_task;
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

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup convertView) {
        // Each item must be a TaskModel; the cast fails otherwise.
        TaskModel model = (TaskModel) getItem(position);
        Context context = getContext();
        int status = model.Status;

        // When there is no principal, the priciple text is left as it was.
        if (model.TaskPrincipal != null && !"".equals(model.TaskPrincipal)) {
            holder.setText(R.id.priciple, context.getString(R.string.principle, model.TaskPrincipal.mName));
        }

        TextView title = (TextView) holder.getView(R.id.title);
        title.setText(model.Title);
        if (model.mIsNew) {
            // The #000000 color is opaque black, while #88000000 is black at alpha 0x88 (136 of
            // 255), so tasks that are not new look greyed out.
            title.setTextColor(Color.parseColor("#000000"));
        } else {
            title.setTextColor(Color.parseColor("#88000000"));
        }
        TextView statusTV = (TextView) holder.getView(R.id.task_status);
        String statusText = "";
        int color = Color.WHITE;
        // Status 1 to 4 map to the carried, completed, canceled and deleted labels with their
        // colors. Other values give an empty label on white, with black text in every case.
        if (status == 1) {
            statusText = context.getString(R.string.carried);
            color = Color.parseColor("#FFEB9C");
        } else if (status == 2) {
            statusText = context.getString(R.string.completed);
            color = Color.parseColor("#C6EFCE");
        } else if (status == 3) {
            statusText = context.getString(R.string.canceled);
            color = Color.parseColor("#FFC7CE");
        } else if (status == 4) {
            statusText = context.getString(R.string.deleted);
            color = Color.parseColor("#9BC2E6");
        }
        statusTV.setText(statusText);
        statusTV.setTextColor(Color.BLACK);
        statusTV.setBackgroundColor(color);

        // Both times go through TimeUtils.formatTime and fill the two placeholders of the
        // task_schedule string.
        holder.setText(R.id.task_schedule, context.getString(R.string.task_schedule, TimeUtils.formatTime(model.StartTime), TimeUtils.formatTime(model.EndTime)));

        ImageView imageView = (ImageView) holder.getView(R.id.attachment);
        // GONE rather than INVISIBLE, so rows without attachments do not keep space for the icon.
        imageView.setVisibility(model.HasAttachment ? View.VISIBLE : View.GONE);
    }
}
