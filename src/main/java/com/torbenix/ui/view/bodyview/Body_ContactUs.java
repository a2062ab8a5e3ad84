/*
 * Shows the company contact details: show() inflates the layout once and attaches it, and handle
 * fills each row from a ContactUs entity, hiding rows whose value is empty and starting a logo
 * download. Clicks on the address, phone and URL rows go to onClick: the address opens a map page
 * given the coordinates saved by handle, the phone row dials the number stored as its tag, and the
 * web and wap rows open a browser page for their tagged URL. backMethod detaches the view,
 * recycles the logo bitmap and clears the view references.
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
import com.torbenix.parser.contact_us.ContactUs;
import com.torbenix.parser.position.Position;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.util.AndroidUtil;

/**
 * 联系我们
 */
public class Body_ContactUs extends AbsBodyView implements DownLoadImageBackInterface, View.OnClickListener
{
	/**
	 * These coordinates come from the last handled entity and are read only when the address row
	 * is clicked; before any handle call both are still null.
	 */
	private String latitude = null;
	private String longitude = null;
	
	/**
	 * This tag is sent with the logo download and checked in the callback, so only that download
	 * sets the logo.
	 */
	private final String Icon = "Icon";
	
	@Override
	public void handle(BaseEntity baseEntity)
	{
		// A null entity or one of another type both end in the unknown-style dialog.
		if(baseEntity != null && baseEntity instanceof ContactUs)
		{
			ContactUs contactUs = (ContactUs)baseEntity;
			handleContactUs(contactUs);
		}
		else
		{
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void backMethod()
	{
		((RelativeLayout)bodyParentView).removeView(view);
		view = null;
		headParentView = null;
		
		if(bitmap != null)
			bitmap.recycle();
		
		bitmap = null;
		
		logo = null;
		name = null;
		address = null;
		tel = null;
		fax = null;
		mail = null;
		wap = null;
		web = null;
	}

	@Override
	public void show()
	{
		if(view == null)
		{
			LayoutInflater mInflater = activity.getLayoutInflater();
			view = mInflater.inflate(R.layout.body_info_contactus, null);
			logo = (ImageView)view.findViewById(R.id.logo);
			name = (TextView)view.findViewById(R.id.name);
			address = (TextView)view.findViewById(R.id.address);
			tel = (TextView)view.findViewById(R.id.tel);
			fax = (TextView)view.findViewById(R.id.fax);
			mail = (TextView)view.findViewById(R.id.mail);
			wap = (TextView)view.findViewById(R.id.wap);
			web = (TextView)view.findViewById(R.id.web);
		}
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}
	//==============================================================================================
	private View view = null;
	private ImageView logo = null;
	private TextView name = null;
	private TextView address = null;
	private TextView tel = null;
	private TextView fax = null;
	private TextView mail = null;
	private TextView wap = null;
	private TextView web = null;
	private Bitmap bitmap = null;
	//==============================================================================================

	@Override
	public void DownImageBackInterface(int code, Bitmap bitmap, String type, String pictureName)
	{
		// The bitmap is stored even when it is not shown, so backMethod can recycle it.
		this.bitmap = bitmap;
		
		if(bitmap != null && logo != null && type.equals(Icon))
		{
			logo.setImageBitmap(bitmap);
		}
	}
	
	private void handleContactUs(ContactUs contactUs)
	{
		latitude = contactUs.getLatitude();
		longitude = contactUs.getLongitude();
		
		// Each row follows the same rule: an empty value hides the row, and otherwise it shows a
		// label string followed by the value. Rows skip updates while their view is null, as it is
		// after backMethod.
		if(Tool.isNull(contactUs.getName()))
		{
			if(name != null)
				name.setVisibility(View.GONE);
		}
		else
		{
			if(name != null)
			{
				name.setText(activity.getString(R.string.contact_name) + contactUs.getName());
			}
		}
		
		if(Tool.isNull(contactUs.getWeb()))
		{
			if(web != null)
				web.setVisibility(View.GONE);
		}
		else
		{
			if(web != null)
			{
				web.setText(activity.getString(R.string.contact_website) + contactUs.getWeb());
				
				// The raw address is stored as the tag, not the labelled text, so onClick gets
				// exactly the URL to open.
				web.setOnClickListener(this);
				
				web.setTag(contactUs.getWeb());
			}
		}
		
		if(Tool.isNull(contactUs.getWap()))
		{
			if(wap != null)
				wap.setVisibility(View.GONE);
		}
		else
		{
			if(wap != null)
			{
				wap.setText(activity.getString(R.string.contact_phonewebsite) + contactUs.getWap());
				
				wap.setOnClickListener(this);
				
				wap.setTag(contactUs.getWap());
			}
		}
		
		if(Tool.isNull(contactUs.getMail()))
		{
			if(mail != null)
				mail.setVisibility(View.GONE);
		}
		else
		{
			if(mail != null)
			{
				mail.setText(activity.getString(R.string.contacte_mail) + contactUs.getMail());
			}
		}
		
		if(Tool.isNull(contactUs.getTel()))
		{
			if(tel != null)
				tel.setVisibility(View.GONE);
		}
		else
		{
			if(tel != null)
			{
				tel.setText(activity.getString(R.string.contact_tel) + contactUs.getTel());
				
				tel.setOnClickListener(this);
				
				tel.setTag(contactUs.getTel());
			}
		}
		
		if(Tool.isNull(contactUs.getFax()))
		{
			if(fax != null)
				fax.setVisibility(View.GONE);
		}
		else
		{
			if(fax != null)
			{
				fax.setText(activity.getString(R.string.contact_fax) + contactUs.getFax());
			}
		}
		
		if(Tool.isNull(contactUs.getAddress()))
		{
			if(address != null)
				address.setVisibility(View.GONE);
		}
		else
		{
			if(address != null)
			{
				address.setText(activity.getString(R.string.contact_address) + contactUs.getAddress());
				
				// The address row has a listener but no tag, because the map page uses the
				// latitude and longitude saved above rather than the address text.
				address.setOnClickListener(this);
			}
		}
		
		// The logo is downloaded only for a non-empty URL, and the result arrives in
		// DownImageBackInterface.
		if(!Tool.isNull(contactUs.getLogo()))
		{
			SendXml.sendDownLoadImg(Icon, contactUs.getLogo(), Body_ContactUs.this, activity, 0);
		}
	}
	
	/**
	 *<p>方法名称noOtherPageStyle</p>
	 *<p>功能描述：无法创建页面时，在头部显示标题</p>
	 */
	private void noOtherPageStyle(String headTitle)
	{
		super.removeAllView_Map();
		LayoutInflater mInflater = activity.getLayoutInflater();
		View view = mInflater.inflate(R.layout.head_text, null);
		TextView textview = (TextView)view.findViewById(R.id.textview);
		textview.setText(headTitle);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	/**
	 * This follows the same build-or-fallback steps as a normal page, but on success it also gives
	 * the body view a Position before showing it, which requires that body to be a
	 * Body_Map_Baidu_SingleFlag.
	 */
	private void createOtherPage_Map_Baidu(String style_id, String headTitle)
	{
		AbsPage page_other = null;
		
		if(Factory_Page.isSolid(style_id))
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else
		{
			AbsHeadView head = new Head_Text(headTitle);
			page_other = Factory_Page.createPage_UnSolid(head, style_id);
		}
		
		if(page_other == null || page_other.getAbsBodyView() == null)
		{
			//处理，无法取得页面，或无法取得Tag类型
			noOtherPageStyle(headTitle);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		else
		{
			//正常显示该页面
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			
			// The Position gets one latitude and one longitude, the values saved by
			// handleContactUs, so the map shows a single point.
			Position position = new Position();
			position.addLatitude(latitude);
			position.addLongitude(longitude);
			((Body_Map_Baidu_SingleFlag)(page_other.getAbsBodyView())).setPosition(position);
			
			page_other.show();
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void onClick(View v)
	{
		// Each clickable row carries its own data: tel and the URL rows read their tag, for
		// example a tel tag holding the raw number that goes straight to callTelByDirect, while
		// address reads the stored coordinates.
		switch(v.getId())
		{
			case R.id.address:
				createOtherPage_Map_Baidu("9", activity.getString(R.string.map));
				break;
			case R.id.tel:
				String tel = (String)v.getTag();
				AndroidUtil.callTelByDirect(activity, tel);
				break;
			case R.id.wap:
			// Wap and web share one branch, since both tags hold a URL to open in the browser
			// page.
			case R.id.web:
				String url = (String)v.getTag();
				OpenBody_Browser(url);
				break;
		}
	}
	
	/**
	 *<p>方法名称OpenBody_Browser</p>
	 *<p>功能描述：打开url地址链接的详情</p>
	 */
	private void OpenBody_Browser(String url)
	{
		// The browser page is built from a solid style id without a head, and its body is cast to
		// Body_Browser so the URL can be set before show() loads it.
		AbsPage page_other = Factory_Page.createPage_Solid("57");
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser)(page_other.getAbsBodyView())).setUrl(url);
		page_other.show();
		// The page is added to tagGroup after it is shown.
		tagGroup.addPage(page_other);
	}

	@Override
	public View getView()
	{
		return view;
	}
}
