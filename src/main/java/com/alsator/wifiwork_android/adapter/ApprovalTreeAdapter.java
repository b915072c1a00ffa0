/*
 * Renders approval folders as tree rows in a ListView. A row shows its folder header when its node
 * is checked. It also shows an approval block when an approval with the node's id is found by
 * scanning the static folder list of ApprovalFileManageActivity, or of ApprovalDeposityFragment
 * when the activity's list is null. Nodes in selectedNodes are drawn gray. Checkbox states are
 * read from checkedIds, which ApprovalCheckListener edits. appendData and clearAll change the
 * inherited data and node lists directly.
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
import com.alsator.wifiwork_android.activities.ApprovalFileManageActivity;
import com.alsator.wifiwork_android.fragment.ApprovalDeposityFragment;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.treeview.BaseTreeAdapter;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tree of approval folders. A node also shows an approval row when an approval with that node's id
 * is found.
 */
public class ApprovalTreeAdapter extends BaseTreeAdapter {

	private boolean selectMode = false;
	private boolean checkable = false; // true -->show Checkbox
	/**
	 * The node most recently picked through selectItem; clearSelection sets it back to null.
	 */
	private TreeNode selectedNode;
	private List tempItems = new ArrayList<>();
	/**
	 * Ids of checked approvals, kept as strings. It is package-private so ApprovalCheckListener
	 * can edit it, and getItemView reads it to restore each checkbox.
	 */
	List checkedIds = new ArrayList();

	public ApprovalTreeAdapter(ListView listView, Context context, List items,
			int targetId) throws IllegalAccessException {
		super(listView, context, items, targetId);
	}

	/**
	 * Nodes drawn with a gray background; selectItem adds to it without duplicates and
	 * clearSelection empties it.
	 */
	private List selectedNodes = new ArrayList<>();

