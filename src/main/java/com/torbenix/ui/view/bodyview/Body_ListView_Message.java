/*
 * Lists the messages stored by DatabaseManager and opens a detail page for the tapped one. show
 * builds the list once and starts one icon download per message, passing the row position as the
 * download id. DownImageBackInterface resizes each icon that arrives, stores it in bitmapArray at
 * that id and refreshes the adapter, whose getView shows the icon or hides the logo area while the
 * slot is empty. backMethod recycles the icons and empties the data, so the next show reloads
 * everything from the database.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.message.DatabaseManager;
import com.torbenix.message.contact.MessageInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;

/**
 * 只用来装载信息箱的 listview
 * 
 * */
public class Body_ListView_Message extends AbsBodyView implements
		AdapterView.OnItemClickListener, DownLoadImageBackInterface {
	/**
	 * Built only in show; a null value is what makes show reload from the database.
	 */
	private ListView listView = null;
	/**
	 * One slot per message, indexed like the adapter rows and the download ids; a null slot means
	 * that icon has not arrived.
	 */
	private Bitmap[] bitmapArray = null;
	private final String ListIcon = "ListIcon";

	@Override
	public void handle(BaseEntity baseEntity) {
	}

	/**
	 * Releases the list view, bitmaps and message vector; the null checks let it run even if show
	 * never built them.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
		if (bitmapArray != null) {
			for (int i = 0; i < bitmapArray.length; i++) {
				if (bitmapArray[i] != null) {
					bitmapArray[i].recycle();
					bitmapArray[i] = null;
				}
			}
		}
		bitmapArray = null;

		if (listAdapter != null) {
			if (listAdapter.vec != null) {
				listAdapter.vec.clear();

			}
		}
		listAdapter = null;
	}

	/**
	 * Each call, even one that reuses the list, clears GlobalAttribute.messages and sets
	 * GlobalAttribute.isReadMsg.
	 */
	@Override
	public void show() {
		GlobalAttribute.messages.clear();
		GlobalAttribute.isReadMsg = true;
		if (listView == null) {
			DatabaseManager msgDB = new DatabaseManager(activity);
			Vector<MessageInfo> vec = msgDB.getListMsg();
			// The array is sized before any download starts, so every callback id 0..size-1 has a
			// slot.
			bitmapArray = new Bitmap[vec.size()];

			for (int i = 0; i < bitmapArray.length; i++) {
				String url = vec.get(i).getImgUrl();
				url = url.replaceAll("http", "http:");
				// i is returned as the id in DownImageBackInterface, which ties the icon to row i.
				SendXml.sendDownLoadImg(ListIcon, url, this, activity, i);
			}
			
			listView = (ListView) activity.getLayoutInflater().inflate(
					R.layout.body_listview, null);
			listAdapter = new ListAdapter(vec);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);

		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}

	private ListAdapter listAdapter = null;

	/**
	 * The message comes from the row tag set in getView, because getItem always returns null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		createOtherPage("51", activity.getString(R.string.msgInfo),
				(MessageInfo) view.getTag());
	}

	/**
	 * 更换页面样式时不存在的创建空页面
	 * 
	 * @param title
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView tv = (TextView) view.findViewById(R.id.textview);
		tv.setText(title);

		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 创建二级页面
	 */
	private void createOtherPage(String style_id, String title, MessageInfo info) {
		// Both branches end in tagGroup.addPage, so the page is added even when it is null.
		AbsPage page_other = null;

		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_LeftButton(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		// If no page or body view exists for the style, a plain title header and the unknown-style
		// dialog are shown instead.
		if (page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			((BodyInfo_Message) (page_other.getAbsBodyView()))
					.setMessageInfo(info);
			page_other.show();
		}
		tagGroup.addPage(page_other);
	}

	/**
	 * Callbacks that arrive after backMethod, or that carry another stype, are ignored. For
	 * example, id 2 stores an 80x60 copy in bitmapArray[2] and redraws the list.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		if (bitmap != null && stype.equals(ListIcon) && listAdapter != null
				&& bitmapArray != null) {
			Bitmap b = Tool.ResizeImage(bitmap, 80, 60);
			bitmapArray[id] = b;
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 自定义到adpter
	 * 
	 * 
	 */
	private class ListAdapter extends BaseAdapter {
		private Vector<MessageInfo> vec = null;

		public ListAdapter(Vector<MessageInfo> vec) {
			super();
			this.vec = vec;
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
			// Reuses a recycled row, so both branches below must reset the icon visibility.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_message, null);
			}
			MessageInfo info = vec.get(position);

			TextView time = (TextView) convertView.findViewById(R.id.time);
			time.setText(info.getDatetime());

			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			content.setText(info.getContent());

			ImageView icon = (ImageView) convertView
					.findViewById(R.id.img_logo);

			// Uses the same index as vec, because bitmapArray was sized from that vector.
			if (bitmapArray[position] != null) {
				icon.setImageBitmap(bitmapArray[position]);
				convertView.findViewById(R.id.img_logoLayout).setVisibility(
						View.VISIBLE);
				icon.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.img_logoLayout).setVisibility(
						View.GONE);
				icon.setVisibility(View.GONE);
			}
			convertView.setTag(info);
			return convertView;
		}
	}

	@Override
	public View getView() {
		return listView;
	}
}
