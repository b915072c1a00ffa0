/*
 * Backs an expandable list in which each group is a FolderModel and each child is one of that
 * folder's approvals. Group rows show the folder name and its approval count. Child rows show
 * title, version, applicant, a colour-coded status, the creation date and attachment markers.
 * Binding reads shared state: the folder list, the selectedIds strings and selectMode, which
 * decides whether each child's checkbox is shown. Every child bind attaches new check, click and
 * long-click listeners; the long-click listener reports the group and child position to the
 * callback registered through setListener.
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
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalFolderAdapter extends BaseExpandableListAdapter {
    /**
     * Holds FolderModel objects; group positions index into this list and child positions index
     * into each folder's Approvals list.
     */
    private List folders = new ArrayList<FolderModel>();
    Context context ;
    /**
     * Approval ids kept as decimal strings, so an mId of 42 is stored as "42"; getChildView checks
     * each row against this list.
     */
    List selectedIds = new ArrayList<String>() ;
    /**
     * Only read while binding, so setSelectMode takes effect on screen at the next
     * notifyDataSetChanged.
     */
    private boolean selectMode = false ;

    public ApprovalFolderAdapter(Context context ,
                                 ArrayList folders){
        super() ;
        this.context = context ;
        // Keeps the caller's list reference, so clearFolders and addFolders change the caller's
        // list as well.
        this.folders = folders ;
    }

    /**
     * Does not call notifyDataSetChanged; following it with addFolders clears and refreshes in one
     * pass.
     */
    public void clearFolders(){
        if(folders != null)
            folders.clear() ;
    }

    /**
     * Appends to the existing folders and then refreshes the list. Nothing happens if the adapter
     * holds no folder list.
     */
    public void addFolders(List folders){
        if(this.folders != null) {
            this.folders.addAll(folders);
            notifyDataSetChanged();
        }
    }

    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode ;
    }

    /**
     * Returns the live list, so changes made by the caller show up at the next bind.
     */
    public List getSelectedIds(){
        return  selectedIds ;
    }

    public void clearSelectedIds(){
        if(selectedIds != null)
            selectedIds.clear() ;
    }

    @Override
    public Object getChild(int groupPosition , int childPosition){
        FolderModel folderModel = (FolderModel)folders.get(groupPosition) ;

        return folderModel.Approvals.get(childPosition) ;
    }

    @Override
    public long getChildId(int groupPosition , int childPosition){
        return childPosition ;
    }

    /**
     * Here position is the group index, not a flat row index.
     */
    @Override
    public View getChildView(final int position , final int childPosition , boolean isLastChild , View convertView ,  ViewGroup parent){
        ViewHolder holder = ViewHolder.obtain(context, convertView, R.layout.item_approval_deposity_child, 0, null, 0);

        ApprovalModel approval = (ApprovalModel) ((FolderModel)folders.get(position)).Approvals.get(childPosition) ;

        CheckBox checkBox = (CheckBox) holder.getView(R.id.approval_checked_cb);
        // Removes the listener left by a recycled row first, so the setChecked calls below do not
        // fire the previous approval's check handler.
        checkBox.setOnCheckedChangeListener(null);
        if(checkBox.isChecked() && !selectMode){
            checkBox.setChecked(false);
        }

        // The checkbox state comes only from selectedIds: the row is checked exactly when its id
        // string, such as "42" for mId 42, is in the list.
        if(selectedIds.contains(approval.mId + "")){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        if(selectMode){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The new check listener is attached only after the state is set, so it reacts to user
        // taps alone.
        checkBox.setOnCheckedChangeListener(new ApprovalFolderCheckListener(this, approval));

        holder.getRootView().setOnClickListener(new ApprovalClickListener(this, approval));

        // The long-click listener carries both indices, so the callback can find the approval
        // through getChild.
        holder.getRootView().setOnLongClickListener(new ApprovalLongClickListener(this , position , childPosition));

        int status = approval.ApprovalStatus ;

        holder.setText(R.id.title, approval.mTitle) ;

        holder.setText(R.id.version, "V" + approval.Version);

        holder.setText(R.id.apply, context.getString(R.string.apply ,  approval.CreateByName)) ;
        String statusStr = "" ;
        // A status outside 1, 2, 3 and 5 leaves the text empty and the background black.
        int color = Color.BLACK ;
        // Status codes map as: 1 pass, 2 reject, 5 waiting, 3 handling. Each code gets its own
        // background colour.
        if(status == 1) {
            statusStr = context.getString(R.string.approval_pass);
            color = Color.parseColor("#C6EFCE") ;
        }else if(status == 2) {
            statusStr = context.getString(R.string.approval_reject);
            color = Color.parseColor("#FFC7CE") ;
        }else if(status == 5) {
            statusStr = context.getString(R.string.approval_wait);
            color = Color.parseColor("#FFEB9C") ;
        }else if(status == 3) {
            statusStr = context.getString(R.string.approval_handling);
            color = Color.parseColor("#9BC2E6") ;
        }

        TextView statusTV = (TextView)holder.getView(R.id.approval_status);
        statusTV.setText(statusStr);
        statusTV.setTextColor(Color.BLACK);
        statusTV.setBackgroundColor(color);

        holder.setText(R.id.time, DateUtil.formatDate(approval.mCreatedTime)) ;

        ImageView attachFlag = (ImageView)holder.getView(R.id.approval_attachment) ;
        // mHasAttachment drives the flag icon, while the second icon below depends on the
        // attachment list itself. INVISIBLE keeps the icon's space in the layout, whereas GONE
        // removes it.
        if(approval.mHasAttachment){
            attachFlag.setVisibility(View.VISIBLE);
        }else {
            attachFlag.setVisibility(View.GONE);
        }

        ImageView attachIcon = (ImageView)holder.getView(R.id.attachment);
        attachIcon.setVisibility((approval.mApprovalAttachments == null || approval.mApprovalAttachments.isEmpty()) ? View.INVISIBLE : View.VISIBLE);

        return holder.getRootView() ;
    }

    @Override
    public int getChildrenCount(int groupPosition){
        // Returns 0 when there is no folder list or the folder's Approvals is null, so groups
        // without approvals still render without children.
        return folders == null ? 0 : (((FolderModel)folders.get(groupPosition)).Approvals == null ? 0 : ((FolderModel)folders.get(groupPosition)).Approvals.size()) ;
    }

    @Override
    public Object getGroup(int groupPosition){
        return folders.get(groupPosition) ;
    }

    @Override
    public int getGroupCount(){
        return folders == null ? 0 : folders.size() ;
    }

    @Override
    public long getGroupId(int groupPosition){
        // Ids are plain positions; hasStableIds returns false to match.
        return groupPosition ;
    }

    @Override
    public View getGroupView(int groupPosition , boolean isExpanded , View convertView , ViewGroup parent){
        ViewHolder holder = ViewHolder.obtain(context, convertView, R.layout.item_approval_deposity_gruop, 0, null, 0);

        // The cast to int keeps the -1 comparison below working.
        int parentId = (int) ((FolderModel)folders.get(groupPosition)).ParentId ;

        View root = holder.getRootView() ;

        LinearLayout group = (LinearLayout)holder.getView(R.id.linear_folder) ;
        ImageView navigator = (ImageView)holder.getView(R.id.id_treenode_icon);
        TextView folderName = (TextView) holder.getView(R.id.id_treenode_label);

        TextView approvalNumber = (TextView)holder.getView(R.id.approval_number) ;

        String name = ((FolderModel)folders.get(groupPosition)).Name;
        // A parent id of -1 marks the folder of approvals not filed anywhere
        if(parentId == -1) {
            folderName.setText(context.getString(R.string.unreposity_folder));
        }else {
            folderName.setText(name);
        }

        // Eight spaces pad each side of the count, so a folder with 3 approvals shows "        3
        // ".
        String oct = "        " ;
        approvalNumber.setText(oct + getChildrenCount(groupPosition) + oct) ;

        return holder.getRootView() ;
    }

    @Override
    public boolean hasStableIds(){
        return false ;
    }

    @Override
    public boolean isChildSelectable(int groupPosition , int childPosition){
        return false ;
    }

    /**
     * Read by ApprovalLongClickListener; it stays null until setListener is called.
     */
    ApprovalLongClickCallback longPressListener ;

    public void setListener(ApprovalLongClickCallback listener){
        this.longPressListener = listener  ;
    }
}
