/*
 * Shows attachments as rows with a name, an icon and a delete button. Each row's icon depends on
 * an integer type stored in the attachment. For paths that do not begin with "http:", bindView
 * first recomputes that type from the file extension through MimeTypeUtil and writes it back into
 * the model. bindIcon then loads a 48×48 image for type 1 and picks a fixed drawable for the other
 * types. Each delete button gets a listener created with this adapter and the row position.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.MimeTypeUtil;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.List;

public class AttachmentListAdapter extends BaseItemAdapter {

    private int iconSize ;

    public AttachmentListAdapter(Context context , List attachs){
        super(context , attachs) ;

        // Sized from the attachment list when the adapter is built, so attachs must be non-null.
        checkedStates = new boolean[attachs.size()] ;
        this.context = context ;

        iconSize = UiUtils.dpToPx(context, 96);
    }

    Context context ;

    // Type codes: 1 image, 2 word, 3 excel, 4 text, 5 pdf, 6 other
    private int getAttachType(String path){
        int index = path.lastIndexOf('.');
        if (index == -1) {
            return 6;
        }
        // The suffix is lowercased before lookup, so "PDF" and "pdf" resolve the same way.
        String fileSuffix = path.substring(index + 1, path.length()).toLowerCase();
        String mimeType = MimeTypeUtil.getMimeType(fileSuffix);
        if(TextUtils.isEmpty(mimeType)){
            return 6 ;
        }
        // Checks run in this order, and the first substring match decides the type; "image" is
        // tested last.
        if(mimeType.contains("msword") || mimeType.contains("wordprocessingml")){
            return 2;
        }else if(mimeType.contains("spreadsheetml") || mimeType.contains("excel")){
            return 3;
        }else if(mimeType.contains("plain")) {
            return 4;
        }else if(mimeType.contains("pdf")) {
            return 5;
        }else if(mimeType.contains("image")) {
            return 1;
        }
            return 6;
    }

    private void bindIcon(ImageView icon , final BaseAttachment attach){

        // Image attachments load from msAttachPath when it is non-empty and from mAttachPath
        // otherwise, at 48×48 with two drawable resources passed to the loader.
        if(attach.mType == 1) {
            String url = TextUtils.isEmpty(attach.msAttachPath) ? attach.mAttachPath : attach.msAttachPath ;
            ImageLoader.getInstance().display(url ,
                    icon ,
                    new ImageSize(48 , 48) ,
                    R.drawable.photo_loading ,
                    R.drawable.pic_bg);
        }else if(attach.mType == 2){
            icon.setImageResource(R.drawable.docx_win);
        }else if(attach.mType == 3){
            icon.setImageResource(R.drawable.xlsx_win);
        }else if(attach.mType == 4){
            icon.setImageResource(R.drawable.text);
        }  else if(attach.mType == 5){
            icon.setImageResource(R.drawable.pdf);
        }else {
            icon.setImageResource(R.drawable.filetype_others_h32);
        }

    }

    boolean[] checkedStates ;

    @Override
    public int getItemLayout(View view , int position){
        return R.layout.item_approval_attach ;
    }

    @Override
    public void bindView(ViewHolder holder , int pos , ViewGroup parent){
        BaseAttachment attach = (BaseAttachment) getItem(pos);

        TextView name = (TextView) holder.getView(R.id.item_attach_name);
        name.setText(attach.mTitle);

        ImageView icon = (ImageView)holder.getView(R.id.item_attach_icon) ;
        ImageView del = (ImageView)holder.getView(R.id.item_attach_del) ;

        // A new listener per bind carries the current position, so a recycled row never deletes
        // the item it showed before.
        del.setOnClickListener(new AttachmentListDeleteListener(this, pos));

        // Only a path beginning with "http:" keeps its stored mType; every other path is re-typed
        // from its extension, and the result is written into the attachment model.
        if(attach.mAttachPath.startsWith("http:")) {
            bindIcon(icon , attach);
        }else {
            attach.mType = getAttachType(attach.mAttachPath);
            bindIcon(icon , attach);
        }
    }
    @Override
    public int getItemWidth(int position){
        return 0 ;
    }

    @Override
    public int getItemHeight(int position){
        return 0 ;
    }
    @Override
    public ViewSize getItemParams() {
        return null ;
    }
}
