/*
 * Delete-button handler for an attachment row: a click asks the adapter's CreateApprovalActivity
 * to remove the attachment at the index this listener was created with.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.CreateApprovalActivity;

class AttachmentListDeleteListener implements View.OnClickListener {
    private final int position;
    final AttachmentListAdapter owner ;

    AttachmentListDeleteListener(AttachmentListAdapter outer , int pos){
        owner = outer ;
        position = pos ;
    }

    /**
     * The adapter's context must be a CreateApprovalActivity; any other context throws
     * ClassCastException on click.
     */
    public void onClick(View view) {
        ((CreateApprovalActivity)owner.context).delAttachListItem(position);
    }
}
