/*
 * Toggles between selecting and clearing from one control, using the label text as the state. When
 * the label reads all_selected, the adapter's checkAll runs, the label switches to cancle_selected
 * and the box is ticked; otherwise the reverse happens. DepartmentActivity's selected contacts are
 * added or removed to match, and the list is redrawn either way.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

class ToggleAllClickListener implements View.OnClickListener {
    final DepartmentLevelAdapter adapter;
    private final TextView allSelectedText;
    private final CheckBox allSelectedBox;

    ToggleAllClickListener(DepartmentLevelAdapter adapter, TextView allSelectedText, CheckBox allSelectedBox) {
        this.adapter = adapter;
        this.allSelectedText = allSelectedText;
        this.allSelectedBox = allSelectedBox;
    }

    @Override
    public void onClick(View v) {
        // Comparing against the localized string means the label must be set only through these
        // two resources.
        if(adapter.context.getString(R.string.all_selected).equals(allSelectedText.getText().toString())){
            adapter.checkAll();
            if("DepartmentActivity".equals(adapter.sourceActivity)) {
                adapter.addAllSelectedContacts();
            }
            allSelectedText.setText(adapter.context.getString(R.string.cancle_selected));
            allSelectedBox.setChecked(true);
        }else{
            adapter.uncheckAll();
            if("DepartmentActivity".equals(adapter.sourceActivity)) {
                adapter.removeAllSelectedContacts();
            }
            allSelectedText.setText(adapter.context.getString(R.string.all_selected));
            allSelectedBox.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }
}
