/*
 * Displays a growing list of rows, each with an icon, a name and a content text, and opens a child
 * page when a row is tapped. Each page given to handle() is appended to the adapter. A loader
 * thread fills vecBitmap in row order, either reading cached files or requesting a download and
 * waiting on objLock until DownImageBackInterface appends the icon and notifies. Scrolling to the
 * bottom while idle asks for the next page, and NetResultInterface uses isLoadNext to route each
 * reply. backMethod() releases everything and wakes a waiting loader so it can leave its loop.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.imglistcontent.ImgItem_Content;
import com.torbenix.parser.style_parser_1_1.imglistcontent.ImgList_Content;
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
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/**
 * 图文列表样式 - 1002 
 * */
public class Body_ImgListView_TitleContent extends AbsBodyView implements
	DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface,
	AbsListView.OnScrollListener{

	/**ListView */
	private ListView listView = null;

	/**ListAdapter*/
	private ListAdapter listAdapter = null;

	/**下载图标回调函数 - 用于区分下载的图片类型 */
	private final String ListIcon = "ListIcon";
	
	/**文件管理对象 */
	private String dirName = "1002";
	/**
	 * Created lazily over a cache folder under the same root as Body_ImgListView_Title, with its
	 * own dirName subfolder.
	 */
	private FileManager file = null;
	
	/**新页面对象 */
	private AbsPage page_other = null;
	
	/**图片集 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * Monitor shared by the loader thread and the download callback; a null value tells the loader
	 * to stop.
	 */
	private Object objLock = new Object();
	
	/**是否滑动到列表底部 */
	private boolean isRefreshFoot;
	
	/**是否加载下一页 */
	private boolean isLoadNext = true;
	
	/**页数参数 */
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	
	private int pagNum = 1;
	
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(listView);
		headParentView = null;
		listView = null;
		if(listAdapter != null)
			listAdapter.vec.clear();
		listAdapter = null;
		file = null;
		page_other = null;
		if(vecBitmap != null){
			for(int i=0;i<vecBitmap.size();i++)
				if(vecBitmap.get(i) != null)
					vecBitmap.get(i).recycle();
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag = null;
		pid = null;
		styleId = null;
		// The monitor is kept in a local so it can still be locked after the field is cleared.
		// notifyAll wakes a loader blocked in wait(), and on its next locked pass that loader sees
		// objLock is null and breaks.
		Object lock = objLock;
		if(lock != null){
			synchronized (lock) {
				objLock = null;
				lock.notifyAll();
			}
		}
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		
		// A null entity shows the unknown-style dialog; a non-null entity of any other type is
		// ignored.
		if(baseEntity != null){
			if(baseEntity instanceof ImgList_Content)
				handleImgList_Content((ImgList_Content)baseEntity);
		}else
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
	}
	
	/**
	 * 处理图文列表样式
	 * @param list 图文列表数据
	 * */
	private void handleImgList_Content(final ImgList_Content list){
		
		/**有数据 */
		if(!list.getImgItem_Content().isEmpty()){
			
			/**创建ListAdapter - 显示分类列表*/
			if(listAdapter == null){
				listAdapter = new ListAdapter();
				if(listView != null)
					listView.setAdapter(listAdapter);
			}
			
			/**创建文件对象 */
			if(file == null){
				file = new FileManager(".BizTwitter_package280" + File.separator +dirName);
				file.createDir((".BizTwitter_package280" + File.separator +dirName));
			}
			
			/**创建图片集对象 */
			if(vecBitmap == null)
				vecBitmap = new Vector<Bitmap>();
			
			/**多线程下载图片--失败的图片向服务器下载 */
			if(objLock != null){
				// The lock and file manager are captured, so the thread keeps using the ones in
				// effect now even after backMethod clears the fields.
				final Object lock = objLock;
				final FileManager fileMgr = file;
				Thread t = new Thread(new Runnable(){

					@Override
					public void run() {
						
						for(int i=0;list!=null && i<list.getImgItem_Content().size();i++){
							
							final String url = list.getImgItem_Content().get(i).getImg();
							if(! Tool.isNull(url)){
								
								String fileName = fileMgr.getFileName(url);
								
								synchronized (lock) {
									
									// Checked while holding the lock, so once backMethod has
									// cleared objLock no further item is loaded or requested.
									if(objLock == null)
										break;
									// If item 0 is cached and item 1 is not, item 0's bitmap is
									// added at once. Item 1's download is then requested and
									// wait() releases the lock until the callback has appended it
									// and notified. Only then does the loop reach item 2, which
									// keeps vecBitmap in row order.
									try{
										/**文件存在,直接传入手机 */
										if(fileMgr.isFileExist(fileName))
											vecBitmap.add(fileMgr.loadFile(fileName, false));
										else{
											
											/**没有文件,向服务器下载 */
											SendXml.sendDownLoadImg(ListIcon, url, Body_ImgListView_TitleContent.this,
													activity, i);
											try{
												lock.wait();
											}catch(Exception e){}
										}
									}catch(Exception e){}
								}
							}else{
								// An empty URL adds a null placeholder, so vecBitmap position i
								// stays aligned with adapter row i.
								try{
									vecBitmap.add(null);
								}catch(Exception e){}
							}
						}
						
						/**数据加载完成--主界面缩略图显示完整后--通知UI线程 */
						ListView lv = listView;
						// Adapter changes are posted to the ListView so they run on the UI thread.
						if(lv != null)
						lv.post(new Runnable(){
							@Override
							public void run() {
								if(listAdapter != null)
									listAdapter.notifyDataSetChanged();
							}
						});
						
					}
				});
				t.start();	
			}
			
			/**为listAdapter 赋值 */
			if(listAdapter != null){
				// Rows are added just after the loader starts, so text appears at once and icons
				// arrive as vecBitmap grows.
				listAdapter.addImgItem_Content(list);
				listAdapter.notifyDataSetChanged();
			}
		}else
			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		/**记录下一页需要的参数 */
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}
	
	@Override
	public void show() {
		
		if(listView == null){
			listView = (ListView)activity.getLayoutInflater().inflate(R.layout.body_listview,null);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		
		/**显示Button组的宫格 */
		tagGroup.setVisibility(View.VISIBLE);
		
		/**移除当前显示页面 */
		super.removeAllView_Map();
		
		/**显示listView */
		((RelativeLayout)bodyParentView).addView(listView);
	}
	
	/**
	 * 跳转样式没有样式 - 显示提示
	 * @param title 标题栏要显示的字符串
	 * */
	private void noOtherPageStyle(String title){
		
		super.removeAllView_Map();
		
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,null);
		TextView textView = (TextView)view.findViewById(R.id.textview);
		textView.setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**下载图片回调成功&失败都会执行 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		
		// A successful download is shrunk to 25 by 25 and saved under the name derived from its
		// path, so the loader reads it from disk next time. A failed one appends null, which keeps
		// rows aligned.
		if(stype.equals(ListIcon) && file != null && listAdapter != null){
			
			Bitmap b = null;
			if(bitmap != null){
				b = Tool.ResizeImage(bitmap ,25,25);
				file.SaveFile(file.getFileName(picPath), b);
			}
		
			if(vecBitmap != null)
				vecBitmap.add(b);
			
			// 更新图片到列表显示
			listAdapter.notifyDataSetChanged();
		}
		
		// The loader is notified after each callback, stored icon or not, so it moves on to the
		// next item. This step is skipped once backMethod has cleared objLock.
		if(objLock != null){
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}
	
	/**
	 * 创建下一级页面
	 * @param style_id 跳转下一级页面的样式ID
	 * @param id 跳转下级页面数据的ID
	 * @param title 跳转页面标题
	 * */
	private void createOtherPage(String style_id,String id,String title){
		
		if(Factory_Page.isSolid(style_id))
			page_other = Factory_Page.createPage_Solid(style_id);
		else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		
		// The new page is shown only if the factory built a body view for it. Otherwise the row
		// title is shown as a plain header with the unknown-style dialog.
		if(page_other != null && page_other.getAbsBodyView() != null){
			
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			// An empty string is sent where paging sends a page number. The reply arrives while
			// isLoadNext is true, so it goes to page_other.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					id, style_id, activity, "", p);
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		/**显示新页面 */
		ImgItem_Content item_Content = listAdapter.vec.get(position);
		// getItem returns null, so the row is read straight from the adapter's vector by position.
		createOtherPage(item_Content.getItem_style_id(), item_Content.getId(), item_Content.getName());
	}

	/**
	 * 处理分页数据
	 * */
	@Override
	public void NetResultInterface(NetTask netTask) {
		
		// A reply while isLoadNext is false is a next page of this list; otherwise it is the child
		// page's data. On a next-page error, isLoadNext is reset so the page can be requested again.
		Object obj = netTask.getResult();
		if(obj != null && ! (obj instanceof ErrorCode)){
			
			// 处理ImgList_Content
			if(!isLoadNext){
				handle((BaseEntity)obj);
				isLoadNext = true;
			}else{
				if(page_other != null)
					page_other.setBaseEntity((BaseEntity)obj);
			}
		}else if(!isLoadNext){
			pagNum--;
			isLoadNext = true;
		}
		
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The bottom is reached when the first visible index plus the visible count equals the
		// total; for example, 10 + 5 with 15 rows.
		if(firstVisibleItem+visibleItemCount == totalItemCount)
			isRefreshFoot = true;
		else
			isRefreshFoot = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A page is requested only when scrolling stops at the bottom, a style ID and a next page
		// exist, and no page request is pending.
		if(scrollState ==SCROLL_STATE_IDLE && isRefreshFoot 
				&& !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag) && isLoadNext){
			pagNum ++;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					pid, styleId, activity, pagNum+"", p);
			// Cleared until the reply arrives, so repeated scrolling cannot send a second request.
			isLoadNext = false;
		}
	}
	
	@Override
	public View getView() {
		return listView;
	}
	
	/**
	 * 自定义ListAdapter - 显示分类列表
	 * */
	private class ListAdapter extends BaseAdapter{

		private Vector<ImgItem_Content> vec = new Vector<ImgItem_Content>();
		
		public void addImgItem_Content(ImgList_Content list){
			for(int i=0;i<list.getImgItem_Content().size();i++)
				vec.add(list.getImgItem_Content().get(i));
		}
		
		@Override
		public int getCount() {
			return vec.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null)
				convertView = activity.getLayoutInflater()
									.inflate(R.layout.body_listitem_img_categorycontent, null);
			
			/**获取控件 */
			ImageView  img = (ImageView)convertView.findViewById(R.id.img_logo);
			TextView textName = (TextView)convertView.findViewById(R.id.text_view_name);
			TextView textContent = (TextView)convertView.findViewById(R.id.text_view_content);
			
			/**显示文本名称 */
			textName.setText(vec.get(position).getName());
			String str = vec.get(position).getContent();
			textContent.setText(str);
			// The icon is set only once the loader or callback has stored a bitmap at this row's
			// position.
			if(vecBitmap != null && position<vecBitmap.size() && vecBitmap.get(position) != null)
				img.setImageBitmap(vecBitmap.get(position));
			
			return convertView;
		}
		
	}
}
