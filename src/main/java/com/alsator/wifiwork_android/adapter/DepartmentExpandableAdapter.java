/*
 * Backs an expandable list whose group 0 holds a single row for the department itself and whose
 * other groups each list every contact in children. Group headers come from groups as strings.
 * getChildrenCount gives group 0 one row and every other group children.size() rows. checkedStates
 * keeps one Boolean per child, indexed like children; ChildCheckListener, selectAll, deselectAll
 * and the header's select-all and cancel-all icons write it, and getSelectedContacts reads it. Row
 * clicks and long clicks go to the listeners set through setChildClickListener and
 * setChildLongClickListener.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.BaseModel;
import com.alsator.wifiwork_android.model.DepartmentBean;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentExpandableAdapter  extends BaseExpandableListAdapter
{

    /**
     * Header titles; getGroupView casts each element to String.
     */
    private List groups = new ArrayList();

    /**
     * Contacts shown under every group after group 0; each element is cast to
     * DepartmentContactsModel when bound.
     */
    private List children =  new ArrayList();//二级数据

    private Context context;//上下文

    /**
     * Starts as an empty DepartmentBean, so group 0 still has an object to bind when the
     * constructor receives null.
     */
    private DepartmentBean department = new DepartmentBean();//一级部门数据

    private boolean checkable = false;//是否需要选中

    /**
     * Built in the constructor to match children's length; setChildren replaces the list without
     * rebuilding this one, so a new list must have the same length.
     */
    List checkedStates;//选中的用户

    private SelectionListener selectionListener;



    /**
     * When true, child rows outside group 0 show checkboxes and headers after group 0 show the
     * select-all or cancel-all icon.
     */
    private boolean selectMode;//全选模式

    /**
     * The index goes straight into children, not through a group and child pair.
     */
    public DepartmentContactsModel getContact(int select)
    {

        DepartmentContactsModel contact = (DepartmentContactsModel) (children.get(select));
        return  contact;
    }

    /**
     * Returns flagged children in list order; for example, flags [true, false, true] return
     * children 0 and 2.
     */
    public ArrayList getSelectedContacts(){
        ArrayList selectedContacts = new ArrayList();
        for (int i = 0; i < children.size(); i++)
        {
            if (((Boolean)checkedStates.get(i)).booleanValue())
            {
                selectedContacts.add(children.get(i));
            }
        }
        return  selectedContacts;
    }

    public DepartmentExpandableAdapter(Context context, List groups, List children, DepartmentBean department, boolean selectMode)
    {
        super();
        this.groups = groups;
        this.children = children;
        this.context = context;
        this.avatarSize = UiUtils.dpToPx(context, 96.0F);
        this.selectMode = selectMode;
        if (department != null){
            this.department = department;
        }
        checkedStates = new ArrayList();
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                checkedStates.add(false);
            }
        }
    }

    OnChildClickListener childClickListener;
    OnChildLongClickListener childLongClickListener;

    public void setChildClickListener(OnChildClickListener childClickListener)
    {
        this.childClickListener = childClickListener;
    }

    public void setChildLongClickListener(OnChildLongClickListener childLongClickListener)
    {
        this.childLongClickListener = childLongClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setChildren(List children)
    {
        this.children = children;
    }

    public void setCheckable(boolean checkable){
        this.checkable = checkable;
    }

    /**
     * Changes flags only; the caller must call notifyDataSetChanged to redraw, as
     * CancelAllClickListener does.
     */
    public void deselectAll()
    {
        if (checkedStates != null)
            for (int i = 0; i < checkedStates.size(); i++)
            {
                checkedStates.set(i, false);
            }
    }

    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }

    public void selectAll()
    {
        if (checkedStates != null)
            for (int i = 0; i < checkedStates.size(); i++)
            {
                checkedStates.set(i, true);
            }
    }

    /**
     * Returns true only when every flag is true: [true, false] gives false, an empty list gives
     * true, and null gives false.
     */
    public boolean isAllSelected()
    {
        if (checkedStates != null)
        {
            for (int i = 0; i < checkedStates.size(); i++)
            {
                if (!(Boolean) checkedStates.get(i)){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // With false here the list itself does not treat children as selectable; taps reach rows
        // through the listeners set on each root view in getChildView.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Group 0 always yields the department; any other group returns children at childPosition
        // whatever the group number is.
        return groupPosition == 0 ? department : (BaseModel)children.get(childPosition);
    }

    private int avatarSize;//头像大小

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Every child in a group gets the same id: 0 in group 0, otherwise the group position.
        return groupPosition == 0 ? 0 : groupPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, R.layout.item_contact, 0, null, 0);
        View rootView;
        // A position at or past children.size() gets the inflated row with no data bound. For
        // example, when children is empty, group 0's single row (position 0, size 0) takes this
        // branch and shows no department.
        if(children != null && childPosition >= children.size()){//标示最后一行，为添加默认布局
            rootView = viewHolder.getRootView();
        }else {
            // contact is null only when children is null; the group 0 branch below never reads
            // contact.
            DepartmentContactsModel contact = children == null ? null : (DepartmentContactsModel)children.get(childPosition);
            ImageView imageView = (ImageView)viewHolder.getView(R.id.avatar);

            String avatarUrl = contact == null ? "" : JsonUtils.getThumbnailUrl(contact.UserProfile);   //头像地址
            if (groupPosition == 0 && department != null){
                avatarUrl = JsonUtils.getThumbnailUrl("");//组织机构头像
            }
            ImageLoader.getInstance().display(avatarUrl, imageView, new ImageSize(avatarSize,avatarSize),R.drawable.avatar_default_small, R.drawable.avatar_default_small);


            rootView = viewHolder.getRootView();
            rootView.scrollTo(0, 0);


            //监听器收到的是传入的convertView，不是新的根视图
            rootView.setOnLongClickListener(new ChildItemLongClickListener(this, groupPosition, childPosition, convertView, parent));
            // On a freshly inflated row convertView is null, so both listeners then pass null as
            // their view argument.
            rootView.setOnClickListener(new ChildItemClickListener(this, groupPosition, childPosition, convertView, parent));

            // The department row hides tag, badge and phone, shows the department name with "null"
            // text removed, and uses the org_structure string as its role line.
            if (groupPosition == 0){
                viewHolder.getRootView().findViewById(R.id.spdelete).setVisibility(View.VISIBLE);
                viewHolder.getRootView().findViewById(R.id.tag).setVisibility(View.GONE);
                viewHolder.getRootView().findViewById(R.id.userrole).setVisibility(View.GONE);
                viewHolder.getRootView().findViewById(R.id.phonenumber).setVisibility(View.GONE);
                viewHolder.getView(R.id.spdelete).setBackgroundResource(R.drawable.down2x);
                viewHolder.setText(R.id.contact_tv, department.departmentName == null ? "" : department.departmentName.replace("null",""));
                viewHolder.setText(R.id.role, context.getString(R.string.org_structure));

                CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.contact_checked_cb);//选中框
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);

                if (!selectMode){//如果不是选中模式
                    checkBox.setVisibility(View.GONE);
                }

                // This hides the checkbox whatever selectMode is, so the department row never
                // shows a checkbox.
                checkBox.setVisibility(View.GONE);
                viewHolder.getRootView().findViewById(R.id.spdelete).setVisibility(View.GONE);
                //设置默认的padding 24
                rootView.setPadding(UiUtils.dpToPx(context, 24.0F), 0,0,0);
            }else {
                viewHolder.getRootView().findViewById(R.id.spdelete).setVisibility(View.GONE);
                viewHolder.getRootView().findViewById(R.id.phonenumber).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.contact_tv, contact.mName);
                viewHolder.setText(R.id.phonenumber, contact.mPhoneNumber);

                String userRole = "";

                // The tag text takes one role by priority, creator over admin over principal
                // (mIsMajor): a contact who is both admin and creator gets creator here, while the
                // badge below shows both.
                if (contact.mIsCreator){
                    userRole = context.getString(R.string.creator);
                }else if (contact.mIsAdmin){
                    userRole = context.getString(R.string.admin);
                }else if (contact.mIsMajor){
                    userRole = context.getString(R.string.principal1);
                }

                viewHolder.setText(R.id.tag , userRole.replace("null",""));

                if(contact.mTitle != null){
                    viewHolder.setText(R.id.role, contact.mTitle.replace("null",""));
                }else {
                    viewHolder.setText(R.id.role, "");
                }
                TextView tv = (TextView)viewHolder.getView(R.id.userrole);

                if (contact.mIsAdmin && contact.mIsCreator ){
                    tv.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.userrole, context.getString(R.string.admin) + " " +  context.getString(R.string.creator));
                }else if (contact.mIsAdmin){
                    tv.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.userrole, context.getString(R.string.admin));
                }else if (contact.mIsCreator){
                    tv.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.userrole, context.getString(R.string.creator));
                }else {
                    tv.setVisibility(View.GONE);
                }

                CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.contact_checked_cb);//选中框
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);
                if (selectMode){
                    checkBox.setVisibility(View.VISIBLE);
                    // Detaching the old listener before setChecked keeps a recycled row's previous
                    // ChildCheckListener from writing into another child's flag.
                    checkBox.setOnCheckedChangeListener(null);//防止绑定事件，显示混乱
                    checkBox.setChecked((Boolean) checkedStates.get(childPosition));
                    checkBox.setClickable(true);
                    checkBox.setFocusable(true);
                    checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, childPosition));
                    checkBox.setTag(contact.mID);
                }  else if (checkable){
                    checkBox.setVisibility(View.GONE);
                }else {

                    checkBox.setVisibility(View.GONE);
                }

                //设置默认的padding 24
                rootView.setPadding(UiUtils.dpToPx(context, 24.0F), 0,0,0);
            }
        }
        return rootView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // For example, with groups of size 2 and five children, group 0 reports 1 row and group 1
        // reports 5.
        int i = 0;
        if (groupPosition == 0)
        {
            i = 1;
        }
        else
        {
            if (children == null){
                i = 0;
            }else {
                i = children.size();
            }
        }
        return i;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups == null? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, R.layout.item_contact_expandable_title, 0, null, 0);
        convertView = viewHolder.getRootView();
        convertView.scrollTo(0, 0);

        viewHolder.setText(R.id.item_contact_title_name,(String)groups.get(groupPosition));
        // Group 0's header hides both selection icons; other headers hide item_contact_icon
        // instead.
        if (groupPosition == 0){
            viewHolder.getRootView().findViewById(R.id.item_contact_all_select).setVisibility(View.GONE);
            viewHolder.getRootView().findViewById(R.id.item_contact_cancel_all_select).setVisibility(View.GONE);
        }else {
            viewHolder.getRootView().findViewById(R.id.item_contact_icon).setVisibility(View.GONE);
            final ImageView slectAll = (ImageView)viewHolder.getRootView().findViewById(R.id.item_contact_all_select);
            final ImageView slectAllCancel = (ImageView)viewHolder.getRootView().findViewById(R.id.item_contact_cancel_all_select);

            if (selectMode){//全选
                // The icon shown is the action still available: when every flag is true,
                // cancel-all shows; otherwise select-all shows.
                if (isAllSelected()){//全选无全选按钮状态
                    slectAll.setVisibility(View.GONE);
                    slectAllCancel.setVisibility(View.VISIBLE);
                }else {
                    slectAll.setVisibility(View.VISIBLE);
                    slectAllCancel.setVisibility(View.GONE);
                }

                // This check runs after the one above, so an empty or null children list hides
                // both icons even though isAllSelected may return true.
                if (children == null || children.size() == 0){//无数据，都不显示
                    slectAll.setVisibility(View.GONE);
                    slectAllCancel.setVisibility(View.GONE);
                }

                // Each bind gives new listeners holding this header's two icons, so a tap swaps
                // them at once, before the redraw rebinds the header.
                slectAll.setOnClickListener(new SelectAllClickListener(this, slectAll, slectAllCancel));

                slectAllCancel.setOnClickListener(new CancelAllClickListener(this,slectAll, slectAllCancel ));

            }else {
                slectAll.setVisibility(View.GONE);
                slectAllCancel.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
