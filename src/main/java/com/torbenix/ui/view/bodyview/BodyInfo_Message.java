/*
 * Shows one stored message: setMessageInfo() must be called before show(), which fills in the time
 * and content and, when an image URL is present, shows a placeholder and starts a download. The
 * image arrives through DownImageBackInterface and is applied only while img is still set, because
 * backMethod() clears it when the page is left.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.message.contact.MessageInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;

/* 消息详情的正文界面部分 */
public class BodyInfo_Message extends AbsBodyView implements DownLoadImageBackInterface{

	private View view = null;
	private MessageInfo info = null;

	private ImageView img = null;
	/**
	 * Tag sent with the download request and checked on the reply, so only replies for this tag
	 * are applied.
	 */
	private final String Img = "Img";

	public BodyInfo_Message() {
		super();
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		info = null;
		img = null;
	}

	public void setMessageInfo(MessageInfo info) {
		this.info = info;
	}
	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_message, null);
			final TextView time = (TextView)view.findViewById(R.id.time);
			time.setText(info.getDatetime());
			final TextView content = (TextView)view.findViewById(R.id.content);
			content.setText(info.getContent());
			img = (ImageView)view.findViewById(R.id.img);
			if (Tool.isNull(info.getImgUrl())) {
				img.setVisibility(View.GONE);
			} else {
				String url = info.getImgUrl().replaceAll("http", "http:");
				if (url.indexOf("small") != -1) {
					url = url.replaceAll("small", "original");
				}
				img.setImageResource(R.drawable.pic_wait3);
				SendXml.sendDownLoadImg(Img, url, BodyInfo_Message.this, activity, 0);
			}
		}
		// Unlike the login bodies, this body hides the tab group while a message is shown.
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}
	
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {// 图片下载的返回
		if (bitmap != null && stype.equals(Img) && img != null) {// 图片下载成功并且正文界面仍在显示时进行加载
			// The bitmap is scaled to the screen size held in GlobalAttribute before it is
			// displayed.
			final Bitmap resizedBitmap = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth,
					GlobalAttribute.ScreenHeight);
			img.setImageBitmap(resizedBitmap);
		}
	}

	@Override
	public View getView() {
		return view;
	}
	
}
