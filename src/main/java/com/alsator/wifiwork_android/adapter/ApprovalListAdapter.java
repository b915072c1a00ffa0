/*
 * Binds ApprovalModel items into rows of a flat list through BaseItemAdapter. bindView fills the
 * title, version, applicant, colour-coded status, creation date and two attachment indicators for
 * the item at the given position. It uses the same status codes and colours as the folder
 * adapter's child rows.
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

public class ApprovalListAdapter extends BaseItemAdapter {
    public ApprovalListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(View view, int position) {
        return R.layout.item_approval;
    }

    /**
     * Called for each row; getItem(pos) must hold an ApprovalModel, or the cast fails.
     */
    @Override
    public void bindView(ViewHolder holder, int pos, ViewGroup parent) {
        ApprovalModel approval = (ApprovalModel) getItem(pos);
        int status = approval.ApprovalStatus;

        TextView titleTv = (TextView) holder.getView(R.id.title);
        titleTv.setText(approval.mTitle);

        holder.setText(R.id.version, "V" + approval.Version);

        Context context = getContext();
        holder.setText(R.id.apply, context.getString(R.string.apply, approval.CreateByName));
        String statusStr = "";
        // An unmatched status keeps -1, which as an ARGB int is opaque white, and leaves the text
        // empty.
        int color = -1;
        // 1 pass, 2 reject, 5 waiting, 3 handling; any other code falls through to the defaults
        // above.
        if (status == 1) {
            statusStr = context.getString(R.string.approval_pass);
            color = Color.parseColor("#C6EFCE");
        } else if (status == 2) {
            statusStr = context.getString(R.string.approval_reject);
            color = Color.parseColor("#FFC7CE");
        } else if (status == 5) {
            statusStr = context.getString(R.string.approval_wait);
            color = Color.parseColor("#FFEB9C");
        } else if (status == 3) {
            statusStr = context.getString(R.string.approval_handling);
            color = Color.parseColor("#9BC2E6");
        }

        TextView statusTV = (TextView) holder.getView(R.id.approval_status);
        statusTV.setText(statusStr);
        statusTV.setTextColor(Color.BLACK);
        statusTV.setBackgroundColor(color);

        holder.setText(R.id.time, DateUtil.formatDate(approval.mCreatedTime));

        ImageView attachFlag = (ImageView) holder.getView(R.id.approval_attachment);
        // The flag follows mHasAttachment, while the second icon follows whether
        // mApprovalAttachments is non-empty. The two are set independently.
        if (approval.mHasAttachment) {
            attachFlag.setVisibility(View.VISIBLE);
        } else {
            attachFlag.setVisibility(View.GONE);
        }

        ImageView attachIcon = (ImageView) holder.getView(R.id.attachment);
        // INVISIBLE keeps the icon's space in the row when there are no attachments, so the row
        // layout does not shift.
        attachIcon.setVisibility((approval.mApprovalAttachments == null || approval.mApprovalAttachments.isEmpty()) ? View.INVISIBLE : View.VISIBLE);


    }


    @Override
    public int getItemWidth(int position) {
        // Returns 0 and not a measured width; the same holds for the height and size methods
        // below.
        return 0;
    }

    @Override
    public int getItemHeight(int position) {
        return 0;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }
}
