/*
 * Forwards a long press on an approval row to the owning adapter's registered callback, with the
 * group and child position captured at bind time.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

class ApprovalLongClickListener implements View.OnLongClickListener {
    private final int groupPosition;
    private final int childPosition;
    final ApprovalFolderAdapter owner ;

    ApprovalLongClickListener(ApprovalFolderAdapter outer , int groupPosition , int childPosition){
        owner = outer ;
        this.groupPosition = groupPosition ;
        this.childPosition = childPosition  ;
    }
    public boolean onLongClick(View view){
        // The callback is looked up at press time, so a listener set after binding still receives
        // events.
        if(owner.longPressListener != null)
            owner.longPressListener.onLongPress(groupPosition , childPosition);
        // Returns true even without a callback, which consumes the long press so the row's click
        // handler does not also fire.
        return true ;
    }
}
