/*
 * Binds DelayModel items to item_delay_list rows for delayed tasks, filling resource strings with
 * content, creator, start and end dates and the number of delay days. Each row's arrow icon gets
 * an ExpandToggleListener that flips the model's isExpand flag and redraws. bindView then reads
 * that flag to show either the up arrow with the detail block or the down arrow with the block
 * hidden. Because expansion lives in the models rather than the views, it survives row recycling.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.DelayModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

public class DelayListAdapter extends BaseItemAdapter {

    private Drawable downArrow;
    private Drawable upArrow;

    public DelayListAdapter(Context context, List list) {
        super(context, list);

        // Both arrow drawables are loaded once here and shared by every row, instead of being
        // fetched on each bind.
        Resources resources = context.getResources();
        this.downArrow = resources.getDrawable(R.drawable.down_arrow);
        this.upArrow = resources.getDrawable(R.drawable.up_arrow);
    }

    @Override
    public ViewSize getItemParams() {
        return null;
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
    public int getItemLayout(View convertView, int position) {
        return R.layout.item_delay_list;
    }

    @Override
    public void bindView(ViewHolder viewHolder, int position, ViewGroup viewGroup) {

        final DelayModel delayTask = ((DelayModel) getItem(position));

        ImageView mView = (ImageView)viewHolder.getView(R.id.flow_iv);

        // A new listener is bound to this row's model on each bind, so a recycled view never
        // toggles the model it showed before.
        mView.setOnClickListener(new ExpandToggleListener(this, delayTask));

        TextView accountNameTV = (TextView)viewHolder.getView(R.id.delay_content);

        accountNameTV.setText(getContext().getString(R.string.delay_Contents, delayTask.Contents));
        LinearLayout droplistll = (LinearLayout)viewHolder.getView(R.id.droplist);

        TextView createUser = (TextView)viewHolder.getView(R.id.CreateBy);
        createUser.setText(getContext().getString(R.string.delay_CreateBy, delayTask.CreatedByName));

        TextView riqi = (TextView)viewHolder.getView(R.id.delay_end_time);
        riqi.setText(getContext().getString(R.string.delay_end_time, DateUtil.formatDate(delayTask.EndTime)));

        TextView start_time = (TextView)viewHolder.getView(R.id.delay_start_time);
        start_time.setText(getContext().getString(R.string.delay_start_time, DateUtil.formatDate(delayTask.CreateTime)));

        TextView daysTV = (TextView)viewHolder.getView(R.id.delay_day);
        daysTV.setText(getContext().getString(R.string.delay_day_task, delayTask.DelayDays));

        // For example, isExpand false gives the down arrow with droplist GONE; one tap sets it
        // true, and the next bind gives the up arrow with droplist VISIBLE.
        if(delayTask.isExpand){
            mView.setImageDrawable(this.upArrow);
            droplistll.setVisibility(View.VISIBLE);
        }else {
            mView.setImageDrawable(this.downArrow);
            droplistll.setVisibility(View.GONE);
        }
    }
}
