/*
 * Shows the detail page of a product, including its branch shops, and handles the actions on it.
 * show() inflates the layout once and binds the widgets. The product arrives later as a
 * ProductInfo through NetResultInterface and handle(), and handleProductInfo() then fills those
 * widgets, so show() must run first. Images are shown three to a gallery page: files not yet on
 * disk are requested for download, and DownImageBackInterface resizes, saves and collects them
 * before refreshing the adapter. Clicks start further requests or pages whose replies come back
 * through the same handle() dispatch, and backMethod() releases views and bitmaps.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.ask.AskList;
import com.torbenix.parser.checkorder.CheckOrderResult;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.moreshop.MoreShopList;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductCustomItem;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfoBigPic;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductOrderInfo;
import com.torbenix.parser.style_parser_1_1.productinfo.ShopItem;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftRightButton;
import com.torbenix.ui.view.headview.Head_Text;
import com.torbenix.ui.view.mygallery.MulitGallery;
import com.torbenix.ui.view.pointview.PointView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.FileManager;

/**
 * 普通商品详情(包括有子店铺)
 * 
 */
public class BodyInfo_Product extends AbsBodyView implements OnItemSelectedListener,OnClickListener,DownLoadImageBackInterface,NetResultInterface {

	/**
	 * 内容
	 */
	private View view = null;
	/**
	 * 分页数字
	 */
	private PointView point = null;
	/**
	 * 个数
	 */
	private int Count = 0;
	/**
	 * 页数
	 */
	private int pageNum = 0;
	
	/**
	 * 展开文本
	 */
	private TextView detail_content_all = null;
	/**
	 * 显示文本
	 */
	private TextView detail_content = null;
	/**
	 * 原价
	 */
	private TextView original_price = null;
	/**
	 * 在售
	 */
	private TextView on_sale = null;
	/**
	 * 名称
	 */
	private TextView name = null;
	/**
	 * 节省多少钱
	 */
	private TextView save_price = null;
	/**
	 * 开始时间
	 */
	private TextView start_time = null;
	/**
	 * 结束时间
	 */
	private TextView end_time = null;
	/**
	 * 现价
	 */
	private TextView now_price = null;
	/**
	 * 状态
	 */
	private TextView state = null;
	/**
	 * 其他
	 */
	private TextView other = null;
	
	/**
	 * 问题评论按钮
	 */
	private TextView ask = null;
	/**
	 * Comment-count entry; handleComment fills its text and a click on it requests the comment
	 * list.
	 */
	private TextView comment = null;
	
	/**
	 * 画廊
	 */
	private MulitGallery myGallery = null;
	/**
	 * Created once by handleImg, so it keeps the imgUrl array that existed at that moment.
	 */
	private MyGalleryAdapter galleryAdapter = null;
	/**
	 * 图片地址
	 */
	private String[] imgUrl = null;
	/**
	 * 文件对象
	 */
	private FileManager file = null;
	/**
	 * 图片类型
	 */
	private String itemImg = "itemImg";
	/**
	 * 文件夹名称
	 */
	private String dirName = "3001";
	/**
	 * 页面
	 */
	private AbsPage page_other = null;
	
	/**
	 * 定制条目
	 */
	private LinearLayout ProductCustomLayout = null;
	/**
	 * 隔开定制与数量的线
	 */
	private TextView ProductCustomLine = null;
	
	/**
	 * 电话
	 */
	private Button tel = null;
	/**
	 * 商品详细信息
	 */
	private ProductInfo info = null;
	/**
	 * 电话
	 */
	private String telNum = null;
	
	/**
	 * 输入的购买数量
	 */
	private EditText inputNum = null;
	
	/**
	 * 数量
	 */
	private View numLayout = null;
	/**
	 * 购买和加入购物车
	 */
	private View buyshoppingLayout = null;
	/**
	 * 分隔线
	 */
	private View goLine = null;
	/**
	 * 收藏按钮
	 */
	private Button collection = null;
	
	/**
	 * 商品定制
	 */
	private Hashtable<String,String> productCustomTable = new Hashtable<String, String>();
	
	/**
	 * 订单信息
	 */
	private ProductOrderInfo orderInfo = null;
	
	/**
	 * 画廊中每张图片的绑定信息
	 */
	private class Binder {
		/**
		 * Position of the image inside imgUrl; onTouch passes it to the big-picture page so that
		 * page opens on this image.
		 */
		int index;
		String url;
		Bitmap bitmap;
		ImageView img;
	}
	
	/**
	 * 画廊适配器
	 */
	private class MyGalleryAdapter extends BaseAdapter implements OnTouchListener{

		/**
		 * 图片地址
		 */
		private String[] imgUrl = null;

		/**
		 * 每页大小
		 */
		private final int count = 3;
		/**
		 * 当前下标
		 */
		private int index = 0;
		/**
		 * imgid
		 */
		private int[] imgViewID = {R.id.img1, R.id.img2, R.id.img3};
		/**
		 * 存位置的view
		 */
		private Hashtable<Integer, View> table = new Hashtable<Integer, View>();
		
		/**
		 * Keeps the array reference it is given; a later reassignment of the outer imgUrl does not
		 * reach this adapter.
		 */
		public MyGalleryAdapter(String[] imgUrl) {
			this.imgUrl = imgUrl;
		}
		
