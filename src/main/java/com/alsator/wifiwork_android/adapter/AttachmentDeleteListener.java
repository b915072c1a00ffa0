/*
 * Forwards a click on one attachment row's delete button to the owning adapter's
 * OnDeleteClickListener, when one is set.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.model.BaseAttachment;

class AttachmentDeleteListener implements View.OnClickListener {

     private final int position;
     
     final AttachmentAdapter owner;

     AttachmentDeleteListener(AttachmentAdapter owner,int position) {
    	 	 this.owner = owner;
         this.position = position;
     }

	@Override
	public void onClick(View v) {
		if (owner.listener != null){
			// The item is looked up at click time and is null if position no longer lies within
			// the adapter's list.
			owner.listener.onClickDeleteButton(this.position, (BaseAttachment) owner.getItem(this.position));
		}
	}
}
