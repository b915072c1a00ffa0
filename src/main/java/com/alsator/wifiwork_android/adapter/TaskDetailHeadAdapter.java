/*
 * Binds a single TaskModel into the task_detail_head layout as the header of a task's detail
 * screen. It fills in the title, the start and estimated end dates and a status line. It shows the
 * previous-task link, the attachment icon and the child-task icon only when the model has that
 * data. Principals and members are copied into DepartmentContactsModel entries and joined into one
 * string by joinNames.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailHeadAdapter extends BaseItemAdapter {

    public TaskDetailHeadAdapter(Context context, List models) {
        super(context, models);
    }

    @Override
    public int getItemLayout(View convertView, int position) {
        return R.layout.task_detail_head;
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
        // The list is expected to hold TaskModel objects; any other type fails this cast.
        TaskModel model = (TaskModel) getItem(position);

        holder.setText(R.id.task_title, getContext().getString(R.string.task_name_title, model.Title));
        // Both dates are formatted once here, and the formatted strings are reused by timeBetween
        // below.
        String lastTime = TimeUtils.formatDate(model.StartTime);
        String endTime = TimeUtils.formatDate(model.EstimatedEndTime);

        holder.setText(R.id.starttime, getContext().getString(R.string.starttime, lastTime));
        holder.setText(R.id.endtime, getContext().getString(R.string.endtime, endTime));

        // A completed task always shows "0". Otherwise the line shows the second element of the
        // array that TimeUtils.timeBetween returns for the start and end strings.
        if (model.IsCompleted) {
            holder.setText(R.id.day, getContext().getString(R.string.task_current_status, "0"));
        } else {
            holder.setText(R.id.day, getContext().getString(R.string.task_current_status, TimeUtils.timeBetween(lastTime, endTime)[1]));
        }

        TextView lastTitle = (TextView) holder.getView(R.id.previous_task);
        // A PreviousTaskId of -1 means there is no predecessor, so the link view is removed from
        // the layout rather than left empty.
        if (model.PreviousTaskId != -1) {
            lastTitle.setVisibility(View.VISIBLE);
            lastTitle.setText(model.PreviousTaskTitle);
        } else {
            lastTitle.setVisibility(View.GONE);
        }

        ImageView attachment = (ImageView) holder.getView(R.id.attachment);
        List attList = model.TaskAttachments;
        // The attachment icon appears only when TaskAttachments is non-null and has at least one
        // entry.
        if (attList != null && !attList.isEmpty()) {
            attachment.setVisibility(View.VISIBLE);
        } else attachment.setVisibility(View.GONE);
        holder.setText(R.id.content, model.Contents);

        List childTasks = model.ChildTasks;
        ImageView childTasksImg = (ImageView) holder.getView(R.id.childtasks);
        if (childTasks != null && !childTasks.isEmpty()) {
            childTasksImg.setVisibility(View.VISIBLE);
        } else {
            childTasksImg.setVisibility(View.GONE);
        }

        TextView tvP = (TextView) holder.getView(R.id.principle);
        List taskPrincipal = model.TaskPrincipals;
        // Each PersonModel's id and name is copied into a DepartmentContactsModel, so joinNames
        // can format the list. When the list is null or empty, this view is not touched at all.
        if (taskPrincipal != null && !taskPrincipal.isEmpty()) {
            List<DepartmentContactsModel> dps = new ArrayList<>();
            for (Object obj : taskPrincipal) {
                PersonModel pt = (PersonModel) obj;
                DepartmentContactsModel dp = new DepartmentContactsModel();
                dp.mID = pt.mId;
                dp.mName = pt.mName;
                dps.add(dp);
            }
            tvP.setText(getContext().getString(R.string.principle, joinNames(dps)));
        }
        holder.setText(R.id.creater, getContext().getString(R.string.creater, model.CreatedByName));

        TextView tvM = (TextView) holder.getView(R.id.mem);
        List taskMembers = model.TaskMembers;
        // Unlike the principal line, the member line is hidden entirely when there are no members.
        if (taskMembers != null && !taskMembers.isEmpty()) {
            tvM.setVisibility(View.VISIBLE);
            List<DepartmentContactsModel> dps = new ArrayList<>();
            for (Object obj : taskMembers) {
                PersonModel pt = (PersonModel) obj;
                DepartmentContactsModel dp = new DepartmentContactsModel();
                dp.mID = pt.mId;
                dp.mName = pt.mName;
                dps.add(dp);
            }
            tvM.setText(getContext().getString(R.string.mem, joinNames(dps)));
        } else {
            tvM.setVisibility(View.GONE);
        }
    }

    /**
     * Puts ';' between names and none after the last one. For example, [A, B, C] gives "A;B;C",
     * and an empty list gives "".
     */
    protected String joinNames(List<DepartmentContactsModel> models) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            DepartmentContactsModel dm = models.get(i);
            if (i != models.size() - 1) {
                names.append(dm.mName).append(";");
            } else {
                names.append(dm.mName);
            }
        }
        return names.toString();
    }
}
