/*
 * Lists evaluation entries using the item_evalute layout for each row. A row shows the creator
 * name, the content text and a read-only rating bar filled from the item's Rate.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.EvaluteModel;

import java.util.List;

public class EvaluateListAdapter extends BaseItemAdapter  {

	public EvaluateListAdapter(Context context, List<?> items) {
		super(context, items);
	}

	@Override
	public ViewSize getItemParams() {
		return null;
	}

	@Override
	public int getItemLayout(View row, int position) {
		return R.layout.item_evalute;
	}

	@Override
	public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		// Items must be EvaluteModel instances; the cast throws ClassCastException for anything
		// else.
		EvaluteModel item = (EvaluteModel) getItem(position);
		holder.setText(R.id.evalute_creator, item.CreateByName);
		holder.setText(R.id.evalute_content, item.Contents);
		RatingBar rb = (RatingBar) holder.getView(R.id.rank);
		rb.setEnabled(false);
		// Rate is applied as raw progress, so its scale must match the bar's max in the layout.
		rb.setProgress(item.Rate);
	}

	@Override
	public int getItemWidth(int position) {
		return 0;
	}

	@Override
	public int getItemHeight(int position) {
		return 0;
	}
}
