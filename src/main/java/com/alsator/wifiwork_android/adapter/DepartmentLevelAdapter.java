/*
 * Binds a two-level expandable list for browsing departments: group 0's children are
 * DepartmentInfoModel rows and the other groups' children are DepartmentContactsModel rows, all
 * using the item_contact layout. Each bind attaches listener objects that hold this adapter and a
 * position and work on its package-private state, chiefly checkedStates, selectedDepartment and
 * contacts. In select mode checkedStates holds one Boolean per row and drives the checkboxes.
 * checkAll, uncheckAll and clearCheckedExcept change only those flags, so rows show them after
 * notifyDataSetChanged.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.DepartmentActivity;
import com.alsator.wifiwork_android.activities.DepartmentManagerActivity;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Expandable list where group 0 lists the current departments and every later group lists the same
 * contacts. Positions index departments for group 0 and contacts otherwise.
 */
public class DepartmentLevelAdapter extends BaseExpandableListAdapter{
    /**
     * Used to inflate rows, read strings and convert dp. It is also cast to DepartmentActivity or
     * DepartmentManagerActivity, so it must be the activity that sourceActivity names.
     */
    Context context;
    // 显示的group名字
    private List groups = new ArrayList();
    // 当为selectMode时 保留每个item的状态 以便恢复 默认没有选中
    List checkedStates;
    /**
     * Backs every group except 0. Kept by reference, so changes made by the caller show up on the
     * next redraw.
     */
    List contacts = new ArrayList();
    /**
     * Children of group 0. It starts empty, so a null constructor argument still leaves a usable
     * list; setData may later store null here.
     */
    List departments = new ArrayList();
    // 从哪个Activity进入
    // DepartmentActivity 或 DepartmentManagerActivity
    String sourceActivity = "";

    /**
     * Set only by DepartmentCheckedChangeListener in single-select mode, and stays null until
     * then.
     */
    DepartmentInfoModel selectedDepartment;

    /**
     * Avatar width and height in pixels, computed once from 96dp in the constructor and used for
     * every ImageSize request.
     */
    private int avatarSize;

    /**
     * Defaults to false, so contact rows get ContactRowClickListener until the setter changes it.
     */
    private boolean detailOnClickEnabled = false;

    // 是否为单选模式
    boolean singleSelectMode = false;

    /**
     * Takes effect only outside select mode, where it chooses which contact click listener the row
     * gets on its next bind.
     */
    public void setDetailOnClickEnabled(boolean detailOnClickEnabled) {
        this.detailOnClickEnabled = detailOnClickEnabled;
    }

    /***
     * selectMode 展示选择按钮
     */
    public DepartmentLevelAdapter(Context context, List group, List childData, List departments, boolean selectMode, String sourceActivity){
        // The lists are stored by reference, not copied. A null departments list keeps the empty
        // default, so group 0 then shows no children.
        groups = group;
        contacts = childData;
        this.context = context;
        this.sourceActivity = sourceActivity;
        avatarSize = UiUtils.dpToPx(context,96.0F);

        // The selectMode field is declared further down, beside getGroupId, and unlike
        // singleSelectMode it is private.
        this.selectMode = selectMode;
        if(departments!=null)
        {
            this.departments = departments;
        }
        // One flag per selectable row. With exactly one group the flags follow departments;
        // otherwise they follow contacts. For example, two groups and 3 contacts give [false,
        // false, false].
        checkedStates = new ArrayList();
        // 初始化每个item的是否选中状态
        if(checkedStates!=null) {
            checkedStates.clear();
        }
        if(group!=null&&group.size()==1) {
            // With one group and null departments no flags are added. That leaves an empty list,
            // which isAllChecked treats as all checked.
            if(departments != null) {
                for(int i=0;i<departments.size();i++){
                    checkedStates.add(false);
                }
            }
        }else {
            // With two or more groups, or a null group list, the flag count is the contact count;
            // null childData leaves the list empty.
            if (childData != null) {
                for (int i = 0; i < childData.size(); i++) {
                    checkedStates.add(false);
                }
            }
        }
    }

    /**
     * Sets every flag to false except the one at index. An index outside the list, such as -1,
     * clears them all.
     */
    public void clearCheckedExcept(int index) {
        // A null checkedStates makes this a no-op.
        if(checkedStates!=null){
            for(int i=0;i<checkedStates.size();i++){
                // The flag at index is neither set nor cleared. For example, [true, false, true]
                // with index 2 becomes [false, false, true], and with index 1 becomes [false,
                // false, false].
                if(i==index)
                {
                    continue;
                }
                checkedStates.set(i,false);
            }
        }
    }

