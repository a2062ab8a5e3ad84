/*
 * Supplies cover-flow gallery cells from a vector of bitmaps; each cell is a fixed-size
 * RelativeLayout that holds a ReflectionImageView, or a waiting placeholder when no bitmap is
 * there yet. Bitmaps can arrive later through addImg, which fills slots in order, and clearAll
 * recycles them and empties the adapter.
 */
package com.torbenix.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbenix.R;
import com.torbenix.tool.Tool;

import java.util.Vector;

public class GalleryFlowImageAdapter extends BaseAdapter {
	
    int mGalleryItemBackground;
    private ImageView[] mImages;
    private int width=0;
    private int height=0; 
    /**
     * Backing list; getCount reports its size, so null means an empty gallery.
     */
    private Vector<Bitmap> vec=null;
    int size=0;
    private Context mContext;
    private int location=0;
    /**
     * Cell size comes from elements 0 and 1 of Tool.CoverFlowScale(). The slot count comes from
     * the given vector, or stays 0 if it is null.
     */
    public GalleryFlowImageAdapter(Context c,Vector<Bitmap> vector_bitmap) {
        mContext = c;
        width = Tool.CoverFlowScale()[0];
        height= Tool.CoverFlowScale()[1];
        if(vector_bitmap!=null){
            mImages = new ImageView[vector_bitmap.size()];
            size = mImages.length;
        }
        vec=vector_bitmap;
    }
    /**
     * Fills the next slot, so with three slots the calls fill 0, 1, then 2. A vector created here
     * starts with size null slots, which getView shows as placeholders until they are filled.
     */
    public void addImg(Bitmap mbmp){
    	if(vec==null){
    		vec=new Vector<Bitmap>();
    		vec.setSize(size);
    	}
    	vec.set(location,mbmp);
        location++;
    }
    /**
     * 清空数据
     * **/
    public void clearAll(){
        for(int i=0;mImages!=null&&i<mImages.length;i++){
            mImages[i] = null;
        }
        // Every non-null bitmap is recycled, including ones in the caller's vector, and then the
        // vector is dropped so getCount returns 0.
        if(vec!=null){
            for(int i=0;i<vec.size();i++){
                if(vec.get(i)!=null){
                    vec.get(i).recycle();
                }
            }
            vec.clear();
        }
        this.vec= null;
    }

    public int getCount() {
    	return vec==null?0:vec.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos,View v,ViewGroup parent) {
        if(v==null){
            v = new RelativeLayout(mContext);
            ReflectionImageView img = new ReflectionImageView(mContext);
            if(vec.get(pos)!=null){
                img.setImageBitmap(vec.get(pos),pos);
                ((RelativeLayout) v).setBackgroundDrawable(null);
                
            }else{
                 ((RelativeLayout) v).setBackgroundResource(R.drawable.vancel_wait);
            }
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Gallery.LayoutParams layout = new Gallery.LayoutParams(width,height);
            ((RelativeLayout) v).setLayoutParams(layout);
            img.setLayoutParams(layout);
            ((RelativeLayout) v).addView(img);
       }
        return v;
    }
  
    /**
     * The scale halves per step away from focus: index 0 gives 1, 1 or -1 give 0.5, and 2 gives
     * 0.25.
     */
    public float getScale(int focusedIndex) {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(focusedIndex)));
    }
   
}
