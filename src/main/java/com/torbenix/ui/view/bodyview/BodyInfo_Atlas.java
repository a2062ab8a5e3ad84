/*
 * Shows one atlas entity as a swipeable image gallery, with its title and text in a sliding drawer
 * and buttons to share, save, collect and comment. show() inflates the layout once and wires the
 * listeners, and handle() then receives either an AtlasInfo, which fills the screen, or a Comment,
 * which opens a browser page. Images come from a local cache folder or are requested for download.
 * Each download result is written back by its index into the bitmaps and SaveImgName arrays, which
 * the adapter and the save button also read. downLoadImg posts to gallery, so show() must run
 * before the first AtlasInfo arrives, and backMethod() tears everything down again.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.style_parser_1_1.atlasinfo.AtlasInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;

import java.io.File;
import java.io.FileNotFoundException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/**
 * One instance is its own listener for image downloads, gallery selection, drawer open and close,
 * button clicks and network results.
 */
public class BodyInfo_Atlas extends AbsBodyView implements DownLoadImageBackInterface,AdapterView.OnItemSelectedListener,SlidingDrawer.OnDrawerOpenListener,SlidingDrawer.OnDrawerCloseListener,View.OnClickListener,NetResultInterface {
	private View view = null;
	private Gallery gallery = null;
	/**
	 * file is the dot-prefixed cache folder that downloads are written to and read back from.
	 * saveImg is the folder the save button copies the current image into.
	 */
	private FileManager file = null,saveImg = null;
	/**
	 * itemImg tags every download request so DownImageBackInterface accepts only its own results.
	 * dirName is the subfolder used under both roots.
	 */
	private String itemImg = "itemImg", dirName = "3004";
	private GalleryAdapter galleryAdapter = null;
	private TextView albumName = null, content = null;
	private TextView title = null;
	/**
	 * Parallel to SaveImgName and to info.getImgUrl(): slot i holds image i, or null while it is
	 * still downloading or its URL is empty.
	 */
	private Bitmap[] bitmaps = null;
	private SlidingDrawer slidingDrawer = null;
	private ImageView arrowImg = null;
	/**
	 * Gallery position last reported by onItemSelected; the save button reads bitmaps and
	 * SaveImgName at this index.
	 */
	private int SaveImgIndex = 0;
	private String[] SaveImgName = null;
	private Button collection = null;
	private AtlasInfo info = null;
	private Button rightCommentButton = null;
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		headParentView = null;
		view = null;
		gallery = null;
		collection = null;
		file = null;
		galleryAdapter = null;
		albumName = null;
		content = null;
		if(bitmaps != null){
			for(int i =0; i < bitmaps.length; i++){
				if(bitmaps[i]!=null){
					bitmaps[i].recycle();
				}
				bitmaps[i]=null;
			}
			
		}
		bitmaps = null;
		slidingDrawer = null;
		arrowImg = null;
		saveImg = null;
		if(info!=null&&info.getImgUrl()!=null){
		info.getImgUrl().clear();}
		info=null;
		SaveImgName = null;
		rightCommentButton = null;
	}

	@Override
	public void handle(BaseEntity base) {
		// A null entity is treated as an unrecognised style, and the same dialog is shown as for
		// an atlas with no images.
		if (base != null) {
			if (base instanceof AtlasInfo) {
				info = (AtlasInfo) base;
				handleAtalsInfo();
			}
			else if(base instanceof Comment){
				Comment c = (Comment)base;
				handleComment(c);
			}
			
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	private void handleComment(Comment c){
		if(!Tool.isNull(c.getUrl())){
			OpenBody_Browser(c.getUrl());
		}
	}
	private void OpenBody_Browser(String url){
		// Builds a new page sharing this view's parents and tagGroup, gives it the comment URL and
		// this atlas id, shows it, then adds it to tagGroup.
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
	private void handleAtalsInfo(){
		// An atlas with an empty URL list gets the unknown-style dialog, and none of the views are
		// filled.
		if (!info.getImgUrl().isEmpty()) {
			downLoadImg(info);
			if (galleryAdapter == null) {
				galleryAdapter = new GalleryAdapter();
			}
			if (albumName != null) {
				albumName.setText(info.getTitle());
			}
			if (content != null) {
				content.setText(info.getContent());
			}
			if (galleryAdapter != null) {
				// The adapter's count comes from this info, so it is attached before setAdapter
				// and before the refresh.
				galleryAdapter.addAtlasInfo(info);
			}
			if (gallery != null && galleryAdapter != null) {
				gallery.setAdapter(galleryAdapter);
			}
			if (galleryAdapter != null) {
				galleryAdapter.notifyDataSetChanged();
			}
			// Header text view that onItemSelected fills with the position counter.
			title = (TextView)headParentView.findViewById(R.id.textview);
			Database_AddCollection db = new Database_AddCollection(activity,null, null, 3);
			
			// 设置其他信息
			if (info != null) {
				// The button text is chosen from a database lookup of the atlas id, and onClick
				// later reads that text back to decide whether to save or delete.
				if (db.isExistSameItem(info.getId())) {
					if(collection != null){
						collection.setText(R.string.cancel_collection);
					}
				}else {
					if(collection != null){
						collection.setText(R.string.collection);
					}
					
				}	
			}
			if(rightCommentButton != null){
				if(!Tool.isNull(info.getCommentCount())){
					// For example, a comment count of "12" gives "(12)" followed by the localised
					// word for comment.
					rightCommentButton.setText("("+info.getCommentCount()+")"+activity.getString(R.string.comment));	
				}
			}
		}else{
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	private void downLoadImg(AtlasInfo info) {
		// Both folders are created only once, on the first atlas handled.
		if (file == null) {
			file = new FileManager(".BizTwitter_package280" + File.separator
					+ dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}
		if (saveImg == null) {
			saveImg = new FileManager("BizTwitter_package280" + File.separator
					+ dirName);
			saveImg.createDir("BizTwitter_package280" + File.separator + dirName);
		}
		// Arrays are re-sized to the URL count on every call, so indexes always line up with
		// info.getImgUrl().
		bitmaps = new Bitmap[info.getImgUrl().size()];
		SaveImgName = new String[info.getImgUrl().size()];
		
		for (int i = 0; i < info.getImgUrl().size(); i++) {
			
			String url = (String) info.getImgUrl().get(i);
			if (!Tool.isNull(url)) {
				String fileName = file.getFileName(url);
				
				// A cached file is loaded directly. Otherwise a download is sent with index i as
				// its id, so the callback fills the right slot.
				if (file != null && file.isFileExist(fileName)) {
					try {
						bitmaps[i] = file.loadFile(fileName, false);
					} catch (FileNotFoundException e) {
						// If the cached file cannot be opened, the image is downloaded instead,
						// and the cached name is still recorded below.
						SendXml.sendDownLoadImg(itemImg, url, this, activity, i);
					}
					SaveImgName[i] = fileName;
				} else {
					SendXml.sendDownLoadImg(itemImg, url, this, activity, i);
				}
			}
		}
		
		// The refresh is posted to the gallery's queue, so it runs on the UI thread after the
		// current work.
		gallery.post(new Runnable() {

			@Override
			public void run() {
				galleryAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void show() {
		// The view is inflated and wired only once and then reused on later show() calls.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_atlas, null);
			gallery = (Gallery) view.findViewById(R.id.photoview_gallery);
			gallery.setOnItemSelectedListener(this);
			slidingDrawer = (SlidingDrawer) view
					.findViewById(R.id.slidingdrawer);
			slidingDrawer.setOnDrawerOpenListener(this);
			slidingDrawer.setOnDrawerCloseListener(this);
			albumName = (TextView) slidingDrawer.findViewById(R.id.albumName);
			content = (TextView) slidingDrawer.findViewById(R.id.content);
			arrowImg = (ImageView) slidingDrawer.findViewById(R.id.arrowImg);
			Button share = (Button) view.findViewById(R.id.shareButton);
			share.setOnClickListener(this);
			Button saveButton = (Button) view.findViewById(R.id.saveButton);
			saveButton.setOnClickListener(this);
			collection = (Button) view.findViewById(R.id.collectionButton);
			collection.setOnClickListener(this);
			rightCommentButton  = (Button)headParentView.findViewById(R.id.comment);
			if(GlobalAttribute.isComment){
				rightCommentButton.setOnClickListener(this);
			}else{
				// INVISIBLE hides the comment button but keeps its space in the header layout.
				rightCommentButton.setVisibility(View.INVISIBLE);
			}
		}
		tagGroup.setVisibility(View.GONE);
		// Other views are cleared from the body before this view is added.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		if (bitmap != null && stype.equals(itemImg) && file != null
				&& galleryAdapter != null) {
			// The resized copy, not the original bitmap, is both cached and shown. It is saved
			// under the name derived from picPath, so a later downLoadImg finds it through
			// isFileExist.
			Bitmap b = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth,
					GlobalAttribute.ScreenHeight);
			file.SaveFile(file.getFileName(picPath), b);
			if (bitmaps != null) {
				bitmaps[id] = b;
			}
			if (SaveImgName != null) {
				SaveImgName[id] = file.getFileName(picPath);
			}
			galleryAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (galleryAdapter != null) {
			if (title != null) {
				// For example, position 0 in a five-image atlas shows "1/5".
				title.setText((position + 1) + "/" + galleryAdapter.getCount());
			}
			SaveImgIndex = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Draws one page per URL in the atlas. A slot with no bitmap shows the pic_wait3 placeholder
	 * until its download arrives and the adapter is refreshed.
	 */
	private class GalleryAdapter extends BaseAdapter {
		private AtlasInfo info = null;

		public void addAtlasInfo(AtlasInfo info) {
			this.info = info;
		}

		@Override
		public int getCount() {
			return info.getImgUrl().size();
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
			if (convertView == null) {
				// A recycled convertView is reused, and only a missing one is inflated.
				convertView = activity.getLayoutInflater().inflate(
						R.layout.imageview, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (bitmaps != null && bitmaps[position] != null) {
				img.setImageBitmap(bitmaps[position]);
			} else {
				img.setImageResource(R.drawable.pic_wait3);
			}
			return convertView;
		}

	}

	@Override
	public void onDrawerClosed() {
		// A closed drawer shows an up arrow, and an open one shows a down arrow.
		if (arrowImg != null) {
			arrowImg.setImageResource(R.drawable.arrow2_up);
		}

	}

	@Override
	public void onDrawerOpened() {
		if (arrowImg != null) {
			arrowImg.setImageResource(R.drawable.arrow2_down);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			// With no images, only the title is shared. Otherwise the first image's cached file
			// path is added when that file exists, and an empty path is used when it does not.
			if (info != null && info.getImgUrl().isEmpty()) {
				CommonDialog.Share_WeiboDialog(activity, headParentView,
						bodyParentView, tagGroup, info.getTitle(), "");
			} else {
				if (info != null && file != null) {
					String imgurl = (String) info.getImgUrl().get(0);
					String imgName  = file.getFileName(imgurl);
					if(file.isFileExist(imgName)){
						CommonDialog.Share_WeiboDialog(activity,
								headParentView, bodyParentView, tagGroup, info
										.getTitle(), file.getDirPath()
										+ File.separator + imgName);
					}else{
						CommonDialog.Share_WeiboDialog(activity,
								headParentView, bodyParentView, tagGroup, info
										.getTitle(), "");
					}
					
				}
			}
			break;

		case R.id.saveButton:
			try {
				// The image selected in the gallery is copied into the save folder under its cache
				// name. Any exception here, such as an index with no slot, is reported as a failed
				// save.
				if (saveImg != null && bitmaps[SaveImgIndex] != null) {
					saveImg.SaveFile(SaveImgName[SaveImgIndex],
							bitmaps[SaveImgIndex]);
					CommonDialog
							.CommonDialog(activity,
									activity.getString(R.string.saveImgSucess)
											+ ";"+activity.getString(R.string.imgCatalog)+":BizTwitter_package280"
											+ File.separator + dirName);
				} else {
					CommonDialog.CommonDialog(activity,
							activity.getString(R.string.saveImgFail));
				}
			} catch (Exception e) {
				CommonDialog.CommonDialog(activity, activity
						.getString(R.string.saveImgFail));
			}
			break;
		case R.id.collectionButton:
			if (info != null) {
				Database_AddCollection db = new Database_AddCollection(activity,
						null, null, 3);
				String str = collection.getText().toString();
				// The current button text is the toggle state. The collection label means the
				// atlas is not yet collected, so a click saves it and switches the label, and the
				// other label deletes it.
				if (str.equals(activity
						.getString(R.string.collection))) {
					collection.setText(R.string.cancel_collection);
					db.saveCollection(info.getId(), info.getSort());
					CommonDialog.CommonDialog(activity, activity
							.getString(R.string.collection_success));
				} else {
					collection.setText(R.string.collection);
					db.deleteCollection(info.getId());
					CommonDialog.CommonDialog(activity, activity
							.getString(R.string.cancelcollection_success));
				}

			}
			break;
		case R.id.comment:
			if(info!=null){
				// The comment list request comes back through NetResultInterface as a Comment, and
				// handleComment opens it only when it has a URL.
				SendXml.getCommentList( this, activity, info.getId(), "2");
				MyProgressDialog.showProgressDialog(activity, R.string.getCommenting);
			}
			break;
		}
	}

	@Override
	public View getView() {
		return view;
	}
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Null and ErrorCode results are dropped, and the progress dialog is closed in every case.
		if(obj != null && !(obj instanceof ErrorCode)){
			BaseEntity base = (BaseEntity)obj;
			handle(base);
		}
		MyProgressDialog.closeProgressDialog();
	}

}
