/*
 * Lists attachments, each with an icon chosen from its file type, a title and an optional delete
 * button. The type comes from the file name of mAttachPath. Images show a thumbnail of the file
 * itself, and other known types show a fixed icon. Delete clicks go through
 * AttachmentDeleteListener to the OnDeleteClickListener set with setListener.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;

import java.util.List;

public class AttachmentAdapter extends BaseItemAdapter<BaseAttachment> {
    
    private boolean          showDelete = true;
    OnDeleteClickListener listener;
    
    public AttachmentAdapter(Context context, List<BaseAttachment> items) {
		super(context, items);
	}
    
    // type: 1 image, 2 word, 3 excel, 4 text, 5 pdf
    private void loadAttachmentIcon(ImageView imageView, String attachPath, int type){
    		// Type 1 loads the file at attachPath through ImageLoader, bounded to 500x500, with
    		// two placeholder drawables. Any code outside 1 to 5 gets the generic file icon.
    		if (type == 1){    			
    			ImageLoader.getInstance().display(attachPath, imageView, 
    					new ImageSize(500, 500), R.drawable.photo_loading, R.drawable.pic_bg);
    		}else if (type == 2){
    			imageView.setImageResource(R.drawable.docx_win);
    		}else if (type == 3){
    			imageView.setImageResource(R.drawable.xlsx_win);
    		}else if (type == 4){
    			imageView.setImageResource(R.drawable.text);
    		}else if (type == 5){
    			imageView.setImageResource(R.drawable.pdf);
    		}else {
    			imageView.setImageResource(R.drawable.filetype_others_h32);
		}
    }

	@Override
    public int getItemLayout(View convertView, int position) {
		return R.layout.item_attachment;
		
	}
	
	public void setListener(OnDeleteClickListener l){
		this.listener = l;
	}

	@Override
    public void bindView(ViewHolder holder, int position, ViewGroup parent) {
		String attachPath = getItem(position).mAttachPath;
		int attachType = FileUtils.getFileType(FileUtils.getFileName(attachPath));
    		String mTitle = getItem(position).mTitle;
    		loadAttachmentIcon((ImageView)holder.getView(R.id.type_ico_iv),attachPath,attachType);
    		((TextView)holder.getView(R.id.mTitle)).setText(mTitle);
    		
    		// Both branches set the click listener, so a recycled row never keeps a listener bound
    		// to an earlier position, and a hidden button has none.
    		View btn_del = (View) holder.getView(R.id.delete);
    		if (showDelete){    			
    			btn_del.setVisibility(View.VISIBLE);
    			btn_del.setOnClickListener(new AttachmentDeleteListener(this, position));
    		}else{
    			btn_del.setOnClickListener(null);
    			btn_del.setVisibility(View.GONE);
    		}
	}
	
	/**
	 * Does not refresh the list; the change shows when rows are bound again.
	 */
	public void setShowDelete(boolean enable){
		this.showDelete = enable;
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
