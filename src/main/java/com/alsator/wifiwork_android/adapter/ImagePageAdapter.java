/*
 * Pages through image paths, one zoomable PhotoView per page sized to the screen. instantiateItem
 * creates the view, adds it to the container and returns the view itself as the page key.
 * destroyItem removes that view again.
 */
package com.alsator.wifiwork_android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.UiUtils;
import uk.co.senab.photoview.PhotoView;

public class ImagePageAdapter extends PagerAdapter {

    private Context context;
    private List imagePaths;
    /**
     * Package-private, unlike the other fields; this class never calls it itself.
     */
    TapCallback callback;

	public ImagePageAdapter(List list,Context context,TapCallback callback) {
		this.context = context;
		this.imagePaths = list;
		this.callback = callback;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemPosition(Object object){
    		// PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
    		// rebuild pages already created.
    		return super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imagePath = (String) imagePaths.get(position);
        
        PhotoView imgThumbnail = new PhotoView(context);
        
        // Taps go to a PhotoTapListener that is given this adapter.
        imgThumbnail.setOnPhotoTapListener(new PhotoTapListener(this));
        
        // The image is bounded by the screen width and height, with 0 passed for both drawable
        // arguments.
        ImageLoader.getInstance().display(
                imagePath,
                imgThumbnail,
                new ImageSize(UiUtils.getScreenWidth(context),
                        UiUtils.getScreenHeight(context)), 0, 0);
        
        container.addView(imgThumbnail, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        return imgThumbnail;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very PhotoView it added.
        return view == object;
    }
}
