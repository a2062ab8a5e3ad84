/*
 * Shows a strip of item images with the selected item's name, fills in each image from a local
 * cache directory or by download on a worker thread, and opens a new page when an item is clicked.
 * show() creates the FileManager and inflates the layout. handle() fills HotGoodsView with
 * placeholder bitmaps and names, then starts the worker that replaces each placeholder. The worker
 * and DownImageBackInterface share lock: the worker sends one download and waits, and the callback
 * notifies it, then resizes, saves and shows the bitmap. ClickItem builds page_other, and
 * NetResultInterface passes it the reply.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.vancl.VanclItem;
import com.torbenix.parser.style_parser_1_1.vancl.VanclList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;
import com.torbenix.ui.view.vanclview.HotGoodsView;
import com.torbenix.ui.view.vanclview.OnClickItemLinstener;
import com.torbenix.ui.view.vanclview.OnSelectItemLinstener;

import java.io.File;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_Vancel extends AbsBodyView implements
		DownLoadImageBackInterface, OnSelectItemLinstener, OnClickItemLinstener, NetResultInterface{


	/**
	 * Root view inflated from body_vancel; null after backMethod.
	 */
	private View view = null;

	/**
	 * Tag sent with each download; the callback accepts only bitmaps carrying it.
	 */
	private final String ListIcon = "ListIcon";
	
	private String dirName = "1007";
	
	/**
	 * Cache of downloaded images, created in show(). The worker rechecks it because backMethod
	 * sets it to null.
	 */
	private FileManager file = null;

	private HotGoodsView vanclView = null;

	private TextView name = null;

	/**
	 * Item names by index, read by OnSelect to update the name label.
	 */
	private String[] texts = null;

	private AbsPage page_other = null;
	
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);

		headParentView = null;
		view = null;
		file = null;
		if(vanclView != null){
			// Bitmaps held by the view are released before the references are dropped.
			vanclView.gc_Bitmap();
		}
		vanclView = null;
		name = null;
		texts = null;
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null && baseEntity instanceof VanclList) {
			handleVanclList(baseEntity);
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Monitor that pairs each download sent by the worker with its callback.
	 */
	private Object lock = new Object();
	
	/**
	 * name is used without a null check, so show() must run before a non-empty list is handled.
	 */
	private void handleVanclList(BaseEntity baseEntity) {
		final VanclList list = (VanclList) baseEntity;

		if (!list.getVanclItem().isEmpty()) {
			Bitmap vancl_wait = BitmapFactory.decodeResource(activity
					.getResources(), R.drawable.vancel_wait);

			// The placeholder is resized to the first two values of Tool.VanclScale whenever it
			// returns an array.
			if (Tool.VanclScale() != null) {
				vancl_wait = Tool.ResizeImage_Vancl(vancl_wait, Tool
						.VanclScale()[0], Tool.VanclScale()[1]);
			}

			// Gives one name and one placeholder per item. For example, 3 items give 3 names and 3
			// copies of the same placeholder, and the label starts with the first name.
			texts = new String[list.getVanclItem().size()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = ((VanclItem) list.getVanclItem().get(i)).getName();
				if (i == 0) {
					name.setText(texts[0]);
				}
				if (vanclView != null) {
					vanclView.addBitmap(vancl_wait);
				}
			}

			if (vanclView != null) {
				vanclView.setText(texts);
				vanclView.invalidate();
			}

			if(lock != null){
				// Loads the item images one at a time: cached files directly, others by download, waiting for each callback
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < list.getVanclItem().size(); i++) {
							String url = ((VanclItem) list.getVanclItem().get(i)).getImg();
							// Items with an empty image url, or any reached after file is cleared,
							// keep their placeholder.
							if (file != null && !Tool.isNull(url)) {
								String fileName = file.getFileName(url);
								synchronized (lock) {
									try {
										if (file != null
												&& file.isFileExist(fileName)) {
											vanclView
													.setPositionBitmap(
															i,
															file
																	.loadFile(
																			fileName,
																			false));
										} else {
												// Index i is passed as the id so the callback places
												// the bitmap at position i.
												SendXml.sendDownLoadImg(
														ListIcon, url,
														Body_Vancel.this,
														activity, i);
												// Waiting releases lock until DownImageBackInterface
												// notifies, so at most one download is pending.
												lock.wait();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						
						if(vanclView != null){
							// The final redraw is posted to the view's own thread instead of being
							// run on the worker.
							vanclView.post(new Runnable() {
								
								@Override
								public void run() {
									vanclView.invalidate();
								}
							});
						}
						
					}
				});
				thread.start();
			}
			

			if (vanclView != null) {
				// The list is handed over so ClickItem receives it back as obj.
				vanclView.setOnClickItemLinstener(this, list);
			}

		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void show() {
		if (view == null) {
			if(file == null){
				// The same relative path is given to the constructor and to createDir.
				file = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}
			view = activity.getLayoutInflater().inflate(R.layout.body_vancel,
					null);
			name = (TextView) view.findViewById(R.id.text);
			vanclView = (HotGoodsView) view.findViewById(R.id.vancl_view);
			vanclView.setOnSelectItemLinstener(this);
		}
		this.tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// Notify comes first, so the worker moves to the next item even when the bitmap is null or
		// the view is gone.
		if(lock != null){
			synchronized(lock){
				lock.notify();
			}
		}
		if (bitmap != null && stype.equals(ListIcon) && file != null
				&& vanclView != null) {
			// Downloads are resized like the placeholder before saving, so cached files load at
			// display size without another resize.
			if (Tool.VanclScale() != null) {
				bitmap = Tool.ResizeImage_Vancl(bitmap, Tool.VanclScale()[0],
						Tool.VanclScale()[1]);
			}
			file.SaveFile(file.getFileName(picPath), bitmap);
			vanclView.setPositionBitmap(id, bitmap);
			vanclView.invalidate();
		}
	}

	@Override
	public void OnSelect(int index) {

		// Out-of-range indexes are ignored: with 3 names, index 3 leaves the label as it is.
		if (texts != null && index < texts.length) {
			if (texts[index] != null) {
				name.setText(texts[index]);
			}
		}

	}
	
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Builds a Factory_Page page for the clicked item. When it has a body view, it is wired to
	 * this view's containers and tagGroup, shown, and its content requested. Otherwise the header
	 * shows the title with the unknown-style dialog.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			// 启动进度条
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					id, style_id, activity, "", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void ClickItem(Object obj, int index) {
		// obj is the list given to setOnClickItemLinstener, and index selects its item.
		if (obj != null) {
			VanclList list = (VanclList) obj;
			VanclItem item = (VanclItem) list.getVanclItem().get(index);
			createOtherPage(item.getItem_style_id(),item.getId(),item.getName());
		}
	}
	
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Every non-error reply is content for page_other, since this view requests nothing else
		// through this callback.
		if (obj != null && !(obj instanceof ErrorCode)) {
				page_other.setBaseEntity((BaseEntity) obj);
		}
		// 关闭进度条
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public View getView() {
		return view;
	}
	
}
