/*
 * Shows the shopping cart stored in the local database as a list with a thumbnail per row, a
 * freight line and an order total, or an empty-cart layout when no items are stored. show() loads
 * the items, starts one image download per row and binds the inner adapter; each downloaded bitmap
 * lands in the shared bitmaps array at its row index and refreshes the list. The header's right
 * button toggles the per-row delete icons, and a confirmed deletion removes the item from both the
 * database and the adapter, then recomputes the totals. Pay either opens a registration page when
 * not logged in, or builds a ProductOrderInfo and sends a check-order request. The reply comes
 * back through NetResultInterface and handle(), which opens the order page if no problem is
 * reported.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.checkorder.CheckOrderResult;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductOrderInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_ListView_shopping extends AbsBodyView implements AdapterView.OnItemClickListener ,View.OnClickListener, DownLoadImageBackInterface ,NetResultInterface{
	private View view = null;	
	private ListView listView = null;	
	private ListAdapter listAdapter = null;
	/**
	 * Tag sent with every thumbnail request and checked in DownImageBackInterface, so only
	 * list-icon downloads are stored.
	 */
	private final String ListIcon = "ListIcon";
	/**
	 * Subdirectory under the package folder where the resized thumbnails are saved.
	 */
	private String dirName = "8";
	private FileManager file = null;
	private Button editOrfinish = null;
	/**
	 * One slot per cart row, at the same index as the adapter's vector; a slot stays null until
	 * its download arrives.
	 */
	private Bitmap[] bitmaps = null;
	/**
	 * When true, the delete icons are hidden and the header button reads "edit"; when false, the
	 * icons show and the button reads "finish".
	 */
	private boolean isEditMode = false;
	private Database_AddShopping db = null;
	private AbsPage page_other = null;
	/**
	 * Built when pay is pressed and handed to the order page once the check-order result comes
	 * back clean.
	 */
	private ProductOrderInfo orderInfo = null;

	/**
	 * Detaches the list, recycles every downloaded bitmap and drops references, so a later image
	 * callback finds file and listAdapter null and is ignored.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(listView);
		headParentView = null;
		listView = null;
		listAdapter = null;
		orderInfo = null;  
		file = null;
		page_other = null;
		if(bitmaps != null){
			for(int i = 0 ;i<bitmaps.length;i++){
				if(bitmaps[i]!= null){
					bitmaps[i].recycle();
				}
				bitmaps[i] = null;
			}
		}
		bitmaps = null;
		if(orderInfo != null)
			orderInfo.getProductInfo().clear();
		orderInfo = null;
	}

	/**
	 * Tool.isCheckResultException combines the delete, stock, time and price results. If it
	 * reports no problem, the address flags are copied into orderInfo and style "3005" is opened;
	 * otherwise a dialog lists the problems. Relies on orderInfo having been set by the pay click
	 * that sent the request.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity != null && baseEntity instanceof CheckOrderResult){
			CheckOrderResult result = (CheckOrderResult)baseEntity;
			
			boolean isException =
			Tool.isCheckResultException(
			result.getDelete_result(),
			result.getHave_result(),
			result.getTime_result(),
			result.getPrice_result());
			
			if(!isException){
				orderInfo.setAddressFlagVec(result.getAddressFlagVec());
				createOtherPage_Order("3005");
			}else{
				CommonDialog.CheckOrderResultDialog(result.getDelete_result(),
						  result.getHave_result(),
						  result.getTime_result(),
						  result.getPrice_result(),
						  activity,true);
			}
		}
	}
	
	/**
	 * Fallback when a page style cannot be built: clears the map views and replaces the header
	 * with a plain text head showing title, which is null in the order flow.
	 */
	private void noOtherPageStyle(String title){
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView)view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);

	}
	
	/**
	 * The page is shown first and given orderInfo afterwards. On failure the unknown-style dialog
	 * appears. In both cases page_other, possibly null, is still registered with tagGroup.
	 */
	private void createOtherPage_Order(String style_id){
		page_other = Factory_Page.createPage_Solid(style_id);
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
			page_other.setBaseEntity(orderInfo);
		}
		
		tagGroup.addPage(page_other);
	}
	

	/**
	 * A solid style shows body only; otherwise a text head labelled with id is added. The page's
	 * data is then requested as style XML for id, and the reply reaches page_other through
	 * NetResultInterface.
	 */
	private void createOtherPage(String style_id, String id){
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);  //只显示body
		}else{
			AbsHeadView headView =new Head_Text(id);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);  //只显示head和body
		}
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(id);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog progressDialog = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", progressDialog);

		}
		tagGroup.addPage(page_other);
	}
	
	/**
	 * Used after the last item is deleted, replacing the list with the empty-cart layout.
	 */
	private void noData(){
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
		((RelativeLayout)bodyParentView).addView(view);
	}
	
	/**
	 * Each request carries its row index as the callback id, so DownImageBackInterface can write
	 * bitmaps[id].
	 */
	private void downloadImg(Vector<ProductInfo> vec){
		bitmaps = new Bitmap[vec.size()];
		for(int i = 0;i<bitmaps.length;i++){
			SendXml.sendDownLoadImg(ListIcon, vec.get(i).getListImg(), this, activity, i);	
		}
	}

	@Override
	public void show() {
		// The thumbnail directory and the database helper are created only on the first show;
		// later calls reuse them.
		if (view == null) {
			if(file == null){
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			db = new Database_AddShopping(activity, null, null, 3);
		}

		// Items are reloaded from the database on every show, so deletions made elsewhere are
		// reflected.
		Vector<ProductInfo> vec = db.getProductInfo();
		if(vec.isEmpty()){
			view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
		}else{
			// Starts with the delete icons hidden, matching the "edit" label set below.
			isEditMode = true;
			view = activity.getLayoutInflater().inflate(R.layout.body_listview_shopping, null);
			listView = (ListView)view.findViewById(R.id.list_view);
			downloadImg(vec);
			listAdapter = new ListAdapter(vec);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);


			Button pay = (Button)view.findViewById(R.id.pay);
			// Pay is hidden when no payment type is configured.
			if(GlobalAttribute.payType == null){
				pay.setVisibility(View.INVISIBLE);
			}else{
				pay.setOnClickListener(this);
			}
			
			// The edit/finish toggle lives in the header view, not in this body layout.
			editOrfinish = (Button)headParentView.findViewById(R.id.rightbutton);
			editOrfinish.setText(activity.getString(R.string.edit));
			editOrfinish.setOnClickListener(this);

			calculateCarFee(vec);
			calculatePrice(vec);

		}
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}
	
	/**
	 * Freight is the highest single item's freight, not the sum. Example: freights "5", "" and
	 * "12" become [5, 0, 12], which sorts to [0, 5, 12], so 12.0 is shown. A blank freight is
	 * written back into the item as "0" so it parses. Returns the trimmed label text, which is an
	 * empty string if view is null.
	 */
	private String calculateCarFee(Vector<ProductInfo> vec){
		String s = "";
		if(view != null){
			TextView car_fee = (TextView)view.findViewById(R.id.car_fee);
			if(vec != null && !vec.isEmpty()){
				float[] temp = new float[vec.size()];
				for(int i = 0 ;i<temp.length;i++){
					if(Tool.isNull(vec.get(i).getFreight())){
						vec.get(i).setFreight("0");
					}
					temp[i] = Float.parseFloat(vec.get(i).getFreight());  //几件商品只取最贵的那一次运费
				}
				// Sorted ascending once every freight is in, so the last element is the maximum.
				Arrays.sort(temp);
				car_fee.setText(activity.getString(R.string.car_fee) + temp[temp.length-1]);

			}else{
				car_fee.setText(null);
			}
			s = car_fee.getText().toString().trim();
		}
		return s; 
	}
	
	/**
	 * Total is the sum of quantity × current price, formatted by Tool.Save2Num. Example: 2 × 9.5 +
	 * 1 × 3 gives 22. Both fields go through Float.parseFloat, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private String calculatePrice(Vector<ProductInfo> vec){
		String s = "";
		if(view != null){
			TextView order_fee = (TextView)view.findViewById(R.id.order_fee);
			if(vec != null && !vec.isEmpty()){
				float total = 0;
				for(int i = 0;i<vec.size();i++){
					float num = Float.parseFloat(vec.get(i).getShoppingNum());
					float itemPrice =Float.parseFloat(vec.get(i).getNowPrice());
					total += num * itemPrice;
				}
				order_fee.setText(activity.getString(R.string.order_fee) + Tool.Save2Num(total));
			}else{
				order_fee.setText(null);
			}
			s = order_fee.getText().toString().trim();
		}
		return s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's tag holds the product id set in ListAdapter.getView; style "3001" opens that
		// product's page.
		String id_item = (String)view.getTag();
		createOtherPage("3001", id_item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rightbutton:
				if(isEditMode){
					if(editOrfinish != null)
						editOrfinish.setText(activity.getString(R.string.finish));
					isEditMode = false;
				}else{
					if(editOrfinish != null)
						editOrfinish.setText(activity.getString(R.string.edit));
					isEditMode = true;
				}
				if(listAdapter != null)
					listAdapter.notifyDataSetChanged();
				break;
			case R.id.shopping_delete:
				// The delete icon's tag carries the product id of its row.
				String id = (String)v.getTag();
				isDeleteItem(id);
				break;
			case R.id.pay:
				if(!GlobalAttribute.isLoginSuccess){
					// Not logged in: opens style "49", titled with the register string.
					this.createOtherPage("49", activity.getString(R.string.register));
				}else{
					orderInfo = new ProductOrderInfo();
					orderInfo.setIsFromShopping(true);
					// Both the car fee and the price strings include their resource label prefix,
					// because they are read back from the TextViews.
					orderInfo.setCarFee(calculateCarFee(listAdapter.vec)); 	//将运费和购物车的商品加入orderInfo
					orderInfo.setProductPrice(calculatePrice(listAdapter.vec));
					orderInfo.setProductNum("" + listAdapter.vec.size());
					for(int i = 0;i<listAdapter.vec.size();i++){
						orderInfo.addProductInfo(listAdapter.vec.get(i));
					}
					// Closed in NetResultInterface when the check-order reply arrives.
					MyProgressDialog.showProgressDialog(activity, R.string.checkOrdering);
					
					SendXml.sendCheckOrder(this, activity, orderInfo.getProductInfo());
				}
				break;
		}
	}
	
	/**
	 * Holds the same Vector that show() loaded, so deletions mutate it and the pay handler reads
	 * the current rows from it.
	 */
	private class ListAdapter extends BaseAdapter{
		private Vector<ProductInfo> vec = null;
		public ListAdapter(Vector<ProductInfo> vec){
			this.vec = vec;
		}

		/**
		 * Removes the first item whose id matches case-insensitively, then shifts bitmaps left to
		 * keep image slots aligned with rows. Example: [a, b, c] with index 0 deleted becomes [b,
		 * c, null]. Totals are recomputed even when no id matches.
		 */
		public void deleteItem(String id) {
			if(vec != null){
				for(int i = 0 ;i<vec.size();i++){
					if(vec.get(i).getId().equalsIgnoreCase(id)){
						vec.remove(i);
						if(bitmaps != null){
							System.arraycopy(bitmaps, i + 1, bitmaps, i, bitmaps.length - i - 1);
							bitmaps[bitmaps.length - 1] = null;
						}
						break;
					}
				}
				calculateCarFee(vec);
				calculatePrice(vec);
				this.notifyDataSetChanged();
			}

		}
		
		@Override
		public int getCount() {
			return vec == null ? 0 : vec.size() ;
		}

		/**
		 * Rows are identified by the view tags instead, so getItem and getItemId carry nothing.
		 */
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
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_shopping, null);
			}
			
				TextView customContent = (TextView)convertView.findViewById(R.id.text_view_customContent);
				customContent.setText(vec.get(position).getCustomContent());

				TextView name = (TextView)convertView.findViewById(R.id.text_view_name);
				name.setText(vec.get(position).getTitle());
	
				TextView num = (TextView)convertView.findViewById(R.id.text_view_num);
				num.setText(activity.getString(R.string.productNum) + vec.get(position).getShoppingNum());

				TextView price = (TextView)convertView.findViewById(R.id.text_view_price);
				price.setText(activity.getString(R.string.productPrice) + vec.get(position).getNowPrice());

				TextView type = (TextView)convertView.findViewById(R.id.text_view_type);
				type.setText(activity.getString(R.string.productType) + vec.get(position).getType());
				
				ImageView img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
				// An image is set only once its slot has been filled by a download.
				if(bitmaps != null){
					if(bitmaps[position] != null)
						img_logo.setImageBitmap(bitmaps[position]);
				}
				ImageView shopping_delete = (ImageView)convertView.findViewById(R.id.shopping_delete);
				// Delete icons appear only when isEditMode is false, each tagged with its product
				// id and routed to the outer onClick.
				if(isEditMode){
					shopping_delete.setVisibility(View.GONE);
				}else{
					shopping_delete.setTag(vec.get(position).getId());
					shopping_delete.setVisibility(View.VISIBLE);
					shopping_delete.setOnClickListener(Body_ListView_shopping.this);
				}
			convertView.setTag(vec.get(position).getId());
			return convertView;
		}
		
	}
	
	/**
	 * Non-cancelable confirmation. On OK the item is deleted from the database first, then from
	 * the adapter, and the view switches to the empty layout when no rows remain.
	 */
	private void isDeleteItem(final String id){
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(activity);
		exitDialog.setTitle(R.string.Tip_Title);
		exitDialog.setMessage(activity.getString(R.string.isDelete) + "?");
		exitDialog.setCancelable(false);
		exitDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				db.deleteShopping(id);
				listAdapter.deleteItem(id);
				if(listAdapter.getCount() == 0){
					noData();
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
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// Only list-icon downloads are handled. The bitmap is resized with Tool.ResizeImage(80,
		// 60), saved under the file name derived from picPath, and stored at slot id before the
		// list is refreshed.
		if(bitmap != null && stype.equals(ListIcon)){
			if(file != null){
				if(listAdapter != null){
					bitmap = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath), bitmap);
					if(bitmaps != null){
						bitmaps[id] = bitmap;
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Null results and ErrorCode results are skipped; the progress dialog is closed in every
		// case.
		if(obj != null && !(obj instanceof ErrorCode)){
			BaseEntity base = (BaseEntity)obj;
			if(base instanceof CheckOrderResult){
				CheckOrderResult result = (CheckOrderResult)base;
				this.handle(result);
			}else{
				if(page_other != null)
					page_other.setBaseEntity(base);
			}
		}
		MyProgressDialog.closeProgressDialog();
	}
}