		@Override
		public int getCount() {
			// One gallery item per page of three images, not one per image; for example, 7 images
			// give 3 items.
			return getPageNum();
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
			Binder[] imgViewArr = null;
			// Pages are built once and cached by position, so a later call only rebinds bitmaps
			// into the stored Binder slots.
			View view = table.get(position);
			if (view == null) {
				int len = 0;
				// Uses the outer Count (total images) against this adapter's running index; with
				// Count 7 the pages get 3, 3 and then 7 - 6 = 1 slot.
				if(Count - index >= count) {
					len = count;
				} else {
					len = Count - index;
				}
				imgViewArr = new Binder[len];

				// The layout has three ImageViews (img1 to img3); only the first len slots get a
				// Binder, so the rest of a short last page stay unbound.
				view = activity.getLayoutInflater().inflate(R.layout.body_info_product_pic, null);
				view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
				
				ImageView img = null;
				for(int i = 0; i < imgViewArr.length; i++) {
					imgViewArr[i] = new Binder();
					img = (ImageView) view.findViewById(imgViewID[i]);
					imgViewArr[i].img = img;
					// index is shared across pages and advances once per slot, so the images a
					// page gets depend on how many slots earlier builds consumed, not on position
					// itself.
					imgViewArr[i].url = imgUrl[index];
					imgViewArr[i].index = index;
					index++;
				}
				// The Binder array is stored on the page view so a cached page can be rebound
				// without looking up its ImageViews again.
				view.setTag(imgViewArr);
				table.put(position, view);
			} else {
				imgViewArr = (Binder[]) view.getTag();
			}

			for(int i = 0; i < imgViewArr.length; i++) {
				// Each slot first tries the bitmap cached on disk under the file name FileManager
				// derives from the URL.
				String filename = file.getFileName(imgViewArr[i].url);
				if(file.isFileExist(filename)) {
					try {
						// The Binder is set as the ImageView's tag so onTouch can recover which
						// image was pressed.
						Bitmap bitmap = file.loadFile(filename,false);
						imgViewArr[i].bitmap = bitmap;
						imgViewArr[i].img.setImageBitmap(bitmap);
						imgViewArr[i].img.setVisibility(View.VISIBLE);
						imgViewArr[i].img.setTag(imgViewArr[i]);
						imgViewArr[i].img.setOnTouchListener(this);
					} catch (FileNotFoundException e) {
						if(!imgVec.isEmpty() && i < imgVec.size()) {
							Bitmap bitmap = imgVec.get(i);
							imgViewArr[i].bitmap = bitmap;
							imgViewArr[i].img.setImageBitmap(bitmap);
							imgViewArr[i].img.setVisibility(View.VISIBLE);
							imgViewArr[i].img.setTag(imgViewArr[i]);
							imgViewArr[i].img.setOnTouchListener(this);
						}
					}
				} else {
					// With no file yet, the slot shows the bitmap from imgVec at slot number i if
					// one exists; otherwise it is left unchanged until a later
					// notifyDataSetChanged.
					if(!imgVec.isEmpty() && i < imgVec.size()) {
						Bitmap bitmap = imgVec.get(i);
						imgViewArr[i].bitmap = bitmap;
						imgViewArr[i].img.setImageBitmap(bitmap);
						imgViewArr[i].img.setVisibility(View.VISIBLE);
						imgViewArr[i].img.setTag(imgViewArr[i]);
						imgViewArr[i].img.setOnTouchListener(this);
					}
				}
			}
			return view;
		}

