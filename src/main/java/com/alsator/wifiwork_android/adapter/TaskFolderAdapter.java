/*
 * Expandable-list adapter that shows task folders as groups and each folder's Tasks as children. A
 * child row's checkbox, tap and long press are handled by TaskCheckChangeListener,
 * TaskClickListener and TaskLongClickListener. Each of these holds this adapter and reads or
 * changes its package-visible fields. Selection state lives in checkedIds, and selectionMode only
 * controls whether the checkboxes are visible. Callers refresh the list after changing either
 * setting.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFolderAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * The constructor replaces this empty default with the caller's list, which may be null.
     * clearFolders and addFolders then do nothing, and the counts report 0.
     */
    private List folders = new ArrayList<>();
    /**
     * Task Ids as strings. TaskCheckChangeListener adds and removes entries directly, and
     * getChildView reads them to restore each checkbox.
     */
    List checkedIds = new ArrayList<>();
    private boolean selectionMode = false;

    public TaskFolderAdapter(Context context,ArrayList folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * Does not call notifyDataSetChanged, so the list keeps its old rows until the next refresh.
     */
    public void clearFolders() {
        if (folders != null)
            folders.clear();
    }

    /**
     * Read by TaskLongClickListener. When it is null, long presses are still consumed but do
     * nothing.
     */
    OnTaskChildLongClickListener longClickListener;

    public void setOnChildLongClickListener(OnTaskChildLongClickListener onChildLongClickListener) {
        this.longClickListener = onChildLongClickListener;
    }

    public void addFolders(List list) {
        if (folders != null) {
            folders.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag. Visible rows pick it up the next time getChildView runs.
     */
    public void setSelectionMode(boolean isSelectionMode) {
        this.selectionMode = isSelectionMode;
    }

    public List getCheckedIds() {
        return checkedIds;
    }

    public void clearCheckedIds() {
        if (checkedIds != null) {
            checkedIds.clear();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((FolderModel)folders.get(groupPosition)).Tasks.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A zero size and null params mean a recycled convertView is always reused as it is, and a
        // new view gets no explicit layout params.
        final ViewHolder viewHolder = ViewHolder.obtain(context,convertView, R.layout.item_event_deposity_child,0, null, 0);
        TaskModel model = (TaskModel) ((FolderModel)folders.get(groupPosition)).Tasks.get(childPosition);
        CheckBox cb = (CheckBox) viewHolder.getView(R.id.event_checked_cb);
        // The old listener is detached before the checkbox state is set from checkedIds.
        // Otherwise, on a recycled row, these setChecked calls would fire the previous task's
        // listener and change checkedIds.
        cb.setOnCheckedChangeListener(null);
        if(cb.isChecked() && !selectionMode) {
            cb.setChecked(false);
        }
        // The checked state comes only from checkedIds, so it survives scrolling and recycling.
        if(checkedIds.contains(model.Id + "")) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        if (selectionMode) {
            cb.setVisibility(View.VISIBLE);
        }else {
            cb.setVisibility(View.GONE);
        }
        cb.setOnCheckedChangeListener(new TaskCheckChangeListener(this, model));
        viewHolder.getRootView().setOnClickListener(new TaskClickListener(this, model));
        // Positions are captured now, so a long press reports the group and child this row was
        // last bound to.
        viewHolder.getRootView().setOnLongClickListener(new TaskLongClickListener(this, groupPosition, childPosition));

        int status = model.Status;

        viewHolder.setText(R.id.title, model.Title);
        Context context = this.context;
        if (model.TaskPrincipal != null && !"".equals(model.TaskPrincipal)) {
            viewHolder.setText(R.id.priciple, this.context.getString(R.string.principle, model.TaskPrincipal.mName));
        }
        TextView statusTV = (TextView) viewHolder.getView(R.id.task_status);
        String statusText = "";
        int color = Color.WHITE;
        // Status 1 to 4 each set a label and background color. Any other value leaves the label
        // empty on a white background.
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

        viewHolder.setText(R.id.task_schedule, context.getString(R.string.task_schedule, TimeUtils.formatTime(model.StartTime), TimeUtils.formatTime(model.EndTime)));

        ImageView imageView = (ImageView) viewHolder.getView(R.id.attachment);
        imageView.setVisibility(model.HasAttachment? View.VISIBLE: View.GONE);
        return viewHolder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the folder list is null or the folder has no Tasks list. A null entry in
        // folders still fails the cast's field access.
        return folders == null ? 0 : ((FolderModel)folders.get(groupPosition)).Tasks == null ? 0: ((FolderModel)folders.get(groupPosition)).Tasks.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return folders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context,convertView, R.layout.item_approval_deposity_gruop,0, null, 0);
        // A ParentId of -1 marks the folder that gets the fixed unreposity_folder label instead of
        // its own Name.
        int parentId = (int) ((FolderModel) folders.get(groupPosition)).ParentId;
        View view = holder.getRootView();
        LinearLayout layout1 = (LinearLayout) holder.getView(R.id.linear_folder);
        ImageView iv = (ImageView) holder.getView(R.id.id_treenode_icon);
        TextView tv1 = (TextView) holder.getView(R.id.id_treenode_label);
        TextView tv = (TextView) holder.getView(R.id.approval_number);
        String folderName = ((FolderModel) folders.get(groupPosition)).Name;
        tv1.setText(parentId == -1 ? context.getString(R.string.unreposity_folder) : folderName);
        String str = getChildrenCount(groupPosition) + "";
        // The count is padded with eight spaces on each side; for example, 3 becomes "        3
        // ".
        tv.setText("        " + str + "        ");

        return holder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable by the list. Taps and long presses are handled by the
        // listeners attached in getChildView.
        return false;
    }
}
