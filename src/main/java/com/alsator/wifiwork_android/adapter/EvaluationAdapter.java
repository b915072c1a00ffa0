/*
 * Binds each evaluation into an item_event_operator_list_v2 row. A row shows the creator, the
 * content text passed through JsonUtils.nullToEmpty, the star rating and the creation time
 * formatted by DateUtil.formatOperateTime. The width and height hooks return 0 and the size hook
 * returns null.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.EventEvaluationsModel;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.List;

public class EvaluationAdapter extends BaseItemAdapter {

	public EvaluationAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public int getItemLayout(View convertView, int position) {
		return R.layout.item_event_operator_list_v2;
	}

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		EventEvaluationsModel model = (EventEvaluationsModel) getItem(position);
		
		holder.setText(R.id.name, model.Creator);
		TextView content =  holder.getView(R.id.content);
		RatingBar ratingbar = holder.getView(R.id.ratingBar);
		String tip = JsonUtils.nullToEmpty(model.EvaluationContent);
		TextView time = holder.getView(R.id.operateTime);
		// Star is handed to the RatingBar unchanged, with no scaling or rounding here.
		ratingbar.setRating(model.Star);
		
		
		content.setText(tip);
		String createTime=DateUtil.formatOperateTime(model.CreateTime);
		// The formatted time is written to the info log on every bind before it is shown.
		Log.i("zhangsan", createTime);
		time.setText(createTime);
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
