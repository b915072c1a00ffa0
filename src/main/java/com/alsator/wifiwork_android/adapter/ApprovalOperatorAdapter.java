/*
 * Binds ApprovalOperatorModel items into rows that show the operator's name, an action status, the
 * comment text and the formatted operation time. It also logs each formatted time at info level.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.ApprovalOperatorModel;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.List;

public class ApprovalOperatorAdapter extends BaseItemAdapter {

    public ApprovalOperatorAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(View view, int position) {
        return R.layout.item_approval_operator_list_v2;
    }

    @Override
    public void bindView(ViewHolder holder, int pos, ViewGroup parent) {
        ApprovalOperatorModel model = (ApprovalOperatorModel) getItem(pos);
        holder.setText(R.id.name, model.OperaterName);
        int type = model.mOperateStatus;
        String status = "";

        Context context = getContext() ;

        // Codes map as 1 agree, 2 reject, 3 opinion, 4 reported, 5 waiting. Any other code, such
        // as 0, also shows the waiting text.
        if (type == 1) {
            status = context.getString(R.string.agree);
        } else if (type == 2) {
            status = context.getString(R.string.approval_reject);
        } else if (type == 3) {
            status = context.getString(R.string.opinion);
        } else if (type == 5) {
            status = context.getString(R.string.approval_waiting);
        } else if (type == 4) {
            status = context.getString(R.string.reported);
        } else {
            status = context.getString(R.string.approval_waiting);
        }

        TextView contentTv = (TextView) holder.getView(R.id.content);
        TextView statusTv = (TextView) holder.getView(R.id.status);
        // Null content goes through JsonUtils.nullToEmpty before display, so setText receives its
        // result and not a raw null.
        String s2 = JsonUtils.nullToEmpty(model.mContent);
        TextView timeTv = (TextView) holder.getView(R.id.operateTime) ;
        statusTv.setText(status) ;
        contentTv.setText(s2);
        // Uses formatDateTime, whereas the approval lists use formatDate.
        String s3 = DateUtil.formatDateTime(model.mOperateTime) ;
        Log.i("janedoe", s3);
        timeTv.setText(s3);
    }

    @Override
    public int getItemWidth(int position) {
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