	@Override
	public View getItemView(TreeNode node, int position, View convertView,
			ViewGroup parent) {
		// Rows can be handed back through convertView, so each visibility, text and background
		// below is set on both branches rather than only when shown.
		ViewHolder holder = ViewHolder.obtain(getContext(), convertView, R.layout.item_tree_approval, 0,
				null, 0);

		long nodeId = node.getId();
		// This is a linear scan over every folder's approvals, so each bound row costs time in
		// proportion to the total approval count.
		ApprovalModel approval = findApprovalById(nodeId);

		int parentId = node.getParentId();

		TreeNode treeNode = (TreeNode) getItem(position);

		View v = holder.getRootView();

		// Both branches set a background, so a reused row never keeps another node's highlight.
		if (!selectedNodes.contains(treeNode)) {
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
		// A parentId of -1 marks the top node, which shows the unreposity_folder string in place
		// of its own name.
		label.setText(parentId == -1 ? context
				.getString(R.string.unreposity_folder) : fileName);

		// The count comes from countUnchecked over the node's children and is padded with eight
		// spaces on each side.
		String nodeNumber = "        " + node.countUnchecked(node.getChildren())
				+ "        ";
		number.setText(nodeNumber);
		CheckBox cb = holder.getView(R.id.approval_checked_cb);
		// When no approval matches, the whole approval block is hidden and only the folder part
		// can show.
		int visibility2 = approval != null ? View.VISIBLE : View.GONE;
		View taskContainer = holder.getView(R.id.approval_container);
		taskContainer.setVisibility(visibility2);
		if (approval != null) {

			int status = approval.ApprovalStatus;

			holder.setText(R.id.title, approval.mTitle);
			holder.setText(R.id.version, "V" + approval.Version);
			Context context = getContext();
			holder.setText(R.id.apply,context.getString(R.string.apply, approval.CreateByName));

			if (checkable) {
				cb.setVisibility(View.VISIBLE);
			} else {
				cb.setVisibility(View.GONE);
			}
			OnCheckedChangeListener listener = new ApprovalCheckListener(this,
					approval);
			// The listener is detached before setChecked. Otherwise restoring the state of a
			// reused box would fire the old row's listener and add or remove the wrong id.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(checkedIds.contains(String.valueOf(approval.mId)));
			cb.setOnCheckedChangeListener(listener);

			// Status 1, 2, 5 and 3 pick the pass, reject, wait and handling strings, each with its
			// own background. Any other status leaves empty text on black.
			String strBackground = "";
			int backgroundColor = Color.BLACK;
			if (status == 1) {
				strBackground = context.getString(R.string.approval_pass);
				backgroundColor = Color.parseColor("#C6EFCE");
			} else if (status == 2) {
				strBackground = context.getString(R.string.approval_reject);
				backgroundColor = Color.parseColor("#FFC7CE");
			} else if (status == 5) {
				strBackground = context.getString(R.string.approval_wait);
				backgroundColor = Color.parseColor("#FFEB9C");
			} else if (status == 3) {
				strBackground = context.getString(R.string.approval_handling);
				backgroundColor = Color.parseColor("#9BC2E6");
			}

			TextView iv = holder.getView(R.id.approval_status);
			iv.setText(strBackground);
			iv.setTextColor(Color.BLACK);
			iv.setBackgroundColor(backgroundColor);
			holder.setText(
					R.id.time,
					DateUtil.formatListTime(approval.mCreatedTime));

			ImageView attachment = holder.getView(R.id.approval_attachment);
			if (approval.mHasAttachment) {
				attachment.setVisibility(View.VISIBLE);
			} else {
				attachment.setVisibility(View.GONE);
			}
			ImageView view = holder.getView(R.id.attachment);

			List items = approval.mApprovalAttachments;
			// Here the icon is made INVISIBLE rather than GONE, so it keeps its space when the
			// attachment list is null or empty.
			boolean visible = items != null && !items.isEmpty();

			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

		}

		return holder.getRootView();
	}

	// looks the approval up in the folders of the activity, else of the fragment
	public ApprovalModel findApprovalById(long nodeId) {

		// The activity's list wins whenever it is non-null. If it is non-null but empty, the
		// fragment's list is never checked and null is returned.
		List folders = ApprovalFileManageActivity.folders;

		folders = folders == null ? ApprovalDeposityFragment.folders
				: folders;

		if (folders != null && !folders.isEmpty()) {
			Iterator iterator = folders.iterator();
			while (iterator.hasNext()) {
				FolderModel model = (FolderModel) iterator.next();

				List approvals = model.Approvals;

				if (approvals == null || approvals.isEmpty()) {
					continue;
				}

				Iterator iterator2 = approvals.iterator();

				while (iterator2.hasNext()) {
					ApprovalModel approval = (ApprovalModel) iterator2.next();

					// The first match in folder order is returned, so a repeated id resolves to
					// the earliest folder holding it.
					if (approval.mId == nodeId) {

						return approval;
					}

				}

			}
		}

		return null;
	}

	public TreeNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Sets the current node and adds it to the highlighted set only once. No refresh happens here,
	 * so the gray shows after the list is next redrawn.
	 */
	public void selectItem(int position) {
		selectedNode = (TreeNode) getItem(position);
		if (!selectedNodes.contains(getItem(position)))
			selectedNodes.add((TreeNode) getItem(position));
	}

	/**
	 * Null or empty input does nothing. Otherwise the items join data, the nodes are rebuilt from
	 * the whole list with 0, and the view refreshes. An IllegalAccessException from the rebuild is
	 * only printed, and the refresh still runs.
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

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public List getSelectedNodes() {
		return selectedNodes;
	}

	/**
	 * Resets both the single current node and the highlighted set.
	 */
	public void clearSelection() {
		selectedNode = null;
		if (selectedNodes != null)
			selectedNodes.clear();
	}
	
	
	/**
	 * Empties the data and both node lists without notifying the view, so the list shows the
	 * change only after a later refresh.
	 */
	public void clearAll(){
		data.clear();
		allNodes.clear();
		visibleNodes.clear();
	}
}
