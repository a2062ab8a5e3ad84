/*
 * Shows a coupon's detail screen inside the shared body container. show() inflates the layout once
 * and caches its widgets, and a CouponInfo that later arrives through handle() fills in the image,
 * title, validity, rules, text, favourite state, comment count and branch shops. One onClick
 * handles every tap: it opens the map, big-picture, browser or more-shops pages, dials a phone
 * number, toggles the favourite in a local database, or asks the server for comments. Network
 * replies come back through NetResultInterface into handle(), which branches on the entity type.
 * backMethod() detaches the view and clears the cached references, so the next show() builds
 * everything again.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.coupon.CouponInfo;
import com.torbenix.parser.style_parser_1_1.coupon.ShopItem;
import com.torbenix.parser.style_parser_1_1.moreshop.MoreShopList;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfoBigPic;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.io.FileNotFoundException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.FileManager;

/**
 * 优惠券详情
 *
 */
public class BodyInfo_Coupon extends AbsBodyView implements DownLoadImageBackInterface,View.OnClickListener, NetResultInterface {
	
	private View view = null;
	private FileManager file = null;
	/**
	 * Subdirectory under the fixed base directory where downloaded coupon images are cached;
	 * show() creates it before anything is saved.
	 */
	private final String dirName = "3002";
	private ImageView img = null;
	private TextView title = null;
	private TextView time = null;
	private TextView extraTime = null;
	//使用规则
	private TextView remark = null;
	//优惠券详情
	private TextView detail_content = null;
	private TextView detail_content_all = null;
	private View detailLayout = null;
	//处理收藏
	private Button collection = null;
	/**
	 * Tag sent with image download requests and compared in DownImageBackInterface, so only this
	 * screen's main image is accepted.
	 */
	private String ItemImg = "ItemImg";
	private CouponInfo info = null;
	/**
	 * Set only by createOtherPage, so that a MoreShopList which arrives later in handle() can be
	 * passed on to that page; the other helpers declare local variables with the same name and
	 * leave this field alone.
	 */
	private AbsPage page_other = null;
	
	/**
	 * Every step reads info and the widgets cached by show(), so this must run after show() and
	 * with a non-null info.
	 */
	private void handleCouponInfo(){
		handleImg();
		handleTitleTime();
		handleContent();
		handleCollectionDB();
		handleComment();
		handleShop();
	}
	
	/**
	 * Inflates one row per ShopItem, in list order, and appends it to the given layout.
	 */
	private void createShopItem(LinearLayout layout){
		for(int i=0;i<info.getVec_shop().size();i++){
			ShopItem item = (ShopItem)info.getVec_shop().get(i);
			View view = activity.getLayoutInflater().inflate(R.layout.body_branchxml, null);
			TextView name = (TextView)view.findViewById(R.id.shop_name);
			name.setText(item.getName());
			TextView address = (TextView)view.findViewById(R.id.shop_address);
			Position position = new Position();
			position.addLatitude(item.getLatitude());
			position.addLongitude(item.getLongitude());
			position.addName(item.getName());
			// The Position travels in the view tag, so onClick can open the map without looking
			// the shop up again.
			address.setTag(position);
			address.setText(activity.getString(R.string.address)+item.getAddress());
			address.setOnClickListener(this);
			TextView tel = (TextView)view.findViewById(R.id.shop_tel);
			// onClick gets the number back by splitting this displayed text at ':'.
			tel.setText(activity.getString(R.string.contact_tel)+item.getTel());
			tel.setOnClickListener(this);
			layout.addView(view);
		}
	}
	private void handleShop(){
		LinearLayout outLayout = (LinearLayout)view.findViewById(R.id.branchOutLayout);
		// An empty shop list hides the whole branch section. Otherwise the rows are added, and the
		// more button shows only when getShopMore() is exactly "1"; null, empty or any other value
		// hides it.
		if(info.getVec_shop().isEmpty()){
			outLayout.setVisibility(View.GONE);
		}else{
			outLayout.setVisibility(View.VISIBLE);
			LinearLayout innerLayout = (LinearLayout)view.findViewById(R.id.branchInnerLayout);
			createShopItem(innerLayout);
			Button moreShop = (Button)view.findViewById(R.id.branchMore);
			if(Tool.isNull(info.getShopMore())){
				moreShop.setVisibility(View.GONE);
			}else if(info.getShopMore().equals("1")){
				moreShop.setVisibility(View.VISIBLE);
				moreShop.setOnClickListener(this);
			}else{
				moreShop.setVisibility(View.GONE);
			}
		}
	}
	
