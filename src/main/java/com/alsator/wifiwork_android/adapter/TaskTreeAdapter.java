/*
 * Renders task folders as tree rows. A row shows its folder header when its node is checked. It
 * also shows a task block when a task with the node's id is found in the static folders of
 * TaskFileManageActivity, or of TaskDeposityFragment when the activity's list is null. Checkboxes
 * appear only in checkable mode and only on rows whose node is not checked, with states kept in
 * checkedIds through TaskCheckListener. When selectable, toggleNode may first make the previous
 * row's node the single selected one.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.TaskFileManageActivity;
import com.alsator.wifiwork_android.fragment.TaskDeposityFragment;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.treeview.BaseTreeAdapter;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskTreeAdapter extends BaseTreeAdapter {

	public TaskTreeAdapter(ListView listView, Context context, List items,
			int targetId) throws IllegalAccessException {
		super(listView, context, items, targetId);
	}

	/**
	 * Set only in toggleNode, and only while selectable is true.
	 */
	private TreeNode selectedNode;
	private boolean selectable;
	private boolean pending=false;
	/**
	 * Task ids kept as strings, edited by TaskCheckListener and read to restore each checkbox.
	 */
	List checkedIds=new ArrayList();
	/**
	 * False by default, so checkboxes stay hidden while it remains false.
	 */
	private boolean checkable=false;
	/**
	 * Nodes drawn gray; toggleNode replaces its contents with a single node.
	 */
	private List selectedNodes = new ArrayList<>();

	@Override
	public View getItemView(TreeNode node, int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder = ViewHolder.obtain(getContext(), convertView, R.layout.item_tree_event, 0,
				null, 0);

		long nodeId = node.getId();
		// This is a linear scan over every folder's tasks, run on each bind.
		TaskModel task = findTaskById(nodeId);

		TreeNode item = (TreeNode) getItem(position);
		int parentId = node.getParentId();

		View v = holder.getRootView();
		// Both branches set a background, so a reused row loses any earlier highlight.
		if (!selectedNodes.contains(item)) {
			v.setBackground(new ColorDrawable(Color.TRANSPARENT));
		} else {
			v.setBackground(new ColorDrawable(Color.GRAY));
		}

		LinearLayout folder = holder.getView(R.id.linear_folder);
		ImageView icon = holder.getView(R.id.id_treenode_icon);
		TextView label = holder.getView(R.id.id_treenode_label);
		TextView number = holder.getView(R.id.approval_number);

		if (node.isChecked()) {
			folder.setVisibility(View.VISIBLE);
		} else {
			folder.setVisibility(View.GONE);
		}

		String fileName = node.getName();
		// A parent of -1 marks the top node, which is labeled with the unreposity_folder string.
		label.setText(parentId == -1 ? context
				.getString(R.string.unreposity_folder) : fileName);

		// countUnchecked over the children, padded with eight spaces on each side.
		String nodeNumber = "        " + node.countUnchecked(node.getChildren())
				+ "        ";
		number.setText(nodeNumber);
		View v2=holder.getView(R.id.task_container) ;
		v2.setVisibility(task != null ?  View.VISIBLE: View.GONE);

		if (task != null) {
			int status = task.Status;
			holder.setText(R.id.title, task.Title);
			Context context = getContext();
			List<PersonModel >list=task.TaskMembers;
			// With no members, the member text is cleared so a reused view shows none.
			if(list!=null &&!list.isEmpty()){
				// Member names are joined with the "、" separator, with none after the last. For
				// example, members A, B and C give "A、B、C".
				StringBuilder builder = new StringBuilder();
				int index = 0;
				for (PersonModel model : list) {
					builder.append(model.mName);
					if (index != list.size() - 1) {
						builder.append("、");
					}
					index++;
				}

				holder.setText(R.id.priciple, context.getString(R.string.mem,
						builder.toString()));
			} else {
				holder.setText(R.id.priciple, "");
			}

			TextView iv = holder.getView(R.id.task_status);
			String strBackground = "";
			int backgroundColor = Color.WHITE;
			// Status 1 to 4 picks carried, completed, canceled and deleted, each with its own
			// background. Other values give empty text on white.
			if (status == 1) {
				strBackground = context.getString(R.string.carried);
				backgroundColor = Color.parseColor("#FFEB9C");
			} else if (status == 2) {
				strBackground = context.getString(R.string.completed);
				backgroundColor = Color.parseColor("#C6EFCE");
			} else if (status == 3) {
				strBackground = context.getString(R.string.canceled);
				backgroundColor = Color.parseColor("#FFC7CE");
			} else if (status == 4) {
				strBackground = context.getString(R.string.deleted);
				backgroundColor = Color.parseColor("#9BC2E6");
			}
			iv.setText(strBackground);
			iv.setTextColor(Color.BLACK);
			iv.setBackgroundColor(backgroundColor);

			// Both the start and the end time pass through DateUtil.formatScheduleTime before
			// filling the task_schedule format.
			holder.setText(R.id.task_schedule, context.getString(
					R.string.task_schedule,
					DateUtil.formatScheduleTime(
									task.StartTime),
					DateUtil.formatScheduleTime(
							task.EndTime)));
			View view = holder.getView(R.id.attachment);
			view.setVisibility(task.HasAttachment ? View.VISIBLE : View.GONE);
		}
		
		CheckBox cb = holder.getView(R.id.event_checked_cb);
		// Rows whose node is checked never get a box. A row with no matching task still shows one,
		// left unchecked.
		if(checkable &&  !node.isChecked()){
			cb.setVisibility(View.VISIBLE);
			// Detached before setChecked, so restoring the state does not fire the previous row's
			// listener and edit checkedIds.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(task != null && checkedIds.contains(String.valueOf(task.Id)));
			OnCheckedChangeListener listener = new TaskCheckListener(this,task) ;
			cb.setOnCheckedChangeListener(listener);
		}else{
			cb.setVisibility(View.GONE);
		}
		

		return holder.getRootView();
	}

	public TreeNode getSelectedNode() {
		return selectedNode;
	}

	@Override
	public void toggleNode(int visiblePos) {
		// The node checked here is the row before visiblePos, not the row being toggled. That node
		// becomes selectedNode and the only highlighted node, and position 0 is skipped because no
		// row precedes it.
		if (selectable && visiblePos > 0 && ((TreeNode) getItem(visiblePos - 1)).isChecked()) {
			selectedNode = (TreeNode) getItem(visiblePos - 1);
			selectedNodes.clear();
			selectedNodes.add(selectedNode);
		}
		// The base toggle runs in every case, after any change to the selection.
		super.toggleNode(visiblePos);
	}

	/**
	 * Scans all nodes rather than only the visible ones, and returns the first with the id or
	 * null.
	 */
	public TreeNode findNodeById(long id) {
		List nodes = getAllNodes();
		if (nodes != null && !nodes.isEmpty()) {
			Iterator iterator = nodes.iterator();
			while (iterator.hasNext()) {
				TreeNode node = (TreeNode) iterator.next();
				if (node.getId() == id) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Null or empty input is ignored. Otherwise data grows, the nodes are rebuilt from the full
	 * list with 0, and the view refreshes even after a rebuild IllegalAccessException, which is
	 * only printed.
	 */
	public void appendData(List appendData) {
		if (appendData != null && !appendData.isEmpty()) {
			data.addAll(appendData);
			try {
				rebuildNodes(data, 0);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	// looks the task up in the folders of the activity, else of the fragment
	public TaskModel findTaskById(long nodeId) {
		// The activity's list is used whenever it is non-null, even when empty. In that case the
		// fragment's list is never consulted and null is returned.
		List folders = TaskFileManageActivity.folders;
		folders = folders == null ? TaskDeposityFragment.folderList : folders;
		if (folders != null && !folders.isEmpty()) {
			Iterator iterator = folders.iterator();
			while (iterator.hasNext()) {
				FolderModel model = (FolderModel) iterator.next();

				List approvals = model.Tasks;

				if (approvals == null || approvals.isEmpty()) {
					continue;
				}

				Iterator iterator2 = approvals.iterator();

				while (iterator2.hasNext()) {
					TaskModel approval = (TaskModel) iterator2.next();

					// When ids repeat, the first match in folder order is returned.
					if (approval.Id == nodeId) {

						return approval;
					}

				}

			}
		}

		return null;
	}
	/**
	 * Clears pending along with the data and both node lists, without notifying the view; the list
	 * redraws only on a later refresh.
	 */
	public void reset() {
		pending=false;
		data.clear();
		allNodes.clear();
		visibleNodes.clear();
	}
}
