/*
 * Fills approval type rows: each item_approval_type row shows the name and template text of the
 * ApprovalTypeModel at its position. The size hooks return 0 and the item params return null for
 * every index.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;

import java.util.List;

public class ApprovalTypeAdapter extends BaseItemAdapter {
    public ApprovalTypeAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
        // The cast assumes every list entry is an ApprovalTypeModel; an entry of any other type
        // throws ClassCastException when its row is bound.
        ApprovalTypeModel item = (ApprovalTypeModel) getItem(position);
        TextView textName_tv = (TextView) holder.getView(R.id.approvalType_name);
        textName_tv.setText(item.mName);
        TextView textTemplate_tv = (TextView) holder.getView(R.id.approvalType_template);
        textTemplate_tv.setText(item.mTemplate);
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
        return R.layout.item_approval_type;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
