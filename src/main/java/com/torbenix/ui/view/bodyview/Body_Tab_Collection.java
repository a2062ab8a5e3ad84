/*
 * Shows the user's saved collection as category tabs, loads each tab's entries from the server
 * using ids kept in a local database, and lets the user open or delete an entry. show() builds one
 * tab per entry of GlobalAttribute.search_collectionTag and starts the first request through
 * SendTagButtonXml. NetResultInterface passes each result to handle() unless isGoOtherPage says a
 * detail page is waiting for it. handleCollectionList adds a row per item into
 * layoutArray[layoutIndex] and asks for each row's image, which DownImageBackInterface later puts
 * into imgViews. currentSort and layoutIndex name the active tab, and the text of the header
 * button editOrfinish decides whether delete icons are shown.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.collection.CollectionItem;
import com.torbenix.parser.collection.CollectionList;
import com.torbenix.parser.collection.CollectionNetWork;
import com.torbenix.parser.style_parser_1_1.search.Search_CollectionItemTag;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/**
 * Acts as the listener for three things: network results, clicks on a whole row, and finished
 * image downloads.
 */
public class Body_Tab_Collection extends AbsBodyView implements NetResultInterface,View.OnClickListener,DownLoadImageBackInterface{

	/**
	 * Root body view; while it is null, show() still has to set up the cache folder and the header
	 * edit button.
	 */
	private View view=null;
	private AbsPage page_other=null;
	/**
	 * Id of the selected tab. It is sent to the server as the sort and read by dispatchView to
	 * pick the row layout.
	 */
	private String currentSort=null;
	/**
	 * One content area per tab, in the same order as the tabs, so a tab's position is also its
	 * index here.
	 */
	private LinearLayout []layoutArray=null;
	/**
	 * Type tag given to image downloads; the download callback ignores any result that carries a
	 * different tag.
	 */
	private final String ListIcon="ListIcon";
	/**
	 * Index into layoutArray of the tab that receives new rows and deletions.
	 */
	private int layoutIndex=0;
	/**
	 * Set by createOtherPage so the next network result goes to page_other; SendTagButtonXml sets
	 * it back to false.
	 */
	private boolean isGoOtherPage=false;
	/**
	 * bitmaps, imgViews and viewArray are indexed by an item's position in the last list handled,
	 * and are replaced for each new list.
	 */
	private Bitmap []bitmaps=null;
	private ImageView []imgViews=null;
	private String dirName="5";// 收藏的目录
	private FileManager file=null;
	/**
	 * Header right button; while its text equals the edit string the rows are in normal mode,
	 * otherwise they are in delete mode.
	 */
	private Button editOrfinish=null;
	private View []viewArray=null;
	
	
	/**
	 * 计算无数据提示的上边距
	 */
	private int getY(){
		int height=BitmapFactory.decodeResource(activity.getResources(), R.drawable.logobg).getHeight();
		int height2=BitmapFactory.decodeResource(activity.getResources(), R.drawable.tagbutton_select).getHeight();
		int height3=BitmapFactory.decodeResource(activity.getResources(), R.drawable.search_boder).getHeight();
		int height4=BitmapFactory.decodeResource(activity.getResources(), R.drawable.subtagbg).getHeight();
		// Whatever the four images leave of the screen height is split into thirds, e.g. a screen
		// of 800 with heights 100+50+40+60 gives (800-250)/3 = 183.
		int margin=(GlobalAttribute.ScreenHeight-(height+height2+height3+height4))/3;
		return margin;
	}
	
