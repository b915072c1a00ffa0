/*
 * Footer for the pull-up list. Its inner content view's bottom margin serves as the pull distance,
 * and setting its height to zero hides it. setState shows hint text for the normal and ready
 * states and a progress bar while loading.
 */
package com.alsator.wifiwork_android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;

public class XListViewFooter extends LinearLayout {
    
    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintView;
    
    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // The inflated layout had no parent, so its match-width, wrap-height params are set
        // explicitly after adding.
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);

    }
    
    public void hideContent() {
        // Expects the content view's parent in the inflated layout to be a LinearLayout, or this
        // cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        // Zero height hides the content while the footer itself stays in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }
    
    public void showContent() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
    
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        return lp.bottomMargin;
    }
    
    public void setBottomMargin(int bottomMargin) {
        // Negative values are ignored, so the old margin remains. For example, with margin 10 and
        // a pull delta of -20, the margin stays at 10 rather than 0.
        if (bottomMargin < 0)
        	return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        contentView.setLayoutParams(lp);
    }
    
    // 0 = normal, 1 = ready, 2 = loading
    public void setState(int state) {
        // Both indicators are hidden first, then exactly one is shown. Any state other than 1 or 2
        // is shown as normal.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
        	hintView.setVisibility(View.VISIBLE);
        	hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
