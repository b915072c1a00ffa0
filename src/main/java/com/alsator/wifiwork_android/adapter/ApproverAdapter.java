/*
 * Shows contacts as checkbox rows and keeps which ones are ticked in a boolean array indexed by
 * list position, so the ticks survive view recycling. bindView restores each row's tick from that
 * array, and getSelectedItems walks the array to return the ticked contacts in list order.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据适配器
 */
public class ApproverAdapter extends BaseItemAdapter {
    // 标识选择的Item
    boolean[] checkedStates;

    public ApproverAdapter(Context context, List<?> items) {
        super(context, items);
        // One flag per item present at construction, all false at first.
        checkedStates = new boolean[items.size()];
    }

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
        DepartmentContactsModel item = (DepartmentContactsModel) getItem(position);
        TextView name_tv = (TextView) holder.getView(R.id.contact_name);
        name_tv.setText(getContext().getString(R.string.um, item.mUserName));
        CheckBox cb = (CheckBox) holder.getView(R.id.cb);
        // The new listener is attached before setChecked, so restoring the state on a recycled
        // view reports to the listener for this position, not to the one left over from the row's
        // previous item.
        cb.setOnCheckedChangeListener(new CheckedStateListener(this, position));
        if (checkedStates[position] == false) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
    }

    @Override
    public int getItemHeight(int index) {
        return 0;
    }

    @Override
    public int getItemWidth(int index) {
        return 0;
    }

    @Override
    public int getItemLayout(View convertView, int index) {
        return R.layout.item_approvor;
    }

    public ArrayList<DepartmentContactsModel> getSelectedItems() {
        ArrayList<DepartmentContactsModel> selectedItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (checkedStates[i]) {
                selectedItems.add((DepartmentContactsModel) getItem(i));
            }
        }
        return selectedItems;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
