/*
 * Shows a paged list of shops, one row each with name, address and phone. Tapping the address
 * opens a map page for that shop, and tapping the phone line dials the number. New pages are
 * requested when scrolling stops at the bottom. The reply comes back through NetResultInterface,
 * then handle and handleList, which append the shops to the adapter. isLoadNext keeps at most one
 * such request pending, and show must run before replies are added, because handleList does
 * nothing without an adapter.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.moreshop.MoreShopItem;
import com.torbenix.parser.style_parser_1_1.moreshop.MoreShopList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.AndroidUtil;

public class Body_ListView_ShopList extends AbsBodyView implements AbsListView.OnScrollListener, NetResultInterface
{
	/**
	 * Inflated directly as the whole body view in show; null before that and after backMethod.
	 */
	private ListView listView = null;
	private ListAdapter adapter = null;
	/**
	 * True while no next-page request is pending.
	 */
	private boolean isLoadNext = true;
	private boolean isRefreshFoot;
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Starts at 1, so the first scroll-triggered request asks for page 2.
	 */
	private int pagNum = 1;

	/**
	 * 处理基本实体类
	 *
	 * @param baseEntity
	 */
	@Override
	public void handle(BaseEntity baseEntity)
	{
		if (baseEntity != null && baseEntity instanceof MoreShopList)
		{
			handleList(baseEntity);
		}
	}

	/**
	 * 处理返回列表
	 *
	 * @param baseEntity
	 */
	private void handleList(BaseEntity baseEntity)
	{
		// A null adapter means show has not run or backMethod already ran; the list is then
		// dropped, and the paging values are not updated either.
		if (adapter != null)
		{
			MoreShopList list = (MoreShopList) baseEntity;
			// Kept for onScrollStateChanged, which uses them to decide on and build the next-page
			// request.
			pageFlag = list.getPageFlag();
			pid = list.getPid();
			styleId = list.getStyleId();
			// Each entry of getVec_shop is cast to MoreShopItem.
			for (int i = 0; i < list.getVec_shop().size(); i++)
			{
				adapter.addMoreShopItem((MoreShopItem) list.getVec_shop().get(i));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 销毁
	 */
	@Override
	public void backMethod()
	{
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
		// backMethod reads adapter.vec directly, so it expects show to have created the adapter
		// first.
		if (adapter.vec != null)
		{
			adapter.vec.clear();
			adapter.vec = null;
		}
		adapter = null;
	}

	/**
	 * 显示界面
	 */
	@Override
	public void show()
	{
		// The list and adapter are built only on the first call; later calls re-attach the same
		// list with its loaded shops.
		if (listView == null)
		{
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			adapter = new ListAdapter();
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}

	/**
	 * 没有其他页面时
	 *
	 * @param title
	 */
	private void noOtherPageStyle(String title)
	{
		// Replaces the head area with a plain text header showing the title.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 切换到点击后要跳转的地图页面
	 *
	 * @param style_id
	 * @param title
	 */
	private void createOtherPage_Map(String style_id, String title, Position position)
	{
		AbsPage page_other;
		// A solid style is created from the style id alone; other styles get a Head_Text header
		// carrying the title.
		if (Factory_Page.isSolid(style_id))
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		} else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if (page_other != null && page_other.getAbsBodyView() != null)
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			// Only a Body_Map_Baidu_SingleFlag body gets the shop's position, and it gets it
			// before show. No network request is sent for the map page.
			if (page_other.getAbsBodyView() instanceof Body_Map_Baidu_SingleFlag)
				((Body_Map_Baidu_SingleFlag) page_other.getAbsBodyView()).setPosition(position);
			page_other.show();
		} else
		{
			this.noOtherPageStyle(title);
			// The page is still passed to tagGroup.addPage below, even when it is null.
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// 建立Page关联
		tagGroup.addPage(page_other);
	}

	/**
	 * ListView item 样式
	 */
	private class ListAdapter extends BaseAdapter implements View.OnClickListener
	{
		/**
		 * Holds every shop received across all pages, in arrival order.
		 */
		private Vector<MoreShopItem> vec = new Vector<MoreShopItem>();

		public void addMoreShopItem(MoreShopItem item)
		{
			vec.add(item);
		}

		@Override
		public int getCount()
		{
			return vec.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows are reused, so each call rewrites the text, tag and listeners of every field.
			if (convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.body_branchxml, null);
			}
			MoreShopItem item = vec.get(position);
			TextView shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			shop_name.setText(item.getName());
			TextView shop_address = (TextView) convertView.findViewById(R.id.shop_address);
			// Name and coordinates go into a Position stored as the address view's tag, so a click
			// can open the map without looking up the item.
			Position p = new Position();
			p.addLatitude(item.getLatitude());
			p.addLongitude(item.getLongitude());
			p.addName(item.getName());
			shop_address.setTag(p);// 地址缓存
			shop_address.setOnClickListener(this);
			shop_address.setText(activity.getString(R.string.address) + item.getAddress());
			TextView shop_tel = (TextView) convertView.findViewById(R.id.shop_tel);
			shop_tel.setOnClickListener(this);
			// The text is the tel label, a colon, then the number; onClick splits on the colon to
			// recover the number. For example, a label of Tel with number 12345 gives Tel:12345,
			// and the second part is 12345.
			shop_tel.setText(activity.getString(R.string.tel) + ":" + item.getTel());

			return convertView;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.shop_tel:
					String temp = ((TextView) v).getText().toString().trim();
					if (!Tool.isNull(temp))
					{
						String[] TEMP = temp.split(":");
						// 电话为空时没有第二段
						if (TEMP.length > 1)
							AndroidUtil.callTelByDirect(activity, TEMP[1]);
					}
					break;
				case R.id.shop_address:
					Position position = (Position) v.getTag();
					// Style "9" is passed for the map page, with the map string as its title.
					createOtherPage_Map("9", activity.getString(R.string.map), position);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public View getView()
	{
		return listView;
	}

	/**
	 * 发送xml回调
	 */
	@Override
	public void NetResultInterface(NetTask netTask)
	{
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode))
		{
			// Only next-page replies are expected here; any other successful reply is ignored.
			if (!isLoadNext) // 下一页
			{
				this.handle((BaseEntity) obj);
				isLoadNext = true;
			}
		} else if (!isLoadNext)
		{
			// A failed next-page request rolls pagNum back so the same page is requested again on
			// the next scroll to the bottom.
			pagNum--;
			isLoadNext = true;
		}
		// Closed for every reply, successful or not.
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * 监听滑动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// True when the last row is visible. For example, first 10 + visible 5 == total 15 gives
		// true.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
		{
			isRefreshFoot = true;
		} else
		{
			isRefreshFoot = false;
		}
	}

	/**
	 * 监听滑动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only when scrolling stops with the last row visible and a style id is known from an
		// earlier list.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && !Tool.isNull(styleId))
		{
			// No request is sent when no next page is flagged or one is already pending.
			if (Tool.isExistNextPage(pageFlag) && isLoadNext)
			{
				pagNum++;
				MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
				SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, pagNum + "", p);
				// Cleared again when the reply arrives; a failed request rolls the page number back.
				isLoadNext = false;
			}
		}
	}
}
