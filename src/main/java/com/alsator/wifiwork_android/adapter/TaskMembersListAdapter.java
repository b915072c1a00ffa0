/*
 * Binds TaskModel items into the same item_task row layout that TaskListAdapter uses, with the
 * same title shading, status label, schedule and attachment icon. It also walks the task's members
 * to build a name string.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.TimeUtils;

import java.util.List;

public class TaskMembersListAdapter extends BaseItemAdapter {


    public TaskMembersListAdapter(Context context, List folders) {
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

        TaskModel model = (TaskModel) getItem(position);
        Context context = getContext();
        int status = model.Status;


        // Names are joined with '、' between them and none after the last one. For example, [A, B]
        // gives "A、B". A null or empty member list skips this step.
        if (model.TaskMembers != null && !model.TaskMembers.isEmpty()) {
            StringBuilder mem = new StringBuilder();
            List<PersonModel> members = model.TaskMembers;
            int index = 0;
            for (PersonModel member : members) {
                mem.append(member.mName);
                if (index != members.size() - 1)
                    mem.append("、");
                index++;
            }
        }

        // When there is no principal, the priciple text keeps whatever it had before.
        if (model.TaskPrincipal != null && !"".equals(model.TaskPrincipal)) {
            holder.setText(R.id.priciple, context.getString(R.string.principle, model.TaskPrincipal.mName));
        }

        TextView title = (TextView) holder.getView(R.id.title);
        title.setText(model.Title);
        // A new task's title is opaque black, and other titles use black at alpha 0x88 (136 of
        // 255).
        if (model.mIsNew) {
            title.setTextColor(Color.parseColor("#000000"));
        } else {
            title.setTextColor(Color.parseColor("#88000000"));
        }
        TextView statusTV = (TextView) holder.getView(R.id.task_status);
        String statusText = "";
        int color = Color.WHITE;
        // Status codes 1 to 4 choose the label and background color. Any other code leaves an
        // empty label on white.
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

        // The schedule shows the formatted StartTime and EndTime in the task_schedule string.
        holder.setText(R.id.task_schedule, context.getString(R.string.task_schedule, TimeUtils.formatTime(model.StartTime), TimeUtils.formatTime(model.EndTime)));

        ImageView imageView = (ImageView) holder.getView(R.id.attachment);
        // The attachment icon is removed from layout when HasAttachment is false.
        imageView.setVisibility(model.HasAttachment ? View.VISIBLE : View.GONE);

    }
}