	/**
	 * 处理网络返回的数据
	 */
	private void handleCollectionList(CollectionList list){
		
		// An empty list puts one placeholder into the current tab, pushed down by getY().
		if(list.getCollectionItem().isEmpty()){
			/**
			 * 表示没有收藏
			 */
			View view=activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			TextView nodata=(TextView) view.findViewById(R.id.nodata);
			nodata.setText(R.string.CollectionNullTip);
			RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			p.topMargin=getY();
			nodata.setLayoutParams(p);
			// layoutArray is null after backMethod, or when show() built the no-data view instead
			// of tabs.
			if(layoutArray!=null&&layoutArray[layoutIndex]!=null){
				layoutArray[layoutIndex].addView(view);
			}
		}else {
			// Sized to this list so the download id i can find row i again when its image arrives.
			bitmaps=new Bitmap[list.getCollectionItem().size()];
			imgViews=new ImageView[list.getCollectionItem().size()];
			viewArray=new View[list.getCollectionItem().size()];
			for(int i=0;i<list.getCollectionItem().size();i++){
				CollectionItem item=(CollectionItem) list.getCollectionItem().get(i);
				// 发送收藏列表中第i个图片的下载
				SendXml.sendDownLoadImg(ListIcon, item.getImg(), this, activity, i);
				// Row i is built before its image can arrive, so the callback finds viewArray[i]
				// set unless currentSort matched no layout.
				dispatchView(item, i);
				//分割线
				if(i!=list.getCollectionItem().size()-1&&layoutArray!=null&&layoutArray[layoutIndex]!=null){
					layoutArray[layoutIndex].addView(Tool.getLineView(activity));
				}
			}
			// If delete mode is on when rows arrive, this runs again so the new rows' delete icons
			// get deleteListener and their row as tag.
			if(editOrfinish!=null&&!editOrfinish.getText().toString().equals(activity.getString(R.string.edit))){
				isShowDelete(true);
			}
		}
		
		
	}
	
	/**
	 * 处理网络返回的数据
	 */
	public void handle(BaseEntity baseEntity) {
		// A null result, or any entity that is not a CollectionList, is ignored.
		if(baseEntity==null){
			
		}else if(baseEntity instanceof CollectionList){
			
			handleCollectionList((CollectionList)baseEntity);
		}
		
	}
	
