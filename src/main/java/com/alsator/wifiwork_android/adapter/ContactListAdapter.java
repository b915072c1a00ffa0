/*
 * Binds a flat list of DepartmentContactsModel objects to item_contact rows, showing avatar, name,
 * phone, tags, title and an admin/creator badge. checkedStates holds one Boolean per contact,
 * indexed like contacts: ContactCheckListener writes it, checkContacts sets flags from a picked
 * list, and getSelectedContacts reads it back. Each row is bound in one of three modes: checkable
 * (checkbox), delete mode (delete button, with the row body opening details) or plain (row opens
 * details). Delete taps travel through DeleteClickListener to the OnDeleteListener given to
 * setItemClickListener.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter
{
    private boolean selectable;//是否可以选择

    private boolean deleteMode = false;//是否删除模式

    /**
     * Starts as all false in the constructor and is never resized, so the contacts list must keep
     * its length while this adapter uses it.
     */
    List checkedStates;//选中的用户

    private List contacts; //内容

    private boolean checkable;//是否需要选中

    Context context;//上下文

    OnDeleteListener itemClickListener; //删除监听器

    public ContactListAdapter(Context context, List contacts, boolean checkable)
    {
        super(context, R.layout.item_contact, contacts);
        this.context = context;
        this.avatarSize = UiUtils.dpToPx(context, 96.0F);
        this.contacts = contacts;
        this.checkable = checkable;
        checkedStates = new ArrayList();
        // With null contacts, checkedStates stays empty.
        if (contacts != null)
        {
            for (int i = 0; i < contacts.size(); i++)
            {
                checkedStates.add(false);
            }
        }
    }

    /**
     * Returns the contacts whose flag is true, in list order; for example, flags [false, true,
     * true] return contacts 1 and 2.
     */
    public ArrayList getSelectedContacts(){
        ArrayList selectedContacts = new ArrayList();
        for (int i = 0; i < contacts.size(); i++)
        {
            if (((Boolean)checkedStates.get(i)).booleanValue())
            {
                selectedContacts.add(contacts.get(i));
            }
        }
        return  selectedContacts;
    }


    /**
     * Sets to true the flag of each contact whose mID equals the mID of any picked contact. It
     * never clears a flag, a null picked list changes nothing, and the cost is contacts times
     * picked comparisons.
     */
    public void checkContacts(List picked)
    {
        for (int i = 0; picked != null && i < contacts.size(); i++)
        {
            for (Object p : picked)
            {
                if (((DepartmentContactsModel) contacts.get(i)).mID.equals(((DepartmentContactsModel) p).mID))
                {
                    checkedStates.set(i, true);
                }
            }
        }
    }

    public void setItemClickListener(OnDeleteListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteMode(boolean deleteMode)
    {
        this.deleteMode = deleteMode;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    @Override
    public int getCount()
    {
        return contacts.size();
    }

    private static int defaultIndex = -1;

    private int avatarSize;//头像大小
    private int offset = 0;

    /**
     * Listeners are created on every bind with this position baked in, so a recycled view always
     * acts on the contact it now shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView,  R.layout.item_contact, 0, null, 0);
        DepartmentContactsModel contact = (DepartmentContactsModel) contacts.get(position);
        ImageView imageView = (ImageView) viewHolder.getView(R.id.avatar);

        String avatarUrl = JsonUtils.getThumbnailUrl(contact.UserProfile);   //头像地址
        // The thumbnail is requested at avatarSize square (96dp in pixels), with
        // avatar_default_small passed for both drawable arguments.
        ImageLoader.getInstance().display(avatarUrl, imageView, new ImageSize(avatarSize,avatarSize),R.drawable.avatar_default_small, R.drawable.avatar_default_small);

        viewHolder.setText(R.id.contact_tv, contact.mName);

        View view = viewHolder.getRootView();
        // Resets any horizontal scroll a recycled row may still carry.
        view.scrollTo(0, 0);

        viewHolder.setText(R.id.phonenumber,contact.mPhoneNumber);//电话号码

        // Literal "null" text inside the field is removed, so "nullSales" shows as "Sales"; a null
        // field shows empty text.
        if (contact.mTags !=null){
            viewHolder.setText(R.id.tag, contact.mTags.replace("null",""));
        }else {
            viewHolder.setText(R.id.tag, "");
        }
        if(contact.mTitle != null){
            viewHolder.setText(R.id.role, contact.mTitle.replace("null",""));
        }else {
            viewHolder.setText(R.id.role, "");
        }

        TextView tv = (TextView)viewHolder.getView(R.id.userrole);
        // With both flags set, the badge shows admin and creator joined by a space; with one flag
        // it shows that word; with neither it is hidden.
        if (contact.mIsAdmin && contact.mIsCreator){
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
        if (checkable){
            // Detaching the old listener before setChecked keeps a recycled row's previous
            // ContactCheckListener from writing this row's state into another position.
            checkBox.setOnCheckedChangeListener(null);//防止绑定事件，显示混乱
            checkBox.setChecked((Boolean) checkedStates.get(position));
            checkBox.setClickable(true);
            checkBox.setFocusable(true);
            checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position));
            checkBox.setTag(contact.mID);
        }else {
            // Delete mode hides the checkbox and shows the delete button, which reports this
            // position.
            if(deleteMode){//编辑模式
                checkBox.setVisibility(View.GONE);
                Button mspdeletebutton = (Button)viewHolder.getView(R.id.spdelete);
                mspdeletebutton.setVisibility(View.VISIBLE);
                mspdeletebutton.setOnClickListener(new DeleteClickListener(this, viewHolder, position));
                viewHolder.getRootView().setOnClickListener(new ContactDetailOpener(this, position));
            }else {
                checkBox.setVisibility(View.GONE);
                Button mspdeletebutton = (Button)viewHolder.getView(R.id.spdelete);
                mspdeletebutton.setVisibility(View.GONE);
                // Plain mode also clears the delete button's listener, so a row recycled from
                // delete mode cannot fire a delete.
                mspdeletebutton.setOnClickListener(null);
                view.setOnClickListener(new ContactDetailClickListener(this, position));
            }
        }
        //设置默认的padding 24
        view.setPadding(UiUtils.dpToPx(context, 24.0F), 0,0,0);

        return view;
    }
}
