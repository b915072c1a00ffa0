/*
 * Handles a tap in the language settings list. Picking a language other than the selected one
 * opens a confirmation dialog whose positive button passes the choice to LanguageConfirmListener.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.util.UiUtils;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageSettingsActivity activity;

    LanguageItemClickListener(LanguageSettingsActivity languageSettingsActivity) {
        this.activity = languageSettingsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Languages are compared by the item's mChinese value; tapping the language already
        // selected does nothing.
        String language = this.activity.adapter.getLanguage(position).mChinese;
        if (!TextUtils.equals(language, this.activity.adapter.getSelectedLanguage())) {
            // Any earlier dialog is dismissed and dropped first, so only one confirmation is on
            // screen; the cancel button gets no listener.
            if (this.activity.dialog != null) {
                this.activity.dialog.dismiss();
                this.activity.dialog = null;
            }
            this.activity.dialog = UiUtils.createConfirmDialog(this.activity, this.activity.getString(R.string.language), this.activity.getString(R.string.language_settings_promot), this.activity.getString(R.string.cancel), this.activity.getString(R.string.sure), null, new LanguageConfirmListener(this, language));
            this.activity.dialog.show();
        }
    }
}
