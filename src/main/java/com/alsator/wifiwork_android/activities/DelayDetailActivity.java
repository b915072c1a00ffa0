/*
 * Read-only view of a delay review built on TaskDelayActivity: initView disables the day and
 * reason inputs. The header's right text becomes an Edit button only when the current account's
 * user id equals creator. Tapping it opens DelayEditActivity with a copy of this intent's extras
 * and closes this screen.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;

/**
 * 延期评审（仅查看）
 */
public class DelayDetailActivity extends TaskDelayActivity {
    @Override
    public void setHeadRight(TextView view) {
        // Does not call super, so the parent's header setup is skipped. The view is only stored
        // for initIntent to configure once creator is known.
        this.headRightView=view;
    }

    private TextView headRightView;

    @Override
    protected void initIntent() {
        super.initIntent();

        if(TextUtils.equals(AccountCache.getInstance().getCurrentAccount().getmUserId(),creator)){
            headRightView.setVisibility(View.VISIBLE);
            headRightView.setText(R.string.edit);
            headRightView.setOnClickListener(this);
        }else{
            headRightView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_right_tv) {
            // Copying getIntent() carries every extra over to the edit screen; finish() then keeps
            // only one of the two screens on the back stack.
            startActivity(new Intent(getIntent()).setClass(this, DelayEditActivity.class));
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Disabling the input and removing focus in both modes stops the keyboard from opening, so
        // the fields only display values.
        dayInput.setEnabled(false);
        dayInput .setFocusable(false);
        dayInput .setFocusableInTouchMode(false);
        dayInput .clearFocus();

        reasonInput.setEnabled(false);
        reasonInput.setFocusable(false);
        reasonInput.setFocusableInTouchMode(false);
        reasonInput.clearFocus();
    }
}