		/**
		 * 画廊图片的方法
		 */
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// Opens the big picture only on finger release, with style 3000 and the touched
			// image's index.
			if(arg1.getAction() == MotionEvent.ACTION_UP) {
				Object obj = arg0.getTag();
				if(obj != null && obj instanceof Binder) {
					Binder binder = (Binder) obj;
					createOtherPage_ProductBigPic("3000",binder.index);
				}
			}
			// Returning true consumes every touch on the image, so the gallery never receives
			// these events.
			return true;
		}
		
	}

	/**
	 * Detaches the page view and drops widget and data references so the page can be discarded.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		
		headParentView = null;
		
		view = null;
		
		collection = null;
		
		page_other = null;
		
		imgUrl = null;
		
		myGallery = null;
		// Recycles the bitmaps held by the cached page binders and then empties the page cache,
		// before the adapter reference is dropped.
		if(galleryAdapter != null) {
			Binder[] binder = null;
			for(int i = 0; i < galleryAdapter.getCount(); i++) {
				binder = (Binder[]) galleryAdapter.getView(0, null, null).getTag();
				if(binder != null) {
					for (int j = 0; j < binder.length; j++) {
						if(binder[j].bitmap != null) {
							binder[j].bitmap.recycle();
						}
						binder[j].bitmap = null;
					}
				}
			}
			galleryAdapter.table.clear();
		}
		galleryAdapter = null;
		
		file = null;
		
		detail_content_all = null;
		detail_content = null;
		original_price = null;
		on_sale = null;
		name = null;
		save_price = null;
		start_time = null;
		end_time = null;
		now_price = null;
		state = null;
		other = null;
		comment = null;
		ask = null;
		ProductCustomLayout = null;
		ProductCustomLine = null;
		tel = null;
		telNum = null;
		// Downloaded thumbnails are recycled and the list emptied before it is released.
		if(imgVec != null) {
			for (int i = 0; i < imgVec.size(); i++) {
				imgVec.get(i).recycle();
			}
			imgVec.clear();
		}
		imgVec = null;
		// Empties the product's custom-item and shop lists before the reference is dropped.
		if(info != null) {
			info.getProductCustomItem().clear();
			info.getVec_shop().clear();
		}
		info = null;
		// Hides the soft keyboard that may still be open for the quantity field.
		Tool.closeKeyboard(inputNum, activity);
		inputNum = null;
		
		numLayout = null;
		buyshoppingLayout = null;
		goLine = null;
		
		// Clears selected customisations so nothing remains from this page.
		if(productCustomTable != null) {
			productCustomTable.clear();
		}
		productCustomTable = null;
		
		if(orderInfo != null) {
			orderInfo.getProductInfo().clear();
		}
		orderInfo = null;
	}

	public BodyInfo_Product() {
	
	}
	
	/**
	 * 商品图片
	 */
	private Vector<Bitmap> imgVec = new Vector<Bitmap>();

	/**
	 * Receives the selected gallery position as msg.what and moves the page indicator dots to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(point != null) {
				point.updatePoint(msg.what);
			}
		};
	};
	
	/**
	 * 商品详细信息页
	 */
	private void handleProductInfo() {
		// Count must be set first: downLoadImg sizes imgUrl from it and handleImg derives the page
		// count from it.
		Count = info.getImgUrl().size();
		// Fills imgUrl before handleImg hands that array to a newly created adapter.
		downLoadImg(info);
		handleImg();
		handleBaseData();
		handleContent();
		handleComment();
		handleAsk();
		handleCustom();
		handleTel();
		handleBuyShopping();
		handleShoppingDB();
		
		// Branch shops come last; they are added to the inner layout of the already bound view.
		handleShop();
	}
	
	/**
	 * 创建子项
	 * @param layout
	 */
	private void createShopItem(LinearLayout layout) {
		// Inflates one row per branch shop with its name, address and phone, and makes address and
		// phone clickable.
		for (int i = 0; i < info.getVec_shop().size(); i++) {
			ShopItem item = info.getVec_shop().get(i);
			
			View view = activity.getLayoutInflater().inflate(R.layout.body_branchxml, null);
			
			TextView name = (TextView) view.findViewById(R.id.shop_name);
			name.setText(item.getName());
			
			TextView address = (TextView) view.findViewById(R.id.shop_address);
			// A Position with the shop's coordinates and name is stored on the address view's tag
			// for onClick to open the map page.
			Position position = new Position();
			position.addLatitude(item.getLatitude());
			position.addLongitude(item.getLongitude());
			position.addName(item.getName());
			address.setTag(position);
			address.setText(activity.getString(R.string.address) + item.getAddress());
			address.setOnClickListener(this);
			
			TextView tel = (TextView) view.findViewById(R.id.shop_tel);
			tel.setText(activity.getString(R.string.contact_tel) + item.getTel());
			tel.setOnClickListener(this);
			
			layout.addView(view);
		}
	}
	
	/**
	 * 子店铺
	 */
	private void handleShop() {
		// The branch section is hidden when the product has no shops.
		LinearLayout outLayout = (LinearLayout) view.findViewById(R.id.branchOutLayout);
		if(info.getVec_shop().isEmpty()) {
			outLayout.setVisibility(View.GONE);
		} else {
			outLayout.setVisibility(View.VISIBLE);
			
			LinearLayout innerLayout = (LinearLayout) view.findViewById(R.id.branchInnerLayout);
			createShopItem(innerLayout);
			
			Button moreShop = (Button) view.findViewById(R.id.branchMore);
			// The "more branches" button is shown only when getShopMore() is exactly "1"; empty or
			// any other value hides it.
			if(Tool.isNull(info.getShopMore())) {
				moreShop.setVisibility(View.GONE);
			} else {
				if(info.getShopMore().equals("1")) {
					moreShop.setVisibility(View.VISIBLE);
					moreShop.setOnClickListener(this);
				} else {
					moreShop.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 判断数据库是否存在收藏品
	 */
	private void handleShoppingDB() {
		// Sets the collection button label from the collection database, and the onClick
		// collection case reads that label as the current state.
		Database_AddCollection db = new Database_AddCollection(activity, null, null, 3);
		if(db.isExistSameItem(info.getId())) {
			if(collection != null) {
				collection.setText(R.string.cancel_collection);
			}
		} else {
			if(collection != null) {
				collection.setText(R.string.collection);
			}
		}
	}
	
	/**
	 * 购买和加入购物车是否显示
	 */
	private void handleBuyShopping() {
		// Hides quantity input, buy and cart buttons when Tool.isNull reports the state empty or
		// when the state is "1".
		if(Tool.isNull(info.getState()) || "1".equals(info.getState())) {
			if(numLayout != null) {
				numLayout.setVisibility(View.GONE);
			}
			if(buyshoppingLayout != null) {
				buyshoppingLayout.setVisibility(View.GONE);
			}
			if(goLine != null) {
				goLine.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 处理电话
	 */
	private void handleTel() {
		// Keeps the number for the tel click and lets Tool.setShowOrUnShow decide from its value
		// whether the button is shown.
		telNum = info.getTel();
		Tool.setShowOrUnShow(tel, activity.getString(R.string.tel) + ":", telNum);
	}

	/**
	 * 处理商品定制
	 */
	private void handleCustom() {
		// Without custom items both the custom area and its separator line are hidden.
		if(info.getProductCustomItem().size() == 0) {
			if(ProductCustomLayout != null) {
				ProductCustomLayout.setVisibility(View.GONE);
			}
			if(ProductCustomLine != null) {
				ProductCustomLine.setVisibility(View.GONE);
			}
		} else {
			// Each custom item gets a row with its name and a spinner of its allowed values.
			for (int i = 0; i < info.getProductCustomItem().size(); i++) {
				final ProductCustomItem item = info.getProductCustomItem().get(i);
				View view = activity.getLayoutInflater().inflate(R.layout.body_info_product_customitem, null);
				
				TextView customName = (TextView) view.findViewById(R.id.customName);
				final String custom_name = item.getCustomName();
				customName.setText(custom_name);
				
				Spinner spinner = (Spinner) view.findViewById(R.id.customValues);
				final String[] values = item.getValues();
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,android.R.layout.simple_spinner_item, values);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Stores the chosen value under the custom name; items with the same name
						// share one table entry, so the last selection wins.
						productCustomTable.put(custom_name, values[arg2]);
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				
				if(ProductCustomLayout != null) {
					ProductCustomLayout.addView(view);
				}
			}
		}
	}

	/**
	 * 处理咨询条数
	 */
	private void handleAsk() {
		String askCount = null;
		// A missing advisory count shows as 0, for example "... 0 ..." instead of an empty count.
		if(Tool.isNull(info.getAdvisoryCount())){
			askCount = "0";
		}else{
			askCount = info.getAdvisoryCount();
		}
		
		ask.setText(activity.getString(R.string.ack_content)
				+  activity.getString(R.string.total)
				+ askCount + activity.getString(R.string.tiao));
		ask.setOnClickListener(this);
	}

	/**
	 * 处理评论条数
	 */
	private void handleComment() {
		String commentCount = null;
		// A missing comment count shows as 0, as in handleAsk.
		if(Tool.isNull(info.getCommentCount())) {
			commentCount = "0";
		} else {
			commentCount = info.getCommentCount();
		}
		
		comment.setText(activity.getString(R.string.comment_content)
				+ activity.getString(R.string.total)
				+ commentCount + activity.getString(R.string.tiao));
		comment.setOnClickListener(this);
	}

	/**
	 * 处理内容
	 */
	private void handleContent() {
		if (detail_content != null) {
			detail_content.setText(info.getContent());
		}
		if (detail_content_all != null) {
			detail_content_all.setText(info.getContent());
		}
	}

	/**
	 * 处理基本数据
	 */
	private void handleBaseData() {
		Tool.setShowOrUnShow(name, "", info.getTitle());
		
		String nowPriceStr = activity.getString(R.string.now_price) + activity.getString(R.string.shit);
		Tool.setShowOrUnShow(now_price, nowPriceStr, info.getNowPrice());
		String priceStr = activity.getString(R.string.original_price) + activity.getString(R.string.shit);
		Tool.setShowOrUnShow(original_price, priceStr, info.getOriginalPrice());
		
		// Discount and savings are computed by Tool only when both prices are present; otherwise
		// both views are hidden.
		if(!Tool.isNull(info.getNowPrice()) && !Tool.isNull(info.getOriginalPrice())) {
			if (on_sale != null) {
				on_sale.setText(activity.getString(R.string.on_sale)+ Tool.calculate_OnSale(info.getOriginalPrice(),
					info.getNowPrice()));
			}
			
			if (save_price != null) {
				save_price.setText(activity.getString(R.string.save_price) + activity.getString(R.string.shit) +
						Tool.calculate_Save(info.getOriginalPrice(),
							info.getNowPrice()));
			}
		} else {
			if(on_sale != null) {
				on_sale.setVisibility(View.GONE);
			}
			if(save_price != null) {
				save_price.setVisibility(View.GONE);
			}
		}
		
		String startStr = activity.getString(R.string.start_time);
		Tool.setShowOrUnShow(start_time, startStr, info.getStart_time());
		String endStr = activity.getString(R.string.end_time);
		Tool.setShowOrUnShow(end_time, endStr, info.getEnd_time());
		
		// For the ordinary product type the state, discount, savings, times and original price are
		// hidden; any other type shows its state content.
		if("普通商品".equals(info.getType())){	//普通商品不显示
			Tool.setShowOrUnShow(state, "", null);
			// on_sale, save_price, start_time, end_time and original_price are used without null
			// checks here, so showBaseZone must have bound them.
			on_sale.setVisibility(View.GONE);
			save_price.setVisibility(View.GONE);
			
			start_time.setVisibility(View.GONE);
			end_time.setVisibility(View.GONE);
			
			original_price.setVisibility(View.GONE);
		}else{
			Tool.setShowOrUnShow(state, "", info.getStateContent());
		}
		Tool.setShowOrUnShow(other, "", info.getOther());
	}

	/**
	 * 处理图片
	 */
	private void handleImg() {
		// Updates the page dots to the current page count before the adapter is created or
		// refreshed.
		pageNum = getPageNum();
		if (point != null) {
			point.setPointNum(pageNum);
		}
		
		if (galleryAdapter == null) {
			galleryAdapter = new MyGalleryAdapter(imgUrl);
			if(myGallery != null) {
				myGallery.setAdapter(galleryAdapter);
			}
		}
		
		// Called also when the adapter already existed, so its cached pages rebind their bitmaps.
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * 处理评论
	 * @param c
	 */
	private void handleComment(Comment c) {
		// A comment reply opens the browser page only when it carries a URL.
		if(!Tool.isNull(c.getUrl())) {
			OpenBody_Browser(c.getUrl());
		}
	}

	/**
	 * 打开浏览器
	 * @param url
	 */
	private void OpenBody_Browser(String url) {
		// Style 60 is a solid page whose body is cast to Body_Browser_SubmitComment and given the
		// URL, the product id and chain-store flag "0".
		AbsPage page_other = Factory_Page.createPage_Solid("60");
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser_SubmitComment) page_other.getAbsBodyView()).setIs_chainStore("0");
		((Body_Browser_SubmitComment) page_other.getAbsBodyView()).setUrl(url);
		((Body_Browser_SubmitComment) page_other.getAbsBodyView()).setDataId(info.getId());
		// The page is shown and then registered in tagGroup, the same order the other page openers
		// use.
		page_other.show();
		tagGroup.addPage(page_other);
	}

	/**
	 * 处理咨询列表
	 * @param askList
	 */
	private void handleAskList(AskList askList) {
		// Style 58 page with a left-right header; the ask list is passed after show().
		page_other = Factory_Page.createPage_UnSolid(new Head_LeftRightButton(),"58");
		if(page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			((Body_ListView_Ask) page_other.getAbsBodyView()).setIs_chainStore("0");
			page_other.show();
			page_other.setBaseEntity(askList);
			
		} else {
			noOtherPageStyle("");
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// The page is added to tagGroup even when creation failed, after the unknown-style header
		// and dialog.
		tagGroup.addPage(page_other);
	}
	
	/**
	 * 回调处理数据
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		// Dispatches each reply by its entity type; a null reply shows the unknown-style dialog.
		if (baseEntity != null) {
			if (baseEntity instanceof ProductInfo) {
				info = (ProductInfo) baseEntity;
				handleProductInfo();
			} else if(baseEntity instanceof Comment) {
				Comment c = (Comment) baseEntity;
				handleComment(c);
			} else if(baseEntity instanceof AskList) {
				AskList askList = (AskList) baseEntity;
				// The static dataType is set to "2" before the ask page is opened.
				Body_ListView_Ask.dataType = "2";
				handleAskList(askList);
			} else if(baseEntity instanceof CheckOrderResult) {
				final CheckOrderResult result = (CheckOrderResult) baseEntity;
				handleCheckOrderResult(result);
			} else if(baseEntity instanceof MoreShopList) {
				// A more-shops reply is handed to the page opened by the branchMore click, which
				// createOtherPage stored in page_other.
				if(page_other != null) {
					page_other.setBaseEntity(baseEntity);
				}
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	
	/** 处理订单检查结果 **/
	private void handleCheckOrderResult(CheckOrderResult result){
		// Tool.isCheckResultException returns false when the four check results allow the order;
		// only then does the buy page open.
		boolean str = Tool.isCheckResultException(result.getDelete_result(), result.getHave_result(),
				result.getTime_result(), result.getPrice_result());
		if(!str) {
			// orderInfo was built in sellCount before the check request was sent; the address
			// flags from the reply are added to it.
			orderInfo.setAddressFlagVec(result.getAddressFlagVec());
			createOtherPage_Buy("3005");
		}else{
			CommonDialog.CheckOrderResultDialog(result.getDelete_result(), result.getHave_result()
					, result.getTime_result(), result.getPrice_result(), activity, false);
		}
	}
	
	/**
	 * 下载图片
	 * @param info
	 */
	private void downLoadImg(ProductInfo info) {
		// The file manager and its folder under dirName are created once and reused for every
		// image.
		if(file == null) {
			file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}
		
		// imgUrl is rebuilt on every call from the product's URL list, one entry per image.
		imgUrl = new String[Count];
		
		for (int i = 0; i < imgUrl.length; i++) {
			imgUrl[i] = info.getImgUrl().get(i);
			String fileName = file.getFileName(imgUrl[i]);
			// Only images not yet saved are requested; the loop index is sent along as the
			// download id.
			if(file != null && !file.isFileExist(fileName)) {
				SendXml.sendDownLoadImg(itemImg, imgUrl[i], this, activity, i);
			}
		}
	}

	/**
	 * 页数，根据个数而来，每页3张
	 */
	private int getPageNum() {
		// Counts the indexes 0, 3, 6, ... below Count, which equals Count divided by 3 rounded up;
		// Count 7 gives 3 and Count 0 gives 0.
		int num = 0;
		for (int i = 0; i < Count; i++) {
			if(i % 3 == 0 ) {
				num++;
			} 
		}
		return num;
	}

	/**
	 * 显示
	 */
	public void show() {
		// The layout is inflated and widgets bound only on the first call; later calls reuse the
		// view.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_info_product, null);
			
			showImgZone();
			
			showContent();
			
			showBaseZone();
			
			showCommentZone();
			
			showAskZone();
			
			showCustomZone();
			
			showTelZone();
			
			showBuyShoppingZone();
			
			showCollectionShare();
			
			TextView text = (TextView) headParentView.findViewById(R.id.textview);
			text.setText(R.string.detailTitle);
		}
		
		// Tab group and header are made visible each time because other pages may have changed
		// them.
		tagGroup.setVisibility(View.VISIBLE);
		headParentView.setVisibility(View.VISIBLE);

		// Clears map views from the body before this view is added to bodyParentView.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
		
		// Refreshes the collection label on each show so it matches the database after returning
		// from other pages.
		adjustIsSameItem();
	}

	/** 调整相同项目 **/
	private void adjustIsSameItem() {
		// Does nothing until the product has arrived and the button is bound.
		Database_AddCollection db = new Database_AddCollection(activity, null, null, 3);
		if(info != null && collection != null) {
			if(db.isExistSameItem(info.getId())) {
				collection.setText(R.string.cancel_collection);
			} else {
				collection.setText(R.string.collection);
			}
		}
	}
	
	/**
	 * 显示收藏和分享
	 */
	private void showCollectionShare() {
		collection = (Button) view.findViewById(R.id.collection);
		collection.setOnClickListener(this);
		Button share = (Button) view.findViewById(R.id.share);
		share.setOnClickListener(this);
	}
	
	/**
	 * 显示购买和加入购物车
	 */
	private void showBuyShoppingZone() {
		// Binds the quantity, buy and cart widgets that sellCount and handleBuyShopping use later.
		inputNum = (EditText) view.findViewById(R.id.inputNum);
		
		numLayout = view.findViewById(R.id.inputLayout);
		buyshoppingLayout = view.findViewById(R.id.buyshoppingLayout);
		goLine = view.findViewById(R.id.goLine);
		
		// With no global pay type the whole buy area is hidden, regardless of the product.
		if(GlobalAttribute.payType == null) {
			numLayout.setVisibility(View.GONE);
			buyshoppingLayout.setVisibility(View.GONE);
			goLine.setVisibility(View.GONE);
		}
		
		Button buy = (Button) view.findViewById(R.id.buy);
		buy.setOnClickListener(this);
		Button shopping = (Button) view.findViewById(R.id.shopping);
		shopping.setOnClickListener(this);
	}
	
	/**
	 * 电话
	 */
	private void showTelZone() {
		tel = (Button) view.findViewById(R.id.tel);
		tel.setOnClickListener(this);
	}

	/**
	 * 商品定制区域
	 */
	private void showCustomZone() {
		ProductCustomLayout = (LinearLayout) view.findViewById(R.id.ProductCustomLayout);
		ProductCustomLine = (TextView) view.findViewById(R.id.ProductCustomLine);
	}
	
	/**
	 * 显示咨询
	 */
	private void showAskZone() {
		ask = (TextView) view.findViewById(R.id.ask);
		// The ask entry and its line are hidden when GlobalAttribute.isAsk is false.
		if(!GlobalAttribute.isAsk) {
			ask.setVisibility(View.GONE);
			view.findViewById(R.id.ask_line).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示评论
	 */
	private void showCommentZone() {
		comment = (TextView) view.findViewById(R.id.comment);
		if(!GlobalAttribute.isComment){
			comment.setVisibility(View.GONE);
			view.findViewById(R.id.comment_line).setVisibility(View.GONE);
		}
	}

	/**
	 * 显现基本信息
	 */
	private void showBaseZone() {
		 now_price = (TextView) view.findViewById(R.id.now_price);
		 original_price = (TextView) view.findViewById(R.id.original_price);
		 // The original price is drawn with a strike-through line.
		 original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		 on_sale = (TextView) view.findViewById(R.id.on_sale);
		 save_price = (TextView) view.findViewById(R.id.save_price);
		 name = (TextView) view.findViewById(R.id.name);
		 start_time = (TextView) view.findViewById(R.id.start_time);
		 end_time = (TextView) view.findViewById(R.id.end_time);
		 state = (TextView) view.findViewById(R.id.shopping_state);
		 other = (TextView) view.findViewById(R.id.other);
	}

	/**
	 * 详细内容
	 */
	private void showContent() {
		detail_content = (TextView) view.findViewById(R.id.detail_content_line2);
		detail_content.setOnClickListener(this);
		detail_content_all = (TextView) view.findViewById(R.id.detail_content_all);
		detail_content_all.setOnClickListener(this);
	}

	/**
	 * 显示Gallery
	 */
	private void showImgZone() {
		myGallery = (MulitGallery) view.findViewById(R.id.my_gallery);
		// Selection changes drive the page dots through onItemSelected and handler.
		myGallery.setOnItemSelectedListener(this);
		point = (PointView) view.findViewById(R.id.pointView);
	}
	
	/**
	 * 没有其他页面的样式
	 */
	private void noOtherPageStyle(String title) {
		// Removes map views and replaces the whole header with a plain text header showing title.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		TextView text = (TextView) view.findViewById(R.id.textview);
		text.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}
	
	/**
	 * 查看大图
	 */
	private void createOtherPage_ProductBigPic(String style_id,int index) {
		// The big-picture page gets the full URL array plus the start index after it is shown.
		page_other = Factory_Page.createPage_Solid(style_id);
		if(page_other != null && page_other.getAbsBodyView() != null) {
			ProductInfoBigPic info = new ProductInfoBigPic();
			info.setImgUrls(imgUrl);
			info.setIndex(index);
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
			page_other.setBaseEntity(info);
		} else {
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Registered in tagGroup even when creation failed.
		tagGroup.addPage(page_other);
	}
	
	/**
	 * 购物车
	 * @param currentInput
	 */
	private void addShopping(int currentInput) {
		if(info != null) {
			try {
				Database_AddShopping db = new Database_AddShopping(activity, 
						null, null, 3);
				// An existing cart entry for this id is deleted before saving, so the new quantity
				// replaces the old one instead of adding to it.
				if(db.isExistSameInfo(info.getId())) {
					info.setShoppingNum(String.valueOf(currentInput));
					db.deleteShopping(info.getId());
				} else {
					info.setShoppingNum(String.valueOf(currentInput));
				}
				// The selected customisations are saved with the cart item; any exception shows
				// the failure dialog.
				info.setCustomContent(productCustomTable);
				db.saveShopping(info);
				CommonDialog.CommonDialog(activity, activity.getString(R.string.addShoppingSuccess));
			} catch (Exception e) {
				CommonDialog.CommonDialog(activity, activity.getString(R.string.addShoppingFail));
			}
		} else {
			CommonDialog.CommonDialog(activity, activity.getString(R.string.addShoppingFail));
		}
	}
	
	/**
	 * 购买页面
	 */
	private void createOtherPage_Buy(String style_id) {
		// Style 3005 buy page, given orderInfo after show().
		page_other = Factory_Page.createPage_Solid(style_id);
		if(page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
			page_other.setBaseEntity(orderInfo);
		} else {
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
	/**
	 * 画廊选中回调，延时更新分页点
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, final int index,long arg3) {
		// Updates the dots 500 ms after a selection by posting a message whose what holds the
		// position.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, index));
			}
		}, 500);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 扩开缩小显示文本
	 */
	private void isExpandShowText() {
		// Toggles between the short and full text; the full text is shown only when it is not
		// empty, otherwise the short text stays.
		if (detail_content_all != null && detail_content != null) {
			if (detail_content_all.getVisibility() == View.VISIBLE) { // 可见
				detail_content_all.setVisibility(View.GONE);
				detail_content.setVisibility(View.VISIBLE);
			} else {
				if(detail_content_all.getText().toString().length() > 0){
					detail_content_all.setVisibility(View.VISIBLE);
					detail_content.setVisibility(View.GONE);
				}else{
					detail_content_all.setVisibility(View.GONE);
					detail_content.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 判断购买几件
	 * 
	 * @param sellCount
	 * @param viewId
	 */
	private void sellCount(String sellCount, int viewId) {
		// Validates the typed quantity before a buy or cart action; empty or non-numeric input
		// only shows a toast.
		String inputStr = inputNum.getText().toString().trim();
		if (Tool.isNull(inputStr)) {
			Toast.makeText(activity, activity.getString(R.string.inputRightNum), Toast.LENGTH_SHORT).show();
		} else {
			if (Tool.isNum(inputStr)) {
				// A missing sell limit falls back to 999.
				if(Tool.isNull(sellCount)) {
					sellCount = "999";
				}
				// The local int shadows the EditText field of the same name for the rest of this
				// block.
				int inputNum = Integer.parseInt(inputStr);
				// Quantity above the limit or not positive is rejected; for example, limit "5"
				// with input 6 shows overNum and input 0 shows minNum.
				if(inputNum > Integer.parseInt(sellCount)) {
					Toast.makeText(activity, activity.getString(R.string.overNum), Toast.LENGTH_SHORT).show();
				} else if(inputNum <= 0) {
					Toast.makeText(activity, activity.getString(R.string.minNum), Toast.LENGTH_SHORT).show();
				} else {
					if(viewId == R.id.buy) {
						// Buying without a login opens the style 49 page titled with the register
						// text.
						if(!GlobalAttribute.isLoginSuccess) {
							createOtherPage("49","49",activity.getString(R.string.register));
						} else {
							int num = Integer.parseInt(inputStr);
							orderInfo = new ProductOrderInfo();
							orderInfo.setIsFromShopping(false);
							orderInfo.setCarFee(info.getFreight());
							// Total price is quantity times current price, passed through
							// Tool.Save2Num; for example, 3 × 12.5 gives 37.5.
							orderInfo.setProductPrice("" + Tool.Save2Num(num * Float.parseFloat(info.getNowPrice())));
							orderInfo.setProductNum(num + "");
							info.setShoppingNum(num + "");
							info.setCustomContent(productCustomTable);
							orderInfo.addProductInfo(info);
							MyProgressDialog.showProgressDialog(activity, R.string.checkOrdering);
							// The order-check reply comes back through NetResultInterface to
							// handleCheckOrderResult, which closes the progress dialog.
							SendXml.sendCheckOrder(this, activity, orderInfo.getProductInfo());
						}
					} else if(viewId == R.id.shopping) {
						addShopping(Integer.parseInt(inputStr));
					}
				}
			} else {
				Toast.makeText(activity, activity.getString(R
						.string.inputRightNum), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 创建其他页面
	 * 
	 * @param style_id
	 * @param id
	 * @param title
	 */
	private void createOtherPage(String style_id, String id, String title) {
		// Solid styles supply their own header; other styles get a text header with title.
		if (Factory_Page.isSolid(style_id)) { // 实心
			page_other = Factory_Page.createPage_Solid(style_id);
		} else { // 空心
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			// Requests the style XML for id; the reply returns to this view's handle(), for
			// example as MoreShopList for style 64.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id,
					style_id, activity, "1", p);
		} else {
			noOtherPageStyle(id);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void onClick(View view) {
		// Routes clicks by view id; branch rows, content, buttons and counters all share this
		// listener.
		switch (view.getId()) {
		case R.id.shop_address:
			Position position = (Position) view.getTag();
			createOtherPage_Map("9",activity.getString(R.string.map),position);
			break;
		case R.id.shop_tel:
			String temp = ((TextView) view).getText().toString().trim();
			if(!Tool.isNull(temp)) {
				// Dials the part of the shown text between the first and second colon;
				// createShopItem built that text from the contact label and the shop number.
				AndroidUtil.callTelByDirect(activity, temp.split(":")[1]);
			}
			break;
		case R.id.tel:	//电话
			AndroidUtil.callTelByDirect(activity, telNum);
			break;
		case R.id.detail_content_line2:	//详细内容
		case R.id.detail_content_all:	//详细内容
			isExpandShowText();
			break;
		case R.id.collection:
			// The button label is the collection state: the collect label saves the item and flips
			// the label, any other label deletes it.
			if (info != null) {
				Database_AddCollection db = new Database_AddCollection(activity, null, null, 3);
				String str = collection.getText().toString();
				if(str.equals(activity.getString(R.string.collection))) {
					collection.setText(R.string.cancel_collection);
					db.saveCollection(info.getId(), info.getSort());
					CommonDialog.CommonDialog(activity, activity.getString(R.string.collection_success));
				} else {
					collection.setText(R.string.collection);
					db.deleteCollection(info.getId());
					CommonDialog.CommonDialog(activity, activity.getString(R.string.cancelcollection_success));
				}
			}
			break;
		case R.id.share:
			{
				if(info == null) {
					break;
				}
				// Shares the title with the first image's saved file path when that file exists,
				// otherwise with an empty path.
				if(info.getImgUrl().isEmpty()) {
					CommonDialog.Share_WeiboDialog(activity, headParentView,
						bodyParentView, tagGroup, info.getTitle(), "");
				}else{
					String imgurl = info.getImgUrl().get(0);
					String imgName = file.getFileName(imgurl);
					if(file.isFileExist(imgName)) {
						CommonDialog.Share_WeiboDialog(activity, headParentView,
								bodyParentView, tagGroup, info.getTitle(), file.getDirPath() + File.separator + imgName);
					} else {
						CommonDialog.Share_WeiboDialog(activity, headParentView,
								bodyParentView, tagGroup, info.getTitle(), "");
					}
				}
			}
			break;
		// Opens style 64 for this product's id; its shop list arrives later through handle().
		case R.id.branchMore:	//更多子店
			createOtherPage("64", info.getId(), activity.getString(R.string.more_branch));
			break;
		case R.id.buy:	//购买
			if(info != null) {
				sellCount(info.getSell_count(), R.id.buy);
			}
			break;
		case R.id.shopping:	//加入购物车
			if(info != null) {
				sellCount(info.getSell_count(), R.id.shopping);
			}
			break;
		case R.id.comment:	//评论
			if (info != null) {
				// Requests the comment list; a Comment reply goes to handleComment.
				SendXml.getCommentList(this, activity, info.getId(), "2");
				MyProgressDialog.showProgressDialog(activity, R.string.getCommenting);
			}
			break;
		case R.id.ask:	//咨询
			if (info != null) {
				// Requests page 1 of the ask list; an AskList reply goes to handleAskList.
				SendXml.getAskList(this, activity, info.getId(), "2", 1);
				MyProgressDialog.showProgressDialog(activity, R.string.getAsking);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses a local page reference, so page_other is left unchanged by map pages.
	 */
	private void createOtherPage_Map(String style_id, String title,Position position) {
		AbsPage page_other = null;
		if(Factory_Page.isSolid(style_id)) { // 实心
			page_other = Factory_Page.createPage_Solid(style_id);
		} else { // 空心
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			// Position is passed only when the created body is the single-flag map view.
			if(page_other.getAbsBodyView() instanceof Body_Map_Baidu_SingleFlag) {
				((Body_Map_Baidu_SingleFlag) page_other.getAbsBodyView()).setPosition(position);
			}
			page_other.show();
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// Only item images are handled; the id argument is not used, so bitmaps are added to
		// imgVec in arrival order.
		if(bitmap != null && stype.equals(itemImg)) {
			if (file != null && galleryAdapter != null) {
				// Each downloaded image is scaled to 130 by 130 by Tool.ResizeImage before it is
				// saved and kept.
				Bitmap b = Tool.ResizeImage(bitmap, 130,130);
				file.SaveFile(file.getFileName(picPath), b);
				// The resized bitmap is both saved to disk and held in imgVec as a fallback for
				// getView.
				imgVec.add(b);
				galleryAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		// Null and ErrorCode results are ignored; any other result is dispatched through handle().
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			BaseEntity base = (BaseEntity) obj;
			handle(base);
		}
		// The progress dialog is closed for every result, including ignored ones.
		MyProgressDialog.closeProgressDialog();
	}

}