	private void handleComment(){
		if(view != null){
			TextView commentText = (TextView)view.findViewById(R.id.commentText);
			if(!GlobalAttribute.isComment){//如果不需要客户端评论，那么界面要隐藏
				view.findViewById(R.id.commentLine).setVisibility(View.GONE);
				commentText.setVisibility(View.GONE);
			}else{
				String text = null;
				// A missing count is shown as 0; a count of "5" gives total + "5" + tiao, and the
				// commentTiaoNum label goes in front.
				if(!Tool.isNull(info.getCommentCount())){
					text = activity.getString(R.string.total)+info.getCommentCount()+activity.getString(R.string.tiao);
				}else{
					text = activity.getString(R.string.total)+"0"+activity.getString(R.string.tiao);
				}
				commentText.setText(activity.getString(R.string.commentTiaoNum)+text);
				commentText.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * 查询该条信息是否已经被收藏	，并记录是否被收藏，是就显示“取消收藏”
	 */
	private void handleCollectionDB(){
		// Opened with 3 as its last argument, the same as in onClick. The text set here is what
		// onClick later compares to choose between saving and deleting.
		Database_AddCollection db = new Database_AddCollection(activity, null, null, 3);
		if(db.isExistSameItem(info.getId())){
			if(collection != null){
				collection.setText(R.string.cancel_collection);
			}
		}else{
			if(collection != null){
				collection.setText(R.string.collection);
			}
		}
	}
	/**
	 * 处理优惠券详情
	 */
	private void handleContent(){
		// With no text, the detail block and its separator line are hidden. Otherwise the short
		// view and the full view get the same text, and isExpandShowText switches which one is
		// visible.
		if(Tool.isNull(info.getText())){
			if(detailLayout != null){
				detailLayout.setVisibility(View.GONE);
			}
			if(view != null){
				view.findViewById(R.id.detailLayoutLine).setVisibility(View.GONE);
			}
		}else{
			if(detail_content_all != null){
				detail_content_all.setText(info.getText());
			}
			if(detail_content != null){
				detail_content.setText(info.getText());
			}
		}
	}
	
	/**
	 * 处理页面标题栏时间栏的填充
	 */
	private void handleTitleTime(){
		Tool.setShowOrUnShow(title, "", info.getName());
		Tool.setShowOrUnShow(time, activity.getString(R.string.validity), info.getStartTime()+activity.getString(R.string.coupon_toTime)+info.getEndTime());
		// extraTime always gets a null value here.
		Tool.setShowOrUnShow(extraTime, activity.getString(R.string.extraTime), null);
		Tool.setShowOrUnShow(remark, activity.getString(R.string.otherInfo)+":", info.getRemark());
	}
	
	/**
	 * Uses the cached file if it exists. When the file is absent, or loading throws
	 * FileNotFoundException, it requests a download whose bitmap arrives in
	 * DownImageBackInterface. The click-to-enlarge listener is attached only once a real bitmap is
	 * shown.
	 */
	private void handleImg(){
		if(!Tool.isNull(info.getImg())){
			String fileName = file.getFileName(info.getImg());
			if(file == null || !file.isFileExist(fileName)){
				SendXml.sendDownLoadImg(ItemImg, info.getImg(), this, activity, 0);
			}
			else{
				try {
					img.setImageBitmap(file.loadFile(fileName, false));
					img.setOnClickListener(this);
				} catch (FileNotFoundException e) {
					SendXml.sendDownLoadImg(ItemImg, info.getImg(), this, activity, 0);
				}		
			}
		}
	}
	
	/**
	 * 处理评论结果，跳转到网页
	 * @param c
	 */
	private void handleComment(Comment c) {
		// Only a comment result that carries a URL opens a page; otherwise nothing happens.
		if(!Tool.isNull(c.getUrl())){
			OpenBody_Browser(c.getUrl());
		}		
	}
	
	/**
	 * Builds the fixed solid style "60" page and gives its body view the chain-store flag "0", the
	 * URL and the coupon id before show(). The page is then pushed onto tagGroup.
	 */
	private void OpenBody_Browser(String url){
		AbsPage page_other = Factory_Page.createPage_Solid("60");
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser_SubmitComment)page_other.getAbsBodyView()).setIs_chainStore("0");
		((Body_Browser)page_other.getAbsBodyView()).setUrl(url);
		((Body_Browser)page_other.getAbsBodyView()).setDataId(info.getId());
		page_other.show();
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void handle(BaseEntity baseEntity) {
		// CouponInfo fills this screen, Comment opens its URL, and MoreShopList goes to the
		// more-shops page if one was created; other types are ignored. A null entity shows the
		// unknown-style dialog.
		if(baseEntity != null){
			if(baseEntity instanceof CouponInfo){
				info = (CouponInfo)baseEntity;
				handleCouponInfo();
			}
			//处理评论
			else if(baseEntity instanceof Comment){
				Comment c = (Comment)baseEntity;
				handleComment(c);
			}
			else if(baseEntity instanceof MoreShopList){
				if(page_other != null){
					page_other.setBaseEntity(baseEntity);
				}
			}
		}else{
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
	}
	
	@Override
	public void backMethod() {	
		((RelativeLayout)bodyParentView).removeView(view);
		// Clearing these forces show() to inflate again and make a new FileManager. A download
		// that finishes afterwards finds file null and is dropped.
		file = null;
		view = null;
		img = null;
		title = null;
		time = null;
		extraTime = null;
		detail_content = null;
		detail_content_all = null;
		collection = null;
		page_other = null;
		detailLayout = null;
		info = null;
	}

	@Override
	public void show() {
		// Inflating and widget lookup happen only on the first show or after backMethod; a repeat
		// show simply re-adds the cached view once removeAllView_Map has cleared the container.
		if(view == null){
			if(file == null){
				// Creates the directory up front, so images saved by DownImageBackInterface have a
				// place to go.
				file = new FileManager("BizTwitter_package280"+File.separator+dirName);
				file.createDir("BizTwitter_package280"+File.separator+dirName);
			}
			view = activity.getLayoutInflater().inflate(R.layout.body_info_counpon, null);
			showImgZone();
			showTitleTimeZone();
			showContent();
			Button share = (Button)view.findViewById(R.id.share);
			share.setOnClickListener(this);
			collection = (Button)view.findViewById(R.id.collection);
			collection.setOnClickListener(this);
		}
		// The tab bar is hidden while this screen is shown.
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}

	private void showContent() {
		detail_content = (TextView)view.findViewById(R.id.detail_content_line2);
		detail_content.setOnClickListener(this);
		detail_content_all = (TextView)view.findViewById(R.id.detail_content_all);
		detail_content_all.setOnClickListener(this);
		detailLayout = view.findViewById(R.id.detailLayout);
	}

	private void showTitleTimeZone() {
		title = (TextView)view.findViewById(R.id.title);
		time = (TextView)view.findViewById(R.id.time);
		extraTime = (TextView)view.findViewById(R.id.extraTime);
		remark = (TextView)view.findViewById(R.id.remark);
	}

	private void showImgZone() {
		img = (ImageView)view.findViewById(R.id.img);
		// A placeholder stays in place until a cached or downloaded image replaces it.
		img.setImageResource(R.drawable.pic_wait3);
	}

	/**
	 * Only bitmaps tagged ItemImg are used. Each one is resized to the screen size, saved under
	 * the name derived from picPath so the next handleImg finds it on disk, and then displayed.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		if(bitmap != null){
			if(stype.equals(ItemImg)){
				if(file != null){
					Bitmap b = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth, GlobalAttribute.ScreenHeight);
					file.SaveFile(file.getFileName(picPath), b);
					if(img != null){
						img.setImageBitmap(b);
						img.setOnClickListener(this);
					}
				}
			}
		}
	}
	
	/**
	 * If the full text is visible, it collapses back to the short view. Otherwise it expands only
	 * when the full text is non-empty, so empty text always stays on the short view.
	 */
	private void isExpandShowText(){
		if(detail_content_all.getVisibility() == View.VISIBLE){
			detail_content_all.setVisibility(View.GONE);
			detail_content.setVisibility(View.VISIBLE);
		}else if(detail_content_all.getText().toString().length()>0){
			detail_content_all.setVisibility(View.VISIBLE);
			detail_content.setVisibility(View.GONE);
		}else{
			detail_content_all.setVisibility(View.GONE);
			detail_content.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 创建其他的运行时需要创建的应用
	 */
	private void createOtherPage_ShopBigPic(String style_id,int index,String[] imgUrl){
		// Builds the big-picture page with a ProductInfoBigPic that holds the URLs and the
		// starting index; the entity is set after show(). For an unknown style, the header is
		// replaced and a dialog shown. addPage runs in both branches.
		AbsPage page_other = Factory_Page.createPage_Solid(style_id);
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
			ProductInfoBigPic info = new ProductInfoBigPic();
			info.setImgUrls(imgUrl);
			info.setIndex(index);
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
			page_other.setBaseEntity(info);
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.shop_address:
			Position position = (Position)v.getTag();
			// Opens map style "9" with the map title and the Position stored by createShopItem.
			createOtherPage_Map("9", activity.getString(R.string.map), position);
			break;
		case R.id.shop_tel:
			String temp = ((TextView)v).getText().toString().trim();
			if(!Tool.isNull(temp)){
				// For example, "Tel:12345" splits into ["Tel","12345"] and 12345 is dialled. Text
				// without a colon gives one part and nothing is dialled.
				String[] parts = temp.split(":");
				if(parts.length > 1){
					String tel = parts[1];//显示联系电话 真正打电话的动作
					AndroidUtil.callTelByDirect(activity, tel);
				}
			}
			break;
		case R.id.img:
			// Shows the single coupon image at index 0 using style "3000".
			String[] imgUrls = new String[]{info.getImg()};
			createOtherPage_ShopBigPic("3000", 0, imgUrls);
			break;
		case R.id.detail_content_line2:
		case R.id.detail_content_all:
			isExpandShowText();
			break;
		case R.id.commentText:
			if(info != null){
				// Requests the comment list with type "2". The reply comes back through
				// NetResultInterface as a Comment, and the progress dialog is closed there.
				SendXml.getCommentList(this, activity, info.getId(), "2");
				MyProgressDialog.showProgressDialog(activity, R.string.getCommenting);
			}
			break;
		case R.id.collection:
			if(info != null){
				Database_AddCollection db = new Database_AddCollection(activity, null, null, 3);
				// The action follows the button's current text, not the database. Text equal to
				// the collection string means the coupon is not yet saved, so it is saved with id
				// and sort; any other text deletes it.
				String str = collection.getText().toString();
				if(str.equals(activity.getString(R.string.collection))){//收藏动作
					collection.setText(R.string.cancel_collection);
					db.saveCollection(info.getId(),info.getSort());
					CommonDialog.CommonDialog(activity, activity.getString(R.string.collection_success));
				}else{//取消收藏动作
					collection.setText(R.string.collection);
					db.deleteCollection(info.getId());
					CommonDialog.CommonDialog(activity, activity.getString(R.string.cancelcollection_success));
				}
			}
			break;
		case R.id.share:
			if(info == null){
				break;
			}
			// Sharing passes the cached image's full path only when the file exists on disk; with
			// no image URL, or an image not yet downloaded, the path is empty.
			String imgurl = info.getImg();
			if(Tool.isNull(imgurl)){
				CommonDialog.Share_WeiboDialog(activity, headParentView, bodyParentView, tagGroup,info.getName(),"");
			}else{
				String imgName = file.getFileName(imgurl);
				if(file.isFileExist(imgName)){
					CommonDialog.Share_WeiboDialog(activity, headParentView, bodyParentView, tagGroup, info.getName(),file.getDirPath()+File.separator+imgName);
				}else{
					CommonDialog.Share_WeiboDialog(activity, headParentView, bodyParentView, tagGroup, info.getName(),"");
				}
			}
			break;
		case R.id.branchMore:
			// Requests style "64" data for this coupon's id; the MoreShopList reply is sent on to
			// page_other through handle().
			createOtherPage("64", info.getId(), "");
			break;
		}
	}
	
	/**
	 * Solid styles come straight from the factory, and other styles get a text header with the
	 * title. A position is applied only when the body view is a Body_Map_Baidu_SingleFlag.
	 */
	private void createOtherPage_Map(String style_id,String title,Position position){	
		AbsPage page_other = null;
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);
		}else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			if(page_other.getAbsBodyView() instanceof Body_Map_Baidu_SingleFlag){
				((Body_Map_Baidu_SingleFlag)page_other.getAbsBodyView()).setPosition(position);
			}
			page_other.show();
		}
		tagGroup.addPage(page_other);
	}
	
	/**
	 * layout为空或者其他未知类型，做一些处理
	 */
	private void noOtherPageStyle(String title){
		// Fallback when a page style cannot be built: it clears the body and puts in a plain text
		// header showing the title, which is null when called from the big-picture path.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView)view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * Unlike the map and picture helpers, this stores the page in the field, so handle() can later
	 * forward the MoreShopList. It shows the page first, then passes a progress dialog to the
	 * request for style data with this id.
	 */
	private void createOtherPage(String style_id,String id,String title){
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);
		}else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity,"1",p);
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void  NetResultInterface(NetTask netTask) {
		// A null or ErrorCode result skips handle; the progress dialog is closed in every case.
		Object obj = netTask.getResult();
		if(obj != null && !(obj instanceof ErrorCode)){
			BaseEntity base = (BaseEntity)obj;
			handle(base);
		}
		MyProgressDialog.closeProgressDialog();
	}
}