    /**
     * Null until setOnChildLongItemListener runs. The adapter only stores it; it is
     * package-private, so classes in this package can read it.
     */
    OnChildLongItemListener childLongItemListener;




    public void setOnChildLongItemListener(OnChildLongItemListener childLongItemListener) {
        this.childLongItemListener = childLongItemListener;
    }

    /**
     * Swaps the lists but leaves checkedStates at the length set in the constructor. Callers must
     * keep the new contacts list no longer than that.
     */
    public void setData(List<DepartmentContactsModel> list, List departments) {
        this.contacts = list;
        // Unlike the constructor, this stores a null departments argument as is; getChildrenCount
        // then reports no children for group 0.
        this.departments = departments;
    }

    /**
     * Reads flags by contact mID, and only when there is more than one group. Each map value must
     * be a non-null Boolean, because unboxing null throws. Contacts missing from the map keep
     * their current flag.
     */
    public void restoreCheckedState(Map map) {
        if(this.checkedStates==null||map==null){
            return;
        }
        for(int i=0;i<checkedStates.size();i++){
            if(groups.size()>1) {
                // Example: with two groups, contacts[1].mID "u2" and map {"u2": true}, flag 1
                // becomes true and the others stay as they were. contacts needs at least as many
                // entries as checkedStates, since get(i) runs for each flag.
                String itemUid = ((DepartmentContactsModel)contacts.get(i)).mID;
                if (map.containsKey(itemUid)) {
                    boolean b = (boolean) map.get(itemUid);
                    checkedStates.set(i, b);
                }
            }
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no bounds or null check; positions come from getChildrenCount, which reports 0
        // for a null list.
        if(groupPosition==0)
        {
            return departments.get(childPosition);
        }else{
            return contacts.get(childPosition);
        }
    }

    /**
     * Every child in a group gets the same id. hasStableIds() returns false, so the list does not
     * rely on these ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition == 0 ? 0 : groupPosition;
    }

    /**
     * Builds a department row for group 0 and a contact row otherwise. Every view it touches is
     * reset, because the row may be a reused view of either kind.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both row kinds use item_contact; the branches below switch item_department_layout and
        // item_contact_layout on and off.
        ViewHolder holder = ViewHolder.obtain(context,convertView, R.layout.item_contact,0, null, 0);
        View row = holder.getRootView();
        // Reused rows may still carry an old scroll offset. Reset it so the row starts unscrolled.
        row.scrollTo(0,0);

        // For department rows in select mode, this listener is replaced below by
        // DepartmentLongClickListener.
        row.setOnLongClickListener(new ChildLongClickListener(this, convertView,parent, groupPosition,childPosition));
        if(groupPosition == 0){
            // Outside select mode a department row has no visible checkbox and keeps the
            // ChildLongClickListener set above.
            if(selectMode){
                CheckBox cb = (CheckBox)holder.getRootView().findViewById(R.id.department_info_checked_cb);
                cb.setVisibility(View.VISIBLE);
                // Detach the old listener before restoring the checked state. Otherwise setChecked
                // would fire the listener bound to this view's previous position.
                cb.setOnCheckedChangeListener(null);
                // If childPosition has no flag, setChecked is skipped and the checkbox keeps
                // whatever state the reused view carried.
                if(checkedStates!=null&&childPosition<checkedStates.size()){
                    cb.setChecked((Boolean) checkedStates.get(childPosition));
                }
                cb.setClickable(true);
                cb.setFocusable(true);
                cb.setOnCheckedChangeListener(new DepartmentCheckedChangeListener(this, childPosition));
                // The checkbox is wired up in every select mode but is only visible for
                // DepartmentManagerActivity.
                if(!"DepartmentManagerActivity".equals(sourceActivity)) {
                    cb.setVisibility(View.GONE);
                }
                holder.getRootView().setOnLongClickListener(new DepartmentLongClickListener(this,childPosition));
            }else{
                CheckBox cb = (CheckBox)holder.getRootView().findViewById(R.id.department_info_checked_cb);
                cb.setVisibility(View.GONE);
            }
            // Each branch sets both sub-layouts and spdelete, so a view reused from the other
            // branch shows the right parts.
            holder.getRootView().findViewById(R.id.item_department_layout).setVisibility(View.VISIBLE);
            holder.getRootView().findViewById(R.id.item_contact_layout).setVisibility(View.GONE);
            holder.getRootView().findViewById(R.id.spdelete).setVisibility(View.GONE);
            holder.getRootView().findViewById(R.id.department_info_icon).setVisibility(View.VISIBLE);
            // Removes every literal "null" substring, including inside words. For example,
            // "nullSales" becomes "Sales".
            holder.setText(R.id.department_info_org_name,departments==null?"":((DepartmentInfoModel)departments.get(childPosition)).departmentName.replace("null",""));
            holder.setText(R.id.department_info_count,departments==null?"": ((DepartmentInfoModel)departments.get(childPosition)).contactNumber.replace("null",""));
            holder.getRootView().setOnClickListener(new DepartmentClickListener(this, childPosition));
            holder.getRootView().findViewById(R.id.department_info_icon).setVisibility(View.VISIBLE);
            // Children are indented 24dp under their group header.
            row.setPadding(UiUtils.dpToPx(context,24.0F),0,0,0);
        }else{
            holder.getRootView().findViewById(R.id.item_department_layout).setVisibility(View.GONE);
            holder.getRootView().findViewById(R.id.item_contact_layout).setVisibility(View.VISIBLE);
            holder.getRootView().findViewById(R.id.spdelete).setVisibility(View.GONE);
            DepartmentContactsModel model = (DepartmentContactsModel)contacts.get(childPosition);
            // UserProfile must not be null, because replace is called on it; any literal "null" in
            // it is removed before the thumbnail URL is built.
            String imageUrl = JsonUtils.getThumbnailUrl(model.UserProfile.replace("null", ""));
            if(groupPosition==0&&departments!=null){
                imageUrl = JsonUtils.getThumbnailUrl("");
            }
            ImageView imageView = (ImageView) holder.getView(R.id.avatar);
            // The same default drawable is passed for both resource arguments of display.
            ImageLoader.getInstance().display(imageUrl, imageView, new ImageSize(avatarSize, avatarSize),R.drawable.avatar_default_small,R.drawable.avatar_default_small);
            // Name and phone are set on every bind, so a reused row does not keep another
            // contact's text.
            holder.setText(R.id.contact_tv, model.mName);
            holder.setText(R.id.phonenumber,model.mPhoneNumber);
            String userTag = "";
            // Precedence for the tag is creator, then admin, then principal. Only one tag is
            // shown.
            if(model.mIsCreator){
                userTag = context.getString(R.string.creator);
            }else if(model.mIsAdmin) {
                userTag = context.getString(R.string.admin);
            }else if(model.mIsMajor){
                userTag = context.getString(R.string.principal1);
            }
            holder.setText(R.id.tag,userTag.replace("null",""));
            // A null title still sets an empty role, which clears text a reused row might hold.
            if(model.mTitle!=null){
                holder.setText(R.id.role,model.mTitle.replace("null",""));
            }else{
                holder.setText(R.id.role,"");
            }
            // Example: an admin who is also the creator gets the tag creator and the userrole text
            // admin, a space, then creator. A contact flagged only as major gets the principal1
            // tag and a hidden userrole.
            TextView roleTV = (TextView)holder.getView(R.id.userrole);
            // Unlike the tag, userrole can show admin and creator together.
            if(model.mIsAdmin&&model.mIsCreator){
                roleTV.setVisibility(View.VISIBLE);
                holder.setText(R.id.userrole,context.getString(R.string.admin)+" "+context.getString(R.string.creator));
            }else if(model.mIsAdmin){
                roleTV.setVisibility(View.VISIBLE);
                holder.setText(R.id.userrole, context.getString(R.string.admin));
            }else if(model.mIsCreator){
                roleTV.setVisibility(View.VISIBLE);
                holder.setText(R.id.userrole, context.getString(R.string.creator));
            }else{
                roleTV.setVisibility(View.GONE);
            }
            CheckBox cb = (CheckBox) holder.getView(R.id.contact_checked_cb);
            // The checkbox is made non-focusable on each bind; only the select-mode branch makes
            // it focusable again.
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
            // 当为选择模式时
            if(selectMode) {
                // In select mode the row has no click listener, so selection changes come only
                // from the checkbox; the long-click listener set above stays.
                row.setOnClickListener(null);
                cb.setVisibility(View.VISIBLE);
                // Same detach-then-restore order as the department branch.
                cb.setOnCheckedChangeListener(null);
                // Assumes checkedStates has an entry for every contact position. The constructor
                // only sizes it that way when there is more than one group.
                cb.setChecked((Boolean) checkedStates.get(childPosition));
                cb.setClickable(true);
                cb.setFocusable(true);
                cb.setOnCheckedChangeListener(new ContactCheckedChangeListener(this, childPosition,childPosition));
                // The contact id is stored on the checkbox so the selected row can be identified
                // from the view.
                cb.setTag(((DepartmentContactsModel) contacts.get(childPosition)).mID);
            }else {
                // Both branches hide the checkbox and open the contact detail screen. They differ
                // only in which listener class is attached.
                if(detailOnClickEnabled){
                    cb.setVisibility(View.GONE);
                    holder.getRootView().setOnClickListener(new ContactDetailOpenListener(this, childPosition));
                }else{
                    cb.setVisibility(View.GONE);
                    row.setOnClickListener(new ContactRowClickListener(this, childPosition));
                }
            }
            // Contact rows get the same 24dp left indent as department rows.
            row.setPadding(UiUtils.dpToPx(context,24.0F),0,0,0);
        }
        return row;
    }



    /**
     * A null list gives 0 children, so the group is shown empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int num = 0;
        if(groupPosition==0){
            if(departments!=null){
                num = departments.size();
            }
        }else{
            if(contacts!=null){
                num = contacts.size();
            }
        }
        return num;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getGroupCount there is no null check here; a null groups list reports zero
        // groups, so no position is requested.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Null groups means no groups at all.
        return groups==null?0:groups.size();
    }

    /**
     * Private and false by default. It is set by the constructor or setSelectMode and read on
     * every bind, so a change appears once rows are redrawn.
     */
    private boolean selectMode;
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Headers use item_contact_expandable_title. As with rows, the scroll offset of a reused
        // view is cleared next.
        ViewHolder holder = ViewHolder.obtain(context,convertView, R.layout.item_contact_expandable_title,0, null, 0);
        convertView = holder.getRootView();
        convertView.scrollTo(0,0);
        // Group entries must be Strings, because of the cast here.
        holder.setText(R.id.item_contact_title_name, (String)groups.get(groupPosition));
        if(groupPosition == 0){
            // The department header never shows the select-all controls, in any mode.
            holder.getRootView().findViewById(R.id.item_contact_all_selected_layout).setVisibility(View.GONE);
            holder.getRootView().findViewById(R.id.item_contact_all_select).setVisibility(View.GONE);
            holder.getRootView().findViewById(R.id.item_contact_cancel_all_select).setVisibility(View.GONE);
            ImageView departmentIcon = (ImageView)(holder.getRootView().findViewById(R.id.item_contact_icon));
            departmentIcon.setVisibility(View.VISIBLE);
            // The up icon appears only when there are departments. Layer "1" below overrides it
            // with the down icon.
            if(departments != null && departments.size()!=0){
                // With no departments setImageResource is not called, so the icon keeps the image
                // the layout or reused view already had.
                departmentIcon.setImageResource(R.drawable.up2x);
            }

            String layer ="";
            // Example: with sourceActivity "DepartmentActivity" and a layer of "1", the down icon
            // shows even when departments exist.
            if("DepartmentManagerActivity".equals(sourceActivity)) {
                // The context must be the activity that sourceActivity names, or this cast throws.
                // Any other value leaves layer empty.
                layer = ((DepartmentManagerActivity)context).getDepartmentLayer();
            }else if("DepartmentActivity".equals(sourceActivity)) {
                layer = ((DepartmentActivity)context).getDepartmentLayer();
            }
            if("1".equals(layer)){
                departmentIcon.setImageResource(R.drawable.down2x);
            }

            // Tapping the department header navigates back up one level, not collapse-only.
            holder.getRootView().setOnClickListener(new BackClickListener(this));
        }else{
            // Contact headers never show the department icon.
            holder.getRootView().findViewById(R.id.item_contact_icon).setVisibility(View.GONE);
            ImageView selectIV = (ImageView)(holder.getRootView().findViewById(R.id.item_contact_all_select));
            ImageView cancelIv = (ImageView)(holder.getRootView().findViewById(R.id.item_contact_cancel_all_select));
            final TextView selectedAll = (TextView)(holder.getRootView().findViewById(R.id.item_contact_all_selected));
            final RelativeLayout rl = (RelativeLayout) (holder.getRootView().findViewById(R.id.item_contact_all_selected_layout));
            final CheckBox cb = (CheckBox)holder.getRootView().findViewById(R.id.item_contact_all_selected_box);
            // The select-all row appears only in multi-select mode. Single-select hides it
            // completely.
            if(selectMode&&!singleSelectMode) {
                rl.setVisibility(View.VISIBLE);
                // isAllChecked() returns true for an empty flag list, so with no rows the label
                // starts as cancel and the box as checked.
                if(isAllChecked()){
                    // Example: flags [true, true] give the cancle_selected label and a checked
                    // box; [true, false] gives all_selected and an unchecked box.
                    selectedAll.setText(context.getString(R.string.cancle_selected));
                    selectedAll.setVisibility(View.VISIBLE);
                    cb.setChecked(true);
                }else{
                    selectedAll.setText(context.getString(R.string.all_selected));
                    selectedAll.setVisibility(View.VISIBLE);
                    cb.setChecked(false);
                }
                // With no contacts, the label is forced back to all_selected. The checkbox keeps
                // whatever state was set above.
                if(contacts == null || contacts.size()==0){
                    selectIV.setVisibility(View.GONE);
                    cancelIv.setVisibility(View.GONE);
                    selectedAll.setText(context.getString(R.string.all_selected));
                    selectedAll.setVisibility(View.VISIBLE);
                }
                // ToggleAllClickListener decides what to do from the label text, so that text and
                // these two string resources must stay in step.
                rl.setOnClickListener(new ToggleAllClickListener(this, selectedAll,cb));
                // DepartmentLevelSelectAllClickListener checks every row, hides selectIV and shows
                // cancelIv. Both icons are passed to it and to DeselectAllClickListener.
                selectIV.setOnClickListener(new DepartmentLevelSelectAllClickListener(this, selectIV,cancelIv));
                cancelIv.setOnClickListener(new DeselectAllClickListener(this, selectIV,cancelIv));
            }else{
                // Outside multi-select all four select-all views are hidden, so a reused header
                // from the other mode does not keep them.
                selectIV.setVisibility(View.GONE);
                cancelIv.setVisibility(View.GONE);
                selectedAll.setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list's own child click never fires. Rows handle taps through
        // the listeners set in getChildView.
        return false;
    }

    /**
     * Returns true when every flag is set, including when there are no flags. Returns false only
     * when checkedStates is null.
     */
    public boolean isAllChecked(){
        if(checkedStates!=null){
            for(int i=0;i<checkedStates.size();i++){
                if(!(Boolean)checkedStates.get(i)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // 全选
    public void checkAll(){
        // Sets flags only. DepartmentLevelSelectAllClickListener calls addAllSelectedContacts and
        // notifyDataSetChanged after this to update the activity and the rows.
        if(checkedStates!=null){
            for(int i=0;i<checkedStates.size();i++){
                checkedStates.set(i,true);
            }
        }
    }

    /**
     * Read by getGroupView, where true hides the select-all row even in select mode.
     */
    public void setSingleSelectMode(boolean singleSelectMode){
        this.singleSelectMode = singleSelectMode;
    }

    /**
     * Only DepartmentActivity keeps a selection. Every current contact is pushed to it by mID and
     * by model.
     */
    public void addAllSelectedContacts(){
        if("DepartmentActivity".equals(sourceActivity)) {
            if(contacts!=null) {
                // Each contact is sent twice, first its mID and then the model, so three contacts
                // make three calls of each method.
                for (int i = 0; i < contacts.size(); i++) {
                    ((DepartmentActivity) context).addSelectedContactItem(((DepartmentContactsModel) contacts.get(i)).mID);
                    ((DepartmentActivity) context).addSelectedContactList(((DepartmentContactsModel) contacts.get(i)));
                }
            }
        }
    }

    /**
     * Changes only the flag. checkedStates keeps the size set in the constructor, and rows change
     * on their next bind.
     */
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }

    /**
     * Mirrors addAllSelectedContacts, removing every current contact from DepartmentActivity's
     * selection.
     */
    public void removeAllSelectedContacts() {
        if("DepartmentActivity".equals(sourceActivity)) {
            if(contacts!=null){
                // Removes each contact by mID and by model, in the same order as
                // addAllSelectedContacts.
                for(int i=0;i<contacts.size();i++){
                    ((DepartmentActivity) context).removeSelectedContactItem(((DepartmentContactsModel) contacts.get(i)).mID);
                    ((DepartmentActivity) context).removeSelectedContactList(((DepartmentContactsModel) contacts.get(i)));
                }
            }
        }
    }

    // 全不选
    public void uncheckAll(){
        // As with checkAll, only the flags change, and rows show them after notifyDataSetChanged.
        if(checkedStates!=null){
            for(int i=0;i<checkedStates.size();i++){
                checkedStates.set(i,false);
            }
        }
    }

    /**
     * Always returns exactly one element. That element is null if no department has been checked
     * in single-select mode.
     */
    public ArrayList getSelectedDepartments() {
        ArrayList<DepartmentInfoModel> result = new ArrayList<DepartmentInfoModel>();
        result.add(selectedDepartment);
        return result;
    }

}
