/*
 * Shows the company introduction: show() inflates the layout once, keeps the image and text views,
 * and attaches it to the body area after clearing other views. handle fills in the description
 * and, when an image URL is present, starts a download whose callback puts the bitmap into the
 * image view. backMethod detaches the view, recycles the bitmap and drops every reference, so the
 * next show() inflates the layout again.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.parser.company_intro.ComIntro;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;

/**
 * 公司简介
 */
public class Body_ComIntro extends AbsBodyView implements DownLoadImageBackInterface
{
	/**
	 * This tag travels with the download request and is checked in the callback, so only the icon
	 * download updates the image view.
	 */
	private final String Icon = "Icon";
	
	@Override
	public void handle(BaseEntity baseEntity)
	{
		if(baseEntity != null)
		{
			if(baseEntity instanceof ComIntro)
			{
				ComIntro comintro = (ComIntro)baseEntity;
				
				// The download starts only while the image view exists and the URL is non-empty,
				// so a handle call after backMethod starts no download.
				if(imgView != null && !Tool.isNull(comintro.getImgUrl()))
				{
					SendXml.sendDownLoadImg(Icon, comintro.getImgUrl(), Body_ComIntro.this, activity, 0);
				}
				
				if(txtView != null)
				{
					txtView.setText(comintro.getDescr());
				}
			}
		}
		else
		{
			//处理异常，弹出对话框
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void backMethod()
	{
		((RelativeLayout)bodyParentView).removeView(view);
		
		// The bitmap is recycled here because this class keeps the only field referring to it;
		// clearing view below makes show() inflate again.
		if(bitmap != null)
			bitmap.recycle();
		
		bitmap = null;
		
		view = null;
		
		imgView = null;
		
		txtView = null;
	}

	@Override
	public void show()
	{
		if(view == null)
		{
			LayoutInflater mInflater = activity.getLayoutInflater();
			view = mInflater.inflate(R.layout.body_info_comintro, null);
			
			imgView = (ImageView)view.findViewById(R.id.imgView);
			txtView = (TextView)view.findViewById(R.id.txtView);
		}
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}
	
	//=============================================
	private View view = null;
	private ImageView imgView = null;
	private TextView txtView = null;
	private Bitmap bitmap = null;
	//=============================================

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void DownImageBackInterface(int code, Bitmap bitmap, String type, String pictureName)
	{
		this.bitmap = bitmap;
		
		// The bitmap field is set before this check, so backMethod recycles it even when it was
		// never shown.
		if(bitmap != null && imgView != null && type.equals(Icon))
		{
			imgView.setImageBitmap(bitmap);
		}
	}
}
