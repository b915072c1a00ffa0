/*
 * Shows FileModel folders as pickable rows, one of which can be marked selected. checkedStates is
 * a list of booleans parallel to the items by index. selectItem sets exactly that one index,
 * getSelectedFolder returns the first marked folder, and bindView reads the flag to highlight the
 * row and show its check mark. refreshSelection rebuilds or extends the flags when the folder list
 * changes.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerAdapter extends BaseItemAdapter{

    /**
     * Must hold at least as many entries as there are items, because bindView reads the entry at
     * each position.
     */
    private List checkedStates = new ArrayList<Boolean>() ;
    private List folderList = new ArrayList<FileModel>() ;
    private int itemWidth ;
    private Context context ;

    public FolderPickerAdapter(Context context, List folders){
        super(context , folders) ;
        this.context = context ;
        itemWidth = UiUtils.dpToPx(context , 96) ;
        // With a null list no flags are created, so the selection starts empty.
        if(folders != null) {
            for(int i = 0 ; i < folders.size() ; ++i){
                checkedStates.add(false) ;
            }
        }else {
            return;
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

    @Override
    public int getItemLayout(View view , int position){
        return R.layout.item_approval_move_to_folder ;
    }

    /**
     * Returns the first folder whose flag is true, or null when none is set.
     */
    public FileModel getSelectedFolder(){
        for(int i = 0 ; i < checkedStates.size() ; ++i){
            if((Boolean)checkedStates.get(i)){
                return (FileModel)getItems().get(i) ;
            }
        }
        return null ;
    }

    /**
     * Clears every flag except the one at position; an out-of-range position clears them all. It
     * does not refresh the list, so the caller must notify before the highlight changes.
     */
    public void selectItem(int position){
        for(int i = 0 ; i < checkedStates.size() ; ++i){
            if(i == position){
                checkedStates.set(i , true) ;
            } else {
                checkedStates.set(i , false) ;
            }
        }
    }

    @Override
    public void bindView(ViewHolder holder , int pos , ViewGroup parent){
        FileModel model = (FileModel) getItem(pos) ;

        TextView folderName = (TextView) holder.getView(R.id.move_to_folder_name) ;
        folderName.setText(model.getName());

        LinearLayout folderBg = (LinearLayout) holder.getView(R.id.move_to_folder_main_layout) ;

        ImageView surebox = (ImageView)holder.getView(R.id.move_to_folder_sure) ;
        TextView folderCount = (TextView) holder.getView(R.id.move_to_folder_count) ;

        // A selected row gets a highlighted background and a visible check mark; other rows get a
        // plain background and no mark.
        if((Boolean)checkedStates.get(pos)){
            folderBg.setBackgroundColor(Color.parseColor("#C2E2F5"));
            surebox.setVisibility(View.VISIBLE);
        }else {
            folderBg.setBackgroundColor(Color.parseColor("#ffffff"));
            surebox.setVisibility(View.GONE);
        }

        // The count is shown in parentheses, so 7 approvals display as "(7)".
        folderCount.setText("(" + model.getApprovalCount() + ")");
    }

    /**
     * Adds one false flag per folder. When both is false the old flags are cleared first, so 3
     * folders give 3 flags. When both is true they are appended, so 2 existing flags plus 3
     * folders give 5. A null or empty list changes nothing and skips the refresh.
     */
    public void refreshSelection(List folders , boolean both){
        if(folders != null && !folders.isEmpty()) {
            if(!both) {
                if (checkedStates == null) {
                    return ;
                } else {
                    checkedStates.clear();
                }
            }
            for(int i = 0 ; i < folders.size() ; ++i){
                checkedStates.add(false) ;
            }
        }else {
            return ;
        }

        notifyDataSetChanged() ;
    }
}
