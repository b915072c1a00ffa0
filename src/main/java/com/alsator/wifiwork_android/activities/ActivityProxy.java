/*
 * Gives BaseActivity subclasses do-nothing defaults for the screen hooks, so each activity
 * overrides only the layout, view, listener and header setters it needs.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base activity with empty default implementations of the BaseActivity hooks.
 */
public class ActivityProxy extends BaseActivity {
    protected void initIntent() {

    }

    public int getLayoutId() {
        // 0 is only the default layout id; each subclass shown overrides this with its own layout
        // resource.
        return 0;
    }

    protected void inflateView() {

    }

    public void initView() {

    }

    public void registListener() {

    }

    public void setHeadText(TextView headTextView) {

    }

    public void setHeadLeft(ImageView headLeftTextView) {

    }

    public void setSearchIV(ImageView headTextView) {

    }

    public void setSearchET(EditText searchET) {

    }

    public void setHeadRight(TextView headRightTextView) {

    }

    public void setRightSearchIV(ImageView headRightTextView) {

    }

    public void setHeadRight(ImageView headRightTextView) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
