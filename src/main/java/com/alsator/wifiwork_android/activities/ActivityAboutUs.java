/*
 * Shows the about screen with its title set and both right-hand header views hidden, and routes
 * taps on the policy text to AboutUsClickListener.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class ActivityAboutUs extends ActivityProxy {

    //controls

    private TextView policyInfoView;
    Context activityContext;
    protected void inflateView() {
        super.inflateView();

    }

    public void initView() {
        super.initView();

        // initView must set policyInfoView before registListener runs, because registListener
        // attaches the click listener to it without a null check.
        policyInfoView = (TextView)findViewById(R.id.policy_info);
    }

    // 设置布局layout
    public int getLayoutId() {
        return R.layout.activity_about;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




    // Head.
    @Override
    public void setHeadText(TextView headTextView) {
        super.setHeadText(headTextView);
        headTextView.setText(R.string.about);
    }



    @Override
    public void setHeadRight(TextView headRightTextView) {
        super.setHeadRight(headRightTextView);

        headRightTextView.setVisibility(View.GONE);
    }
    /**
     * This overload hides the image header slot; together with the text overload above it, nothing
     * shows on the right of the header.
     */
    public void setHeadRight(ImageView rightIV) {
        super.setHeadRight(rightIV);

        rightIV.setVisibility(View.GONE);
    }

    @Override
    public void registListener() {
        super.registListener();
       policyInfoView.setOnClickListener(new AboutUsClickListener(this));
    }



}
