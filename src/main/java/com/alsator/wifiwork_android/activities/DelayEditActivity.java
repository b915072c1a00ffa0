/*
 * Editable variant of TaskDelayActivity that differs only by having isEdit return true; the other
 * overrides just forward to the parent.
 */
package com.alsator.wifiwork_android.activities;

import android.widget.TextView;

/**
 * 延期评审（编辑）
 */
public class DelayEditActivity extends TaskDelayActivity {

    /**
     * 返回TRUE 编辑页面
     */
    @Override
    protected boolean isEdit() {

        return true;
    }

    @Override
    protected void initIntent() {
        super.initIntent();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setHeadRight(TextView view) {
        super.setHeadRight(view);
    }

}