	/**
	 * 判断应该显示的Type
	 */
	private void dispatchView(CollectionItem item,int i){
		// currentSort must be set before this runs, which show() does. "1" uses the limited-offer
		// layout, "2" and "3" the plain product layout, and "4" the coupon layout; any other value
		// adds no row and leaves viewArray[i] null.
		if(currentSort.equals("1")){
			//显示限时优惠
			seckill_special(item,i);
		}else if(currentSort.equals("2")||currentSort.equals("3")){
			//显示普通商品
			product_common(item,i);
		}else if(currentSort.equals("4")){
			//显示优惠卷
			counpon(item,i);
		}
		
	}
	/**
	 * 显示优惠卷列表的每一条
	 */
	private void counpon(CollectionItem item,int i){
		// Coupon row: name, content, start and end time, plus a logo slot that the image download
		// fills.
		if(viewArray!=null){
			viewArray[i]=activity.getLayoutInflater().inflate(R.layout.body_listitem_coupon, null);
			ImageView delete=(ImageView) viewArray[i].findViewById(R.id.delete);
			if(editOrfinish!=null){
				if(editOrfinish.getText().toString().equals(activity.getString(R.string.edit))){
					delete.setVisibility(View.GONE);
				}else {
					delete.setVisibility(View.VISIBLE);
				}
			}
			// Edit mode gives the icon deleteListener and its row as tag (isShowDelete), also for
			// rows that arrive while it is on; until then the icon is hidden.
			delete.setOnClickListener(this);
			if(imgViews!=null){
				imgViews[i]=(ImageView) viewArray[i].findViewById(R.id.img_logo);
			}
			
			TextView name=(TextView) viewArray[i].findViewById(R.id.text_view_name);
			TextView content=(TextView) viewArray[i].findViewById(R.id.text_view_content);
			TextView start_time=(TextView) viewArray[i].findViewById(R.id.text_view_from_time);
			TextView end_time=(TextView) viewArray[i].findViewById(R.id.text_view_to_time);
			
			name.setText(item.getName());
			start_time.setText(item.getStart_time());
			end_time.setText(item.getEnd_time());
			content.setText(item.getContent());
			// The row carries its item: onClick reads it to open the detail page, isDeleteItem
			// reads its id, and the image callback compares its image URL.
			viewArray[i].setTag(item);
			viewArray[i].setOnClickListener(this);
			if(layoutArray!=null&&layoutArray[layoutIndex]!=null){
				layoutArray[layoutIndex].addView(viewArray[i]);
			}
		}
		
	}
	/**
	 * 显示限时优惠列表的每一条
	 */
	private void seckill_special(CollectionItem item,int i){
		if(viewArray!=null){
			// Same row pattern as the coupon row, with extra price, status and discount fields.
			viewArray[i]=activity.getLayoutInflater().inflate(R.layout.body_listitem_seckill_special, null);
			ImageView delete=(ImageView) viewArray[i].findViewById(R.id.delete);
			if(editOrfinish!=null){
				if(editOrfinish.getText().toString().equals(activity.getString(R.string.edit))){
					delete.setVisibility(View.GONE);
				}else {
					delete.setVisibility(View.VISIBLE);
				}
			}
			delete.setOnClickListener(this);
			TextView name=(TextView) viewArray[i].findViewById(R.id.text_view_name);
			Tool.setShowOrUnShow(name, "", item.getName());
			TextView content=(TextView) viewArray[i].findViewById(R.id.text_view_content);
			Tool.setShowOrUnShow(content, "", item.getContent());
			TextView now_price=(TextView) viewArray[i].findViewById(R.id.now_price);
			Tool.setShowOrUnShow(now_price,activity.getString(R.string.now_price)+activity.getString(R.string.shit), item.getPrice());
			TextView original_price=(TextView) viewArray[i].findViewById(R.id.original_price);
			Tool.setShowOrUnShow(original_price, activity.getString(R.string.original_price)+activity.getString(R.string.shit),item.getOriginal_price());
			TextView time=(TextView) viewArray[i].findViewById(R.id.text_view_time);
			// Product type "2" shows the end time; every other type shows the start time.
			if(item.getProduct_type().equals("2")){
				// 限时抢购
				Tool.setShowOrUnShow(time, activity.getString(R.string.end_time),item.getEnd_time());
			}else {
				// 限时促销品
				Tool.setShowOrUnShow(time, activity.getString(R.string.start_time),item.getStart_time());
			}
			TextView state=(TextView) viewArray[i].findViewById(R.id.text_view_state);
			Tool.setShowOrUnShow(state, "", item.getStatus_descr());
			TextView on_sale=(TextView) viewArray[i].findViewById(R.id.text_view_onSale);
			// If no discount can be worked out from the two prices, the label is made INVISIBLE so
			// it still keeps its space in the layout.
			if(Tool.isNull(Tool.calculate_OnSale(item.getOriginal_price(),item.getPrice())))
			{
				on_sale.setVisibility(View.INVISIBLE);
			}else{
				Tool.setShowOrUnShow(on_sale, "", Tool.calculate_OnSale(item.getOriginal_price(),item.getPrice())+activity.getString(R.string.zhe));
			}
			if(imgViews!=null){
				imgViews[i]=(ImageView) viewArray[i].findViewById(R.id.img_logo);
			}
			viewArray[i].setTag(item);
			viewArray[i].setOnClickListener(this);
			if(layoutArray!=null&&layoutArray[layoutIndex]!=null){
				layoutArray[layoutIndex].addView(viewArray[i]);
			}
			
		}
	}
	/**
	 * 显示普通商品列表的每一条
	 */
	private void product_common(CollectionItem item,int i){
		if(viewArray!=null){
			// Plain product row with name, content and a single price.
			viewArray[i]=activity.getLayoutInflater().inflate(R.layout.body_listitem_product_common, null);
			ImageView delete=(ImageView) viewArray[i].findViewById(R.id.delete);
			if(editOrfinish!=null){
				if(editOrfinish.getText().toString().equals(activity.getString(R.string.edit))){
					delete.setVisibility(View.GONE);
				}else {
					delete.setVisibility(View.VISIBLE);
				}
			}
			delete.setOnClickListener(this);
			TextView name=(TextView) viewArray[i].findViewById(R.id.text_view_name);
			Tool.setShowOrUnShow(name, "", item.getName());
			TextView content=(TextView) viewArray[i].findViewById(R.id.text_view_content);
			Tool.setShowOrUnShow(content, "", item.getContent());
			TextView price=(TextView) viewArray[i].findViewById(R.id.price);
			Tool.setShowOrUnShow(price, activity.getString(R.string.shit), item.getPrice());
		
			if(imgViews!=null){
				imgViews[i]=(ImageView) viewArray[i].findViewById(R.id.img_logo);
			}
			viewArray[i].setTag(item);
			viewArray[i].setOnClickListener(this);
			if(layoutArray!=null&&layoutArray[layoutIndex]!=null){
				layoutArray[layoutIndex].addView(viewArray[i]);
			}
		}
	}
	/**
	 * 点击后退键的时候调用
	 */
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		// The body view is taken off its parent first, then every reference is dropped; row tags
		// are cleared and decoded bitmaps recycled. Because view is null afterwards, the next
		// show() sets up the edit button again.
		headParentView=null;
		view=null;
		layoutArray=null;
		page_other=null;
		imgViews=null;
		if(viewArray!=null){
			for(int i=0;i<viewArray.length;i++){
				if(viewArray[i]!=null){
					viewArray[i].setTag(null);
				}
				viewArray[i]=null;
			}
		}
		viewArray=null;
		if(bitmaps!=null){
			for(int i=0;i<bitmaps.length;i++){
				if(bitmaps[i]!=null){
					bitmaps[i].recycle();
				}
				bitmaps[i]=null;
			}
		}
	
	}
	
	/**
	 * 如果没有另外的要跳转，就显示标题文字
	 * @param title
	 */
	private void noOtherPageStyle(String title){
		// Used when no detail page can be built: the header is replaced by a plain text header
		// showing the title.
		super.removeAllView_Map();
		View view=activity.getLayoutInflater().inflate(R.layout.head_text, null);
			((TextView) view.findViewById(R.id.textview)).setText(title);

		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	/**
	 * 根据风格创建对应的页面
	 * @param style_id
	 * @param id
	 * @param title
	 */
	private void createOtherPage(String style_id,String id,String title){
		// Set before any request goes out, so NetResultInterface hands the next result to
		// page_other rather than to this list.
		isGoOtherPage=true;
		
		// Style ids that have their own fixed header get a page from createPage_Solid; all other
		// styles get a text header with the entry's title.
		if(Factory_Page.isSolid(style_id)){
			/**
			 * 如果有固定的横框，就创建固定的横框页面
			 */
			page_other=Factory_Page.createPage_Solid(style_id);
		}else{
			/**
			 * 没有固定的横框，就用显示标题的横框
			 */
			AbsHeadView headView=new Head_Text(title);
			page_other=Factory_Page.createPage_UnSolid(headView,style_id);
		}
		
		// The page is shown and its data requested only when it has a body view; otherwise the
		// title header and the unknown-style dialog are shown.
		if(page_other!=null&&page_other.getAbsBodyView()!=null){
			/**
			 * 有正常的页面，就显示并请求数据
			 */
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p=MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "",p);
		}else{
			//没有对应的风格
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
		
		/**
		 * 把页面加入标签组
		 */
		tagGroup.addPage(page_other);
	}
	
	/**
	 * 根据当前的标志来判断删除按钮是否显示
	 */
	private void isShowDelete(boolean isShow){

		// Visits every child of every tab area and skips children that have no view with the
		// delete id. Turning delete mode on tags each icon with its row so deleteListener can find
		// that row; turning it off clears the tag and hides the icon.
		if(layoutArray!=null&&editOrfinish!=null){
			if(isShow){
				editOrfinish.setText(activity.getString(R.string.finish));
				for(int i=0;i<layoutArray.length;i++){
					if(layoutArray[i]!=null){
						for(int j=0;j<layoutArray[i].getChildCount();j++){
							View item=layoutArray[i].getChildAt(j);
							View delete=item.findViewById(R.id.delete);
							if(delete!=null){
								delete.setVisibility(View.VISIBLE);
								delete.setTag(item);
								delete.setOnClickListener(deleteListener);
							}
						}
					}
				}
			}else {
				editOrfinish.setText(activity.getString(R.string.edit));
				for(int i=0;i<layoutArray.length;i++){
					if(layoutArray[i]!=null){
						for(int j=0;j<layoutArray[i].getChildCount();j++){
							View item=layoutArray[i].getChildAt(j);
							View delete=item.findViewById(R.id.delete);
							if(delete!=null){
								delete.setTag(null);
								delete.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * 显示视图
	 */
	public void show() {
		// Only the first show(), or the first after backMethod, creates the cache folder and wires
		// the edit button.
		if(view==null){
			if(file==null){
				file=new FileManager(".BizTwitter_package280"+File.separator+dirName);
				file.createDir(".BizTwitter_package280"+File.separator+dirName);
			}
			editOrfinish=(Button) headParentView.findViewById(R.id.rightbutton);
			editOrfinish.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Each click switches the mode according to the button's current text.
					String str=editOrfinish.getText().toString().trim();
					if(str.equals(activity.getString(R.string.edit))){
						isShowDelete(true);
					}else {
						isShowDelete(false);
					}
				}
			});
		}
		
		// Tabs are built only when the tag list exists and is not empty; otherwise a no-data view
		// is shown.
		if(GlobalAttribute.search_collectionTag!=null&&!GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().isEmpty()){
			view=activity.getLayoutInflater().inflate(R.layout.body_tab_collection, null);
			TabHost tabHost=(TabHost) view.findViewById(R.id.tabHost);
			tabHost.setup();
			// There are only four indicator layouts and four content areas, so the tag list may
			// have at most four entries.
			int []tagViewId={R.layout.tab_indicator_search_collection1,R.layout.tab_indicator_search_collection2,R.layout.tab_indicator_search_collection3,R.layout.tab_indicator_search_collection4};
			int []tagViewContentId={R.id.contentLayout1,R.id.contentLayout2,R.id.contentLayout3,R.id.contentLayout4};
			
			final View []tabs=new View[GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().size()];//创建Tab页面
			
			layoutArray=new LinearLayout[tabs.length];//每个标签对应一个主内容区域
			
			for(int i=0;i<tabs.length;i++){
				Search_CollectionItemTag item=(Search_CollectionItemTag) GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().get(i);
				tabs[i]=createTab(tagViewId[i], item.getName());//每个标签特殊的区域
				
				layoutArray[i]=(LinearLayout) view.findViewById(tagViewContentId[i]);//每个标签对应的数据的内容区域
				
				// The tab spec id and the indicator's tag are both the tag id, which lets the
				// change listener match them.
				tabHost.addTab(tabHost.newTabSpec(item.getId()).setContent(tagViewContentId[i]).setIndicator(tabs[i]));
				tabs[i].setTag(item.getId());
				// The first tab starts as current, which fits layoutIndex starting at 0.
				if(i==0){
					currentSort=item.getId();
				}
			}
			
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				// Highlights the chosen tab and makes it current. Data is requested only if its
				// area has no children, so a tab that was already loaded, or that shows a
				// placeholder, is not fetched again.
				public void onTabChanged(String tabId) {
				
					for(int i=0;i<tabs.length;i++){
					String id=(String) tabs[i].getTag();
					
					if(id.equals(tabId)){
						currentSort=id;
						layoutIndex=i;
						tabs[i].setBackgroundResource(R.drawable.subtaged);
						if(layoutArray[i].getChildCount()==0){
							
							SendTagButtonXml(id);
						}
					}else{
						tabs[i].setBackgroundResource(R.drawable.subtag);
					}
					}
				}
			});
			//发送网络请求的第一次数据
			 SendTagButtonXml(currentSort);
		}else{
			/**
			 * 空数据的时候，显示没数据的界面
			 */
			view=activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			TextView tv=(TextView) view.findViewById(R.id.nodata);
			tv.setText(R.string.nodata);
		}
		
		// Each show() returns the header button to edit mode and replaces the body views with this
		// one.
		if(view!=null){
			if(editOrfinish!=null){
				editOrfinish.setText(activity.getString(R.string.edit));
			}
			tagGroup.setVisibility(View.VISIBLE);
			super.removeAllView_Map();
			((RelativeLayout)bodyParentView).addView(view);
		}
		
		
	}
	/**
	 * The clicked icon's tag is the row view that isShowDelete stored on it.
	 */
	private View.OnClickListener deleteListener=new View.OnClickListener() {
		
		public void onClick(View v) {
			View tagView=(View) v.getTag();
			isDeleteItem(tagView);
		}
	};
	
	/**
	 * Asks for confirmation first. OK deletes the item from the local database by its id and
	 * removes the row from the current tab. If the tab is then empty, a no-data placeholder is
	 * added, which also stops the tab from fetching again.
	 */
	private void isDeleteItem(final View tagView){
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
		exitDialog.setTitle(R.string.Tip_Title);
		exitDialog.setMessage(activity.getString(R.string.isDelete)+"?");
		exitDialog.setCancelable(false);
		exitDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		
				CollectionItem item=(CollectionItem) tagView.getTag();
				Database_AddCollection db=new Database_AddCollection(activity, null, null, 3);
				db.deleteCollection(item.getId());
				dialog.cancel();

				layoutArray[layoutIndex].removeView(tagView);
				if(layoutArray[layoutIndex].getChildCount()==0){
					View view=activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
					TextView tv=(TextView) view.findViewById(R.id.nodata);
					tv.setText(R.string.nodata);
					layoutArray[layoutIndex].addView(view);
				}
			
				
			}
		
		});
		exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		exitDialog.create().show();
	}
	
	/**
	 * 访问网络，获取对应的实体
	 * @param sort
	 */
	private void SendTagButtonXml(String sort){
		// Clearing the flag sends the result to handle(). Column 0 of each stored record for this
		// sort is used as the id that is sent; the progress dialog opened here is closed in
		// NetResultInterface.
		isGoOtherPage=false;
		Database_AddCollection db=new Database_AddCollection(activity, null, null, 3);
		Vector<String []> temp=db.getItemFromSort(sort);
		String []ids=new String[temp.size()];
		for(int i=0;i<ids.length;i++){
			ids[i]=temp.get(i)[0];
		}
		CollectionNetWork style_Net=new CollectionNetWork(null, GlobalAttribute.url, this, ids,sort);

		NetConnection con=new NetConnection(this, style_Net, activity);
		con.execute(new String[]{GlobalAttribute.url});
		MyProgressDialog.showProgressDialog(activity, R.string.loading);
	}
	/**
	 * 创建标签按钮
	 */
	private View createTab(int viewId,String name){
		// Tab margins spread count buttons evenly across the screen: width 480, 3 tabs of 120
		// gives (480-360)/6 = 20 on each side, so 3*(120+20+20) = 480.
		int count=GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().size();
		View view=LayoutInflater.from(activity).inflate(viewId, null);
		Button button=(Button) view.findViewById(R.id.tabButton);
		button.setText(name);
		
		Bitmap sub_buttonbg=BitmapFactory.decodeResource(activity.getResources(), R.drawable.subtagbg);
		Bitmap sub_button=BitmapFactory.decodeResource(activity.getResources(), R.drawable.subtag);
		
		int button_width=sub_button.getWidth();
		int button_height=sub_button.getHeight();
		
		int marginLeftRight=(GlobalAttribute.ScreenWidth-count*button_width)/(count*2);
		// Centers the tab vertically in the bar image, e.g. (60-40)/2 = 10 above and below.
		int marginTopBottom=(sub_buttonbg.getHeight()-button_height)/2;
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(button_width, button_height);
		p.leftMargin=marginLeftRight;
		p.rightMargin=marginLeftRight;
		p.topMargin=marginTopBottom;
		p.bottomMargin=marginTopBottom;
		
		view.setLayoutParams(p);
		return view;
	}
	
	/**
	 * 网络请求成功后，回调的
	 */
	public void NetResultInterface(NetTask netTask) {
	
		// A null or ErrorCode result is dropped, but the progress dialog is closed in every case.
		Object obj=netTask.getResult();
		 if(obj!=null&&!(obj instanceof ErrorCode)){
			
			 if(isGoOtherPage){
				 /**
				  * 转到子页面，把数据交给子页面
				  */
				 	if(page_other!=null){
				 		page_other.setBaseEntity((BaseEntity)obj);
				 	}
				 	// After a detail page takes its data, the current sort and tab index go back
				 	// to "1" and 0.
				 	currentSort="1";
					layoutIndex=0;
				 
			 }else{
				 handle((BaseEntity)obj);
			 }
			 
			 
		 }
		 MyProgressDialog.closeProgressDialog();
	}
	/**
	 * 跳转到收藏项对应的页面
	 */
	public void onClick(View v) {
		// Every row carries its CollectionItem as tag, and that item's style id, id and name
		// choose and title the detail page.
		CollectionItem item=(CollectionItem) v.getTag();
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	/**
	 * 网络请求到的图片，下载完成回调的方法
	 */
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
	
		// Each downloaded icon is resized to 80 by 60 and saved to the cache folder under a name
		// taken from its path.
		if(bitmap!=null&&stype.equals(ListIcon)&&file!=null){
			Bitmap b=Tool.ResizeImage(bitmap, 80, 60);
			file.SaveFile(file.getFileName(picPath), b);
			// The image is used only if index id still holds a row whose item has this image URL,
			// so a download from an earlier list cannot land on a different row.
			boolean current=viewArray!=null&&id>=0&&id<viewArray.length&&viewArray[id]!=null
					&&viewArray[id].getTag() instanceof CollectionItem
					&&picPath!=null&&picPath.equals(((CollectionItem)viewArray[id].getTag()).getImg());
			if(current&&bitmaps!=null&&id<bitmaps.length){
				bitmaps[id]=b;
			}
			if(current&&imgViews!=null&&id<imgViews.length&&imgViews[id]!=null){
				imgViews[id].setImageBitmap(b);
			}
			
			
		}
		
	}

	/**
	 * Null before the first show() and after backMethod.
	 */
	public View getView() {
		return view;
	}

	

	

}
