/*
 * Binds one approval record per row of item_approval: title shaded by read state, version,
 * applicant, a colored status label, creation time and two attachment icons. Each view is filled
 * from the ApprovalModel at the row position, and every branch writes a value, so a reused row
 * never keeps the previous record's look.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

/**
 * define approval list adapter
 */
public class ApprovalAdapter extends BaseItemAdapter {

    public ApprovalAdapter(Context context, List<?> items) {
        super(context, items);
    }

    @Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
        ApprovalModel item = (ApprovalModel) getItem(position);
        final int status = item.ApprovalStatus;
        TextView title_tv = (TextView) holder.getView(R.id.title);
        title_tv.setText(item.mTitle);
        // New items get an opaque black title; others get black with 0x88 alpha, so entries
        // already seen appear dimmed.
        if (item.mIsNew) {
            title_tv.setTextColor(Color.parseColor("#000000"));
        } else {
            title_tv.setTextColor(Color.parseColor("#88000000"));
        }
        holder.setText(R.id.version, "V" + item.Version);
        holder.setText(R.id.apply, getContext().getString(R.string.apply, item.CreateByName));
        String strStatus = "";
        // Only codes 1, 2, 5 and 3 map to a label. Any other status leaves the text empty and the
        // background at -1, which as an ARGB int is opaque white, so a recycled row's old color is
        // still overwritten.
        int colorBack = -1;
        if (status == 1) {
            strStatus = getContext().getString(R.string.approval_pass);
            colorBack = Color.parseColor("#C6EFCE");
        } else if (status == 2) {
            strStatus = getContext().getString(R.string.approval_reject);
            colorBack = Color.parseColor("#FFC7CE");
        } else if (status == 5) {
            strStatus = getContext().getString(R.string.approval_wait);
            colorBack = Color.parseColor("#FFEB9C");
        } else if (status == 3) {
            strStatus = getContext().getString(R.string.approval_handling);
            colorBack = Color.parseColor("#9BC2E6");
        }
        TextView status_tv = (TextView) holder.getView(R.id.approval_status);
        status_tv.setText(strStatus);
        status_tv.setTextColor(Color.parseColor("#000000"));
        status_tv.setBackgroundColor(colorBack);
        holder.setText(R.id.time, DateUtil.formatTime(item.mCreatedTime));
        ImageView attachment1_iv = (ImageView) holder.getView(R.id.approval_attachment);
        // The two icons hide differently: this one uses GONE and gives up its layout space, while
        // the attachment-list icon below uses INVISIBLE and keeps its slot.
        if (item.mHasAttachment) {
            attachment1_iv.setVisibility(View.VISIBLE);
        } else {
            attachment1_iv.setVisibility(View.GONE);
        }
        ImageView attachment_iv = (ImageView) holder.getView(R.id.attachment);
        List<?> attachments = item.mApprovalAttachments;
        // A null attachment list is treated the same as an empty one.
        if (attachments != null && !attachments.isEmpty()) {
            attachment_iv.setVisibility(View.VISIBLE);
        } else {
            attachment_iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * get view height
     */
    @Override
    public int getItemHeight(int index) {
        return 0;
    }

    /**
     * get view width
     */
    @Override
    public int getItemWidth(int index) {
        return 0;
    }

    /**
     * get item view resource
     */
    @Override
    public int getItemLayout(View convertView, int index) {
        return R.layout.item_approval;
    }

    /**
     * @return null
     */
    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
