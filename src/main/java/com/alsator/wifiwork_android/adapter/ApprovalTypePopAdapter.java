/*
 * Binds approval types into the compact item_approval_type_pop row, showing only the type name. It
 * takes the same ApprovalTypeModel objects as the full approval type rows, and its size hooks
 * return 0 and its item params null for every position.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;

import java.util.List;

public class ApprovalTypePopAdapter extends BaseItemAdapter {


    public ApprovalTypePopAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
        // Only mName is read here, so the template field has no effect on this list.
        ApprovalTypeModel item = (ApprovalTypeModel) getItem(position);
        TextView type_tv = (TextView) holder.getView(R.id.approvalTypePop_name);
        type_tv.setText(item.mName);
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
        return R.layout.item_approval_type_pop;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
