/*
 * Vertical list of sub-task rows built from a TaskDetailHeadAdapter under a fixed header child; it
 * is also the callback for task requests. setAdapter stores the adapter and gives each row an id
 * of its index plus one, along with click and context-menu listeners that receive this view, the
 * adapter and the index. When a response reports code 200, onSuccess removes the row at that
 * position and rebuilds the list.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskDetailHeadAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LinearLayoutListView extends LinearLayout implements TaskCallback {

	private TaskDetailHeadAdapter adapter;

	public LinearLayoutListView(Context context) {
		this(context, null);
	}

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearLayoutListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onError(Throwable ex, String result, int tag) {

	}

	@Override
	public void onStart(String result, int tag) {

	}

	@Override
	public void onSuccess(int tag, String result, int position) {
		// The Message text is shown whatever the code is. A missing Code reads as -1, and a
		// response that is not valid JSON only logs the exception, so in both cases no row is
		// removed.
		try {
			JSONObject json = new JSONObject(result);
			UiUtils.showToast(getContext(), json.optString("Message", ""));
			int code = json.optInt("Code", -1);
			if (code == 200) {
				// child views carry the id position + 1, see setAdapter
				View view = findViewById(position + 1);
				removeView(view);
				if (adapter != null) {
					// The rows are built again, so their ids and positions follow the items left.
					adapter.removeItem(position);
					setAdapter(adapter);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(TaskDetailHeadAdapter adapter) {
		this.adapter = adapter;
		// The header is fetched before removeAllViews and added back first, so it stays the first
		// child across rebuilds, including when adapter is null.
		View head = findViewById(R.id.child_task_head);
		removeAllViews();
		addView(head);
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, null);
				view.setId(i + 1);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = UiUtils.dpToPx(getContext(), 8);
				addView(view, params);
				view.setOnCreateContextMenuListener(new TaskContextMenuListener(
						this, adapter, i));
				view.setOnClickListener(new TaskItemClickListener(this,
						adapter, i));
			}
		}
	}

}
