/*
 * Shows a single-choice list of authority options. Each row has a description, a check mark on the
 * selected option and an arrow on options marked isDispatchPerson.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.AuthorityModel;

import java.util.List;

public class AuthorityAdapter extends BaseItemAdapter<AuthorityModel> {
	private AuthorityModel selected;

	public AuthorityAdapter(Context context, List<AuthorityModel> items) {
		super(context, items);
	}

	@Override
    public int getItemLayout(View convertView, int position) {
		return R.layout.item_visible_range;
	}


	public AuthorityModel getSelected() {
		return selected;
	}

	@Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		AuthorityModel item = getItem(position);
		ImageView checkIV = (ImageView) holder.getView(R.id.checked_iv);
		// Selection is matched by mId, not by object identity, so a copy with an equal id also
		// shows as checked. With nothing selected, no row is checked.
		if (selected != null && item.mId == selected.mId){
			checkIV.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the check mark's space, so descriptions stay
			// aligned across rows.
			checkIV.setVisibility(View.INVISIBLE);
		}
		holder.setText(R.id.visible_tv, item.mDesc);
		ImageView arrowIV = (ImageView) holder.getView(R.id.arrow_iv);
		if (item.isDispatchPerson){			
			arrowIV.setVisibility(View.VISIBLE);
		}else{
			arrowIV.setVisibility(View.GONE);
		}
	}

	public void setSelected(AuthorityModel selected) {
		this.selected = selected;
		// The refresh clears the old check mark and draws the new one.
		this.notifyDataSetChanged();
	}

    @Override
    public int getItemWidth(int pos) {
        return 0;
    }

    @Override
    public ViewSize getItemParams() {
        return null;
    }

    @Override
    public int getItemHeight(int pos) {
        return 0;
    }
}
