/*
 * Keeps one language row's name and mark views so LanguageAdapter can reach them through the row's
 * tag.
 */
package com.alsator.wifiwork_android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LanguageViewHolder {
	final LanguageAdapter adapter;
	TextView nameView;
	ImageView markView;

	LanguageViewHolder(LanguageAdapter languageadapter) {
		adapter = languageadapter;
	}
}
