/*
 * Builds a "more" menu screen from a Menu_List entity and turns taps on its rows into actions.
 * handle inflates the layout once, and Style adds one row per Menu_Item, storing the item in the
 * row's tag. show prepares a storage directory, sets the login row's label from the global login
 * flag, and attaches the view to the body parent. onClick chooses by the item's style id: share,
 * update check, exit, a login/logout toggle, or opening another page whose data is then requested.
 * Network answers arrive in NetResultInterface, which either handles an update answer or passes
 * the entity to the page opened last.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Item;
import com.torbenix.parser.style_parser_1_1.menu.Menu_List;
import com.torbenix.parser.update_app.UpdateApp;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Icon;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_More extends AbsBodyView implements View.OnClickListener,
		NetResultInterface {
	/**
	 * Inflated only in handle, and null again after backMethod; show adds it to the body parent,
	 * so a Menu_List must have been handled first.
	 */
	private View view = null;
	/**
	 * Label of the row whose style id is 49 or 1, put back by show whenever the user is not logged
	 * in.
	 */
	private String registerLoginName = null;
	/**
	 * Page created by the latest createOtherPage; NetResultInterface hands every non-update entity
	 * to it.
	 */
	private AbsPage page = null;
	/**
	 * Sub-directory that show creates and that the share action writes its image into.
	 */
	private final String dirName = "100000";//ËùÓÐÏÂÔØµÄÍ¼Æ¬È«²¿¶¼»áÔÚÕâ¸öÎÄ¼þ¼ÐÀïÃæ¡£

	/**
	 * Text view of the login row, which is also given to LoginOutDialog; onClick compares its text
	 * with the logout string to choose between logging out and opening the login page.
	 */
	private TextView registerLogin = null;
	/**
	 * Created in show; the share branch of onClick uses it, so sharing needs show to have run.
	 */
	private FileManager file = null;

	// ²¿·ÖÊÂ¼þÊÇ·ñÔÊÐíÏëÏòÔÙµã»÷£¬·ÀÖ¹Ë«»÷Ê¼½Ò
	private boolean isAllowUpdate = true;

	// °Ù¶ÈµØÍ¼ÐèÒªÓÃµ½½»»åºÍ¾­¶È
	private String latitude = null;
	/**
	 * Copied from the Menu_List on every handle call and given to the style-9 map page.
	 */
	private String longitude = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#backMethod()
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		// file and the coordinates are kept, but with view null the next handle inflates the
		// layout and builds the rows again.
		headParentView = null;
		view = null;
		registerLogin = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#handle(org.zalrorix.framework.entity.BaseEntity)
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		// A null entity shows the unknown-style dialog; entities of any other type are ignored.
		if (baseEntity != null) {
			if (baseEntity instanceof Menu_List) {
				Menu_List moreList = (Menu_List) baseEntity;
				// Coordinates are refreshed even when the view already exists, so a map page
				// opened later gets the latest values.
				latitude = moreList.getLatitude();
				longitude = moreList.getLongitude();
				// Rows are built only once, so further Menu_List entities do not add duplicate
				// rows.
				if (view == null) {
					view = activity.getLayoutInflater().inflate(R.layout.body_more_xml, null);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
					parser(layout, moreList);
				}
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#show()
	 */
	@Override
	public void show() {
		if (file == null) {
			file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}

		// registerLogin stays null when no item has style id 49 or 1; otherwise the label follows
		// the login state each time the screen is shown.
		if (registerLogin != null) {
			if (GlobalAttribute.isLoginSuccess) {
				registerLogin.setText(R.string.loginOut);
			} else {
				registerLogin.setText(registerLoginName);
			}
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * for every object that from server
	 * 
	 * @param layout
	 * @param moreList
	 */
	private void parser(LinearLayout layout, Menu_List moreList) {
		// An empty list leaves the layout blank, and any exception while building rows is dropped,
		// keeping the rows added before it.
		if (moreList == null || moreList.getStyle_Item().isEmpty()) {
			return;
		}
		try {
			Style(layout, moreList);
		} catch (Exception e) {
		}
	}

	/**
	 * for Style
	 * 
	 * @param layout
	 * @param moreList
	 */
	private void Style(LinearLayout layout, Menu_List moreList) {
		// Each item adds its row and then a separator line, so n items put 2n children into the
		// layout.
		for (int i = 0; i < moreList.getStyle_Item().size(); i++) {
			Menu_Item item = (Menu_Item) moreList.getStyle_Item().get(i);
			View itemView = activity.getLayoutInflater().inflate(R.layout.more_item, null);
			ImageView imgView = (ImageView) itemView.findViewById(R.id.img_logo);
			imgView.setBackgroundResource(Icon.getIcons(item.getIcon())[1]);
			TextView textView = (TextView) itemView.findViewById(R.id.text_view);
			textView.setText(item.getName());
			itemView.setTag(item);
			itemView.setOnClickListener(this);
			layout.addView(itemView);
			layout.addView(Tool.getLineView(activity));

			// If several items match, the last one becomes the login row.
			if (item.getItem_Style_Id().equals("49") || item.getItem_Style_Id().equals("1")) {
				registerLogin = textView;
				registerLoginName = item.getName();
			}
		}
	}

	/**
	 * 没有所对应的其它页面样式
	 */
	private void noOtherPageStyle() {
		super.removeAllView_Map();
		// Replaces the whole header with a plain text header.
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 创建其他的页面
	 * 
	 * @param style_id
	 *            页面样式
	 * @param  title 上面一栏标题文字
	 * @param id
	 *            某展示型号索引
	 */
	private void createOtherPage(String style_id, String title, String id) {
		// temp[0] becomes the header title and temp[1] the page style id used for everything
		// below.
		String[] temp = Tool.adjustIsMyCenter(style_id, title, activity);
		String s = temp[0];
		String s1 = temp[1];

		// Solid styles build their own header; other styles get a Head_Text showing temp[0].
		if (Factory_Page.isSolid(s1)) {
			page = Factory_Page.createPage_Solid(s1);

		} else {
			AbsHeadView headView = new Head_Text(s);
			page = Factory_Page.createPage_UnSolid(headView, s1);
		}

		// When the factory gives no page or no body, a plain header and the unknown-style dialog
		// are shown instead.
		if (page == null || page.getAbsBodyView() == null) {
			noOtherPageStyle();
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page.setActivity(activity);
			page.setParentView(headParentView, bodyParentView);
			page.setTagButtonGroup(tagGroup);
			//鐧惧害鍦板浘
			if (s1.equals("9")) {
				Position position = new Position();
				position.addLatitude(latitude);
				position.addLongitude(longitude);
				((Body_Map_Baidu_SingleFlag) page.getAbsBodyView()).setPosition(position);
			}
			// The page is shown before its data is requested; the answer returns to this object's
			// NetResultInterface, which forwards it to page.
			page.show();
			// show the dialog
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, s1,
					activity, "", p);
		}
		// The page is added to the tag group even on the failure path, where it may be null.
		tagGroup.addPage(page);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only rows built by Style carry a tag, so other views do nothing.
		if (v.getTag() != null) {
			Menu_Item item = (Menu_Item) v.getTag();
			// Style ids: 12 share, 13 update check, 14 exit, 49 and 1 login or logout, any other
			// opens a page of that style.
			if (item.getItem_Style_Id().equals("12")) {

				// to share
				Bitmap icon = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.icon);
				// The app icon is written only once and the same file path is passed to every
				// share.
				if (!file.isFileExist("more.png")) {
					file.SaveFile("more.png", icon);
				}
				CommonDialog.Share_WeiboDialog(activity, headParentView,
						bodyParentView, tagGroup, "",
						file.getDirPath() + File.separator + "more.png");

			} else if (item.getItem_Style_Id().equals("13")) {

				// update the app
				if (isAllowUpdate) {
					// to update
					SendXml.sendAppUpdateCommand(null,
							GlobalAttribute.updateAppUrl, this, activity);
					Toast.makeText(activity,
							activity.getString(R.string.update_text),
							Toast.LENGTH_SHORT).show();
					isAllowUpdate = false;
				}

			} else if (item.getItem_Style_Id().equals("14")) {

				// to exit
				CommonDialog.exitApp(activity);

			}else if(item.getItem_Style_Id().equals("49")){
				// When the label shows the logout text the user is taken as logged in and offered
				// logout; otherwise the login page opens.
				String tt=registerLogin.getText().toString().trim();
				if(tt.equals(activity.getString(R.string.loginOut))){
					CommonDialog.LoginOutDialog(activity,registerLogin);
				}else{
					createOtherPage(item.getItem_Style_Id(),item.getName(), item.getId());
				}
			}
			else if(item.getItem_Style_Id().equals("1")){
				String tt=registerLogin.getText().toString().trim();
				if(tt.equals(activity.getString(R.string.loginOut))){
					CommonDialog.LoginOutDialog(activity,registerLogin);
					
				}else{
					// Style id 1 opens the same page as 49, with this item's name and id.
					createOtherPage("49", item.getName(), item.getId());
				}
				
			} else {
				createOtherPage(item.getItem_Style_Id(),item.getName(), item.getId());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zalrorix.framework.net.NetResultInterface#NetResultInterface(org.zalrorix.framework.net.NetTask)
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		// ErrorCode results are dropped, but the flag reset and dialog close below still run.
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				BaseEntity base = (BaseEntity) obj;
				if (base instanceof UpdateApp) {
					handleUpdate((UpdateApp) base);

				} else if (page != null) {
					page.setBaseEntity(base);
				}
			}
		}
		// Reset for every answer, errors included, so a failed update check can be retried.
		isAllowUpdate = true;
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * 处理更新软件
	 * 
	 * @param update
	 */
	private void handleUpdate(UpdateApp update) {
		// Only "yes" or "true", in any case, opens the update dialog with the answer's url; any
		// other value, or an empty one, shows the no-update tip.
		if (!Tool.isNull(update.getUpdate())) {
			if (update.getUpdate().equalsIgnoreCase("yes") || update.getUpdate().equalsIgnoreCase("true")) {
				CommonDialog.UpdateAppDialog(activity, update.getUrl());
			} else {
				Toast.makeText(activity, R.string.UpdateAppTip2, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.UpdateAppTip2, Toast.LENGTH_SHORT).show();
		}
		isAllowUpdate = true;
	}

	@Override
	public View getView() {
		// Null before a Menu_List is handled and after backMethod.
		return view;
	}
}
