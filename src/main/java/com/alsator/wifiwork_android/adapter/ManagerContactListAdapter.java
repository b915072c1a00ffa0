/*
 * Adapter for contact rows, backed directly by the list passed in for both count and items. Every
 * getView rebinds a recycled row completely: the avatar, the name, the phone, the tag and the
 * title with any "null" text removed, the admin and creator label, and a checkbox or delete button
 * chosen by mode. Checked states are kept by position in checkedStates and written by
 * ManagerContactCheckListener; the delete and detail listeners are given the row position too.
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

/**
 * List adapter for department contacts with three row modes: checkable, delete mode, or plain
 * display.
 */
public class ManagerContactListAdapter extends ArrayAdapter {
    /**
     * This is the list object given to the constructor, and getContacts returns it without
     * copying, so changes made through it change what getCount and getView read.
     */
    private List contacts ;
    Context context ;
    private boolean checkable ;
    /**
     * One Boolean per row position. It is package-private so ManagerContactCheckListener can write
     * it.
     */
    List checkedStates ;
    private boolean deleteMode = false ;
    private int avatarSize ;
    private int lastPosition = 0 ;


    public ManagerContactListAdapter(Context context , List items , boolean checkable){
        super(context , R.layout.item_contact , items);
        this.context = context ;
        // Avatar request size, 96dp converted to pixels once for all rows.
        avatarSize = UiUtils.dpToPx(context , 96) ;
        contacts = items ;
        this.checkable = checkable ;

        // One unchecked entry per item passed in. Row positions index into this list, so it needs
        // an entry for every row shown.
        checkedStates = new ArrayList<Boolean >() ;
        if(items != null) {
            for (int i = 0; i < items.size(); i++) {
                checkedStates.add(false);
            }
        }
    }

    private static int NO_POSITION = -1 ;

    public List getContacts(){
        return contacts ;
    }

    @Override
    public int getCount(){
        // Size of the held list; getView indexes both this list and checkedStates by these
        // positions.
        return contacts.size() ;
    }

    @Override
    public View getView(int position, View convertview , ViewGroup viewGroup){
        // Rows are recycled, so each field below is set again on every bind.
        ViewHolder holder = ViewHolder.obtain(context, convertview, R.layout.item_contact, 0, null, 0);

        // contacts must hold DepartmentContactsModel items.
        DepartmentContactsModel contact = (DepartmentContactsModel)contacts.get(position);

        ImageView avatar = (ImageView)holder.getView(R.id.avatar);
        String url = JsonUtils.getThumbnailUrl(contact.UserProfile);
        // avatarSize is requested for both width and height, and avatar_default_small is passed in
        // both placeholder slots.
        ImageLoader.getInstance().display(url , avatar ,
                new ImageSize(avatarSize , avatarSize) ,
                R.drawable.avatar_default_small ,
                R.drawable.avatar_default_small);

        holder.setText(R.id.contact_tv, contact.mName) ;

        View root = holder.getRootView() ;
        // A recycled row may keep a scroll offset from earlier use, so it is reset here so the row
        // does not show shifted.
        root.scrollTo(0 , 0);

        holder.setText(R.id.phonenumber, contact.mPhoneNumber);

        if(contact.mTags != null){
            String tag = contact.mTags ;
            // Strips the literal text "null" wherever it occurs, e.g. "null Sales" becomes "
            // Sales".
            tag = tag.replace("null" , "") ;
            holder.setText(R.id.tag , tag);
        } else {
            holder.setText(R.id.tag , "");
        }

        if(contact.mTitle != null) {
            // The title gets the same "null" stripping as the tag.
            holder.setText(R.id.role, contact.mTitle.replace("null", ""));
        } else {
            holder.setText(R.id.role, "");
        }

        TextView creatorText = (TextView) holder.getView(R.id.userrole);
        // When both flags are set, the two labels show joined by a space. The label is hidden only
        // when neither flag is set.
        if (contact.mIsAdmin && contact.mIsCreator) {
            creatorText.setVisibility(View.VISIBLE);
            // Both labels come from string resources, so the joined text follows the app's locale.
            holder.setText(R.id.userrole, context.getString(R.string.admin) + " " + context.getString(R.string.creator));
        } else {
            if (contact.mIsAdmin) {
                creatorText.setVisibility(View.VISIBLE);
                holder.setText(R.id.userrole, context.getString(R.string.admin));
            } else if (contact.mIsCreator) {
                creatorText.setVisibility(View.VISIBLE);
                holder.setText(R.id.userrole, context.getString(R.string.creator));
            } else {
                creatorText.setVisibility(View.GONE);
            }
        }

        CheckBox checkBox = (CheckBox)holder.getView(R.id.contact_checked_cb) ;
        // Focus is off by default; only the checkable branch turns it back on, for rows where the
        // box takes input.
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        if(checkable){
            // Detach the old listener first, so restoring the saved state does not write into the
            // position the row was bound to before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked((Boolean)checkedStates.get(position));
            checkBox.setClickable(true);
            checkBox.setFocusable(true);
            // A new listener is made on each bind, so it captures the position the row shows now.
            checkBox.setOnCheckedChangeListener(new ManagerContactCheckListener(this , position));
            // The tag carries the contact id, while the checked state itself is kept by position.
            checkBox.setTag(contact.mID);
        }else if(deleteMode) {
            checkBox.setVisibility(View.GONE);
            Button delBtn = (Button)holder.getView(R.id.spdelete) ;
            delBtn.setVisibility(View.VISIBLE);
            // The delete button and the row click each get a listener bound to this position; the
            // row click opens the contact's detail screen.
            delBtn.setOnClickListener(new ContactDeleteListener(this , holder, position));
            holder.getRootView().setOnClickListener(new ManagerContactDetailClickListener(this , position));
        }else {
            checkBox.setVisibility(View.GONE);
        }

        // 24dp left inset, applied again on every bind. The other sides are set to zero.
        int paddingLeft = UiUtils.dpToPx(context , 24) ;
        root.setPadding(paddingLeft , 0, 0 ,0);

        return root ;
    }
    ContactDeleteCallback deleteListener ;

}
