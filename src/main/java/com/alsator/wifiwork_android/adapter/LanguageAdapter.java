/*
 * Lists LanguageModel entries and marks the row whose Chinese name equals the selected language
 * string. Each new row view stores a LanguageViewHolder as its tag, and reused views fetch it
 * back, so view lookups run once per view. setSelectedLanguage only stores the value, so marks
 * change at the next redraw.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.LanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List languages;
	private String selectedLanguage;

	public LanguageAdapter(List list, Context cxt) {
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setLanguages(list);
	}

	private void setLanguages(List list) {
		// A null list becomes an empty one, so getCount returns 0.
		if (list == null) {
			languages = new ArrayList();

		} else {
			languages = list;
		}
	}

	public LanguageModel getLanguage(int position) {
		return (LanguageModel) languages.get(position);
	}

	public String getSelectedLanguage() {
		return selectedLanguage;
	}

	public void setSelectedLanguage(String selected) {
		selectedLanguage = selected;
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return getLanguage(position);
	}

	/**
	 * The id is simply the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_language, null);
			holder = new LanguageViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.language);
			holder.markView = (ImageView) view.findViewById(R.id.mark);
			view.setTag(holder);
		} else {
			holder = (LanguageViewHolder) view.getTag();
		}
		LanguageModel model = (LanguageModel) languages.get(position);
		holder.nameView.setText(model.mChinese);
		// TextUtils.equals counts two nulls as equal, so with no selection a row whose Chinese
		// name is null is still marked.
		if (TextUtils.equals(selectedLanguage, model.mChinese)) {
			holder.markView.setVisibility(View.VISIBLE);
		} else {
			holder.markView.setVisibility(View.GONE);
		}
		return view;
	}

}
