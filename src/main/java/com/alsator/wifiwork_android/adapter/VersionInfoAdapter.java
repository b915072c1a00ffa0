/*
 * Lists approval versions as one-line item_info rows, each showing "V" followed by the Version of
 * the ApprovalVersionInfo at that position; version 3, for example, shows as "V3".
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;

import java.util.List;

public class VersionInfoAdapter extends BaseItemAdapter {
    public VersionInfoAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
        // The text is the only thing bound; the cast fails if an entry is not an
        // ApprovalVersionInfo.
        holder.setText(R.id.info_tv, "V" + ((ApprovalVersionInfo) getItem(position)).Version);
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
        return R.layout.item_info;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
