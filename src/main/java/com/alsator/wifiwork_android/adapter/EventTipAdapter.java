/*
 * Binds each tip into an item_eventtip_operator_lis row with its creator, its tip text and its
 * creation time formatted by DateUtil.formatOperateTime; the time is also written to the info log.
 * The sizing hooks return 0 and null.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.EventTipsModel;
import com.alsator.wifiwork_android.util.DateUtil;

import java.util.List;

public class EventTipAdapter extends BaseItemAdapter {

	public EventTipAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_eventtip_operator_lis;
	}

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		EventTipsModel model = (EventTipsModel) getItem(position);
		
		holder.setText(R.id.name, model.Creator);
		TextView content =  holder.getView(R.id.content);
		TextView time = holder.getView(R.id.operateTime);
		
		// Tip is set as it is, without the null-to-empty step the evaluation rows apply.
		content.setText(model.Tip);
		String Time=DateUtil.formatOperateTime(model.CreateTime);
		Log.i("zhangsan", Time);
		time.setText(Time);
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
