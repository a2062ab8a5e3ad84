/*
 * Displays a growing list of rows, each with a title and an icon, and opens a child page when a
 * row is tapped. Each page given to handle() is appended to the adapter. A loader thread then
 * fills vecBitmap in row order, either from cached files or by requesting a download and waiting
 * on objLock until DownImageBackInterface appends the icon and notifies. Scrolling to the bottom
 * while idle requests the next page, and NetResultInterface uses isLoadNext to route each reply.
 * backMethod() releases everything and nulls objLock, which ends the loader's loop at its next
 * check.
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
import com.torbenix.parser.style_parser_1_1.imglist.ImgItem;
import com.torbenix.parser.style_parser_1_1.imglist.ImgList;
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
 * 图文列表样式 - 1001 
 * */
public class Body_ImgListView_Title extends AbsBodyView implements
	AdapterView.OnItemClickListener,DownLoadImageBackInterface,NetResultInterface,
	AbsListView.OnScrollListener{

	/**ListView */
	private ListView listView = null;

	/**ListAdapter*/
	private ListAdapter listAdapter = null;

	/**下载图标回调函数 - 用于区分下载的图片类型 */
	private final String ListIcon = "ListIcon";
	
	/**文件管理对象 */
	private String dirName = "1001";
	/**
	 * Created lazily in handleImgList over a cache folder named by dirName. Its file names are
	 * derived from image URLs, so icons saved once can be loaded from disk on later passes.
	 */
	private FileManager file = null;
	
	/**新页面对象 */
	private AbsPage page_other = null;
	
	/**图片集 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * Monitor shared by the loader thread and DownImageBackInterface. The loader waits on it after
	 * each download request, and the callback notifies it once that icon is appended. When
	 * backMethod sets it to null, handleImgList starts no new loader.
	 */
	private Object objLock = new Object();
	
	/**The most recently started loader thread; the next page's loader waits for it to finish. */
	private Thread loaderThread = null;
	
	/**是否滑动到列表底部 */
	private boolean isRefreshFoot;
	
	/**是否加载下一页 */
	private boolean isLoadNext = true;
	
	/**页数参数 */
	private String pageFlag = null;
	/**
	 * pid and styleId come from the last page received and are sent with the next-page request; a
	 * null styleId disables paging.
	 */
	private String pid = null;
	private String styleId = null;
	
	/**
	 * Number of the last page requested, with the first page counted as 1. The first scroll to the
	 * bottom therefore asks for "2", and a failed request steps it back.
	 */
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
		objLock = null;
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		
		if(baseEntity != null && baseEntity instanceof ImgList)
			handleImgList((ImgList)baseEntity);
		else
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
	}

	/**
	 * 处理图文列表样式
	 * @param imgList 图文列表数据
	 * */
	private void handleImgList(final ImgList imgList){
		
		/**有数据 */
		if(!imgList.getImgItem().isEmpty()){
			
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
				// The monitor and the previous loader are captured now, so this thread locks and
				// joins the ones that were current when this page arrived.
				final FileManager f = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				final Object lock = objLock;
				final Thread prev = loaderThread;
				Thread t = loaderThread = new Thread(new Runnable(){

					@Override
					public void run() {
						
						// Item indices restart at 0 for every page, while vecBitmap keeps growing
						// across pages, so later pages append after the earlier bitmaps.
						// Waits for the previous page's loader, so bitmaps are appended page by page.
						if(prev != null){
							try{
								prev.join();
							}catch(InterruptedException e){}
						}
						// Testing objLock on each pass lets backMethod end the loop between items.
						for(int i=0;imgList!=null && objLock != null && i<imgList.getImgItem().size();i++){
							
							final String url = imgList.getImgItem().get(i).getImg();
							// An empty URL still adds a null entry, so vecBitmap position i keeps
							// matching adapter row i.
							if(Tool.isNull(url))
								bitmaps.add(null);
							if(! Tool.isNull(url)){
								
								String fileName = f.getFileName(url);
								
								// wait() releases the monitor so DownImageBackInterface can take
								// it, append the icon and notify. For example, if item 0 is cached
								// and item 1 is not, item 0's bitmap is added at once. Item 1's
								// download is then requested and the loop blocks until the
								// callback has added it. Item 2 is reached only after that.
								synchronized (lock) {
									
									try{
										/**文件存在,直接传入手机 */
										if(file != null && file.isFileExist(fileName))
											vecBitmap.add(file.loadFile(fileName, false));
										else{
											
											/**没有文件,向服务器下载 */
											SendXml.sendDownLoadImg(ListIcon, url, Body_ImgListView_Title.this,
													activity, i);
											try{
												objLock.wait();
											}catch(Exception e){}
										}
									}catch(Exception e){}
								}
							}
						}
						
						/**数据加载完成--主界面缩略图显示完整后--通知UI线程 */
						final ListView lv = listView;
						if(lv != null) lv.post(new Runnable(){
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
				// Rows are added just after the loader starts, so titles appear at once. Icons
				// fill in as vecBitmap grows, and rows past its end show no image.
				listAdapter.addImgItem(imgList);
				listAdapter.notifyDataSetChanged();
			}
		}else
			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		/**记录下一页需要的参数 */
		pageFlag = imgList.getPageFlag();
		pid = imgList.getPid();
		styleId = imgList.getStyleId();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		/**显示新页面 */
		ImgItem imgItem = listAdapter.vec.get(position);
		// Adapter rows map one-to-one to vec, so position indexes it directly. The row's style ID,
		// ID and name select the child page and give its title.
		createOtherPage(imgItem.getItem_style_id(), imgItem.getId(), imgItem.getName());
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
		
		if(page_other != null && page_other.getAbsBodyView() != null){
			
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			// The reply arrives in NetResultInterface while isLoadNext is true, so it is handed to
			// page_other. An empty string is sent where paging sends a page number.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					id, style_id, activity, "", p);
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
	/**下载图片回调成功&失败都会执行 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		
		// The loader thread is notified at the end, after the bitmap is appended, so it resumes
		// even when the download failed or the type does not match.
		
		if(stype.equals(ListIcon) && file != null && listAdapter != null){
			
			// A successful download is shrunk to 25 by 25 and saved under the name derived from
			// its path, so the loader finds it on disk next time. A failed one appends null, which
			// keeps rows aligned.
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
		
		if(objLock != null){
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}

	/**
	 * 处理分页数据
	 * */
	@Override
	public void NetResultInterface(NetTask netTask) {
		
		// A reply that arrives while isLoadNext is false answers a next-page request; any other
		// reply is data for the child page opened from a row.
		Object obj = netTask.getResult();
		if(obj != null && ! (obj instanceof ErrorCode)){
			
			// 处理ImgList
			if(!isLoadNext){
				handle((BaseEntity)obj);
				// Re-enables paging after a successful page. A failed page request re-enables it
				// below and steps the page number back.
				isLoadNext = true;
			}else{
				if(page_other != null)
					page_other.setBaseEntity((BaseEntity)obj);
			}
		}else if(!isLoadNext){
			pagNum --;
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

		// A page is requested only when scrolling has stopped at the bottom, a style ID and a next
		// page exist, and no page request is pending.
		if(scrollState ==SCROLL_STATE_IDLE && isRefreshFoot 
				&& !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag) && isLoadNext){
			pagNum ++;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					pid, styleId, activity, pagNum+"", p);
			// Cleared until the reply arrives, so further scrolling sends no second request and
			// the reply is treated as a page.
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

		private Vector<ImgItem> vec = new Vector<ImgItem>();
		
		public void addImgItem(ImgList imgList){
			for(int i=0;i<imgList.getImgItem().size();i++)
				vec.add(imgList.getImgItem().get(i));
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
									.inflate(R.layout.body_listitem_img_categorytitle, null);
			
			/**获取控件 */
			TextView text = (TextView)convertView.findViewById(R.id.text_view);
			ImageView  img = (ImageView)convertView.findViewById(R.id.img_logo);
			
			/**显示文本名称 */
			text.setText(vec.get(position).getName());
			
			// Guards against rows whose image has not loaded yet. A recycled convertView is cleared
			// in that case.
			if(vecBitmap != null && position<vecBitmap.size() && vecBitmap.get(position) != null)
				img.setImageBitmap(vecBitmap.get(position));
			else
				img.setImageDrawable(null);
			
			return convertView;
		}
	}
}
