/*
 * Shows the accounts from AccountCache as rows with a delete button and swipe handling, and
 * rebuilds its list whenever the cache reports a change. The constructor registers the adapter
 * with the cache, so unregister must be called when the adapter is dropped to stop those
 * callbacks. setEditMode switches rows between a compact style and the normal style. The compact
 * style hides the real name and shows a white, enlarged user name. setEditMode does not refresh,
 * so the new mode shows on the next bind.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AccountListener;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.AccountModel;

import java.util.List;

public class AccountListAdapter extends BaseItemAdapter<AccountModel> implements AccountListener {
	static int lastIndex = -1;
	int                  editMode = 0;
	boolean              enabled  = true;
	OnAccountSelectedListener listener;
	Context context;
	static int downX;
	public AccountListAdapter(Context context, List<AccountModel> items) {
		super(context, items);
		this.context = context;
		// After this call the cache holds this adapter until unregister removes it.
		AccountCache.getInstance().addListener(this);
	}

	@Override
    public int getItemLayout(View convertView, int position) {
		return R.layout.item_account;
	}

	public void unregister() {
		AccountCache.getInstance().removeListener(this);
	}

	public void setEditMode(int mode) {
		this.editMode = mode;
	}

	@Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		if (holder.getView(position) != null) {
			return;
		}

		holder.setText(R.id.account_tv, getItem(position).getUserName());
		holder.setText(R.id.realname_tv, getItem(position).getName());
		if (editMode != 0) {
		    holder.getView(R.id.realname_tv).setVisibility(View.GONE);
		} else {
		    holder.getView(R.id.realname_tv).setVisibility(View.VISIBLE);
		}
		((Button) holder.getView(R.id.delete))
		    .setOnClickListener(new DeleteAccountListener(this, position));
		TextView textRole = (TextView) holder.getView(R.id.account_tv);

		if (editMode != 0) {
			textRole.setTextColor(Color.WHITE);
			holder.setText(R.id.account_tv, getItem(position).getUserName());
			// The original size is saved only once, in pixels from getTextSize, so later edit-mode
			// binds do not overwrite it with the enlarged value. The else branch restores it with
			// COMPLEX_UNIT_PX for the same reason.
			if (textRole.getTag(R.id.account_tv) == null) {
				textRole.setTag(R.id.account_tv, textRole.getTextSize());
			}
			// setTextSize(float) takes scaled pixels, so this is 18sp.
			textRole.setTextSize(18);
		} else {
			textRole.setTextColor(Color.BLACK);
			Object defaultSize = textRole.getTag(R.id.account_tv);
			if (defaultSize != null) {
				textRole.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaultSize);
			}
		}

		// A recycled row may still be scrolled sideways from a swipe, so it is reset before the
		// new listener is attached.
		holder.getRootView().scrollTo(0, 0);
		holder.getRootView().setOnTouchListener(new SwipeTouchListener(this, position, position));
	}

	public void setListener(OnAccountSelectedListener listener) {
		this.listener = listener;
	}

	@Override
    public void onAccountChanged(AccountModel accountModel) {
		// The changed account passed in is not used; the whole list is reloaded from the cache.
		// setItems does not notify, hence the explicit refresh below.
		List<AccountModel> accountList = AccountCache.getInstance().getAccounts();

		this.setItems(accountList);
		notifyDataSetChanged();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    @Override
    public int getItemWidth(int pos) {
        // Zero width, zero height and null params are passed by getView into ViewHolder.obtain for
        // every row.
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

    /**
     * All rows share one view type; bindView resets every row property it changes.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The type count must match getItemViewType, which always returns 0.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
