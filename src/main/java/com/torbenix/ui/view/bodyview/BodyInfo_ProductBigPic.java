/*
 * Shows a product's pictures full screen in a swipeable Gallery. handle takes the entity, sets the
 * picture count and fills a bitmap array indexed like the URL list: each picture comes from a
 * dot-prefixed cache directory or is requested for download. Download callbacks resize the bitmap
 * to the screen, write it to the cache and put it in the array, then refresh the adapter.
 * Selecting a picture records its file name, and the Save button copies that cached file into a
 * directory with the same sub-path but no leading dot. Tapping toggles the head bar; backMethod
 * detaches the gallery and recycles the bitmaps.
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
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfoBigPic;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;

import java.io.File;
import java.io.FileNotFoundException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.util.FileManager;

public class BodyInfo_ProductBigPic extends AbsBodyView implements DownLoadImageBackInterface,
		AdapterView.OnItemSelectedListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private Gallery gallery = null;
	private MyGalleryAdapter galleryAdapter = null;
	/**
	 * Cache directory manager, created lazily by the first downLoadImg call and read again by the
	 * download callback and onClick.
	 */
	private FileManager file = null;
	/**
	 * Tag sent with every download request; DownImageBackInterface only stores results carrying
	 * this tag.
	 */
	private String itemImg = "itemImg";
	private String dirName = "3000";
	private FileManager saveBigImg = null;

	private int count = 0; // 图片的数量
	private TextView title = null;

	private ProductInfoBigPic info = null;
	/**
	 * Slot i holds the bitmap for URL i and gallery position i, or null while it is still loading.
	 */
	private Bitmap[] bitmaps = null;
	private boolean isFullScreen = false;

	/**
	 * File name used by the Save button; onItemSelected rewrites it on every selection.
	 */
	private String fileNAME = null;
	/**
	 * One-shot flag, so only the first successful download moves the gallery to the starting
	 * index.
	 */
	private boolean isOK = true;

	@Override
	public void backMethod() {
		// Restores the head bar in case full-screen mode hid it.
		headParentView.setVisibility(View.VISIBLE);

		((RelativeLayout) bodyParentView).removeView(gallery);

		info = null;
		title = null;
		saveBigImg = null;
		gallery = null;
		file = null;

		galleryAdapter = null;

		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (bitmaps[i] != null) {
					// Recycling frees each bitmap's pixel memory as soon as the page is left.
					bitmaps[i].recycle();
				}
				bitmaps[i] = null;
			}
		}
		bitmaps = null;

	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null && baseEntity instanceof ProductInfoBigPic) {
			info = (ProductInfoBigPic) baseEntity;
			if (info != null) {
				// Set before the downloads start, so getCount matches the length of the new
				// bitmaps array.
				count = info.getImgUrls().length;
				downLoadImg(info);
				fileNAME = info.getImgUrls()[info.getIndex()];
			}

			// The adapter exists only after show, so this refresh runs only when handle arrives
			// after the page is already displayed.
			if (galleryAdapter != null && info != null) {
				galleryAdapter.addProductInfoBigPic(info);
				galleryAdapter.notifyDataSetChanged();
				gallery.setSelection(info.getIndex());

			}
		}
	}

	private void downLoadImg(ProductInfoBigPic info) {
		if (file == null) {
			file = new FileManager(".BizTwitter_package280" + File.separator
					+ dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}

		bitmaps = new Bitmap[info.getImgUrls().length];

		for (int i = 0; i < info.getImgUrls().length; i++) {
			String url = info.getImgUrls()[i];
			if (!Tool.isNull(url)) {
				// Requests the large variant, e.g. ".../small/a.jpg" becomes ".../big/a.jpg";
				// replaceAll changes every occurrence.
				if (url.indexOf("small") != -1) {
					url = url.replaceAll("small", "big");
				}
				String fileName = file.getFileName(url);
				if (file != null && file.isFileExist(fileName)) {
					try {
						bitmaps[i] = file.loadFile(fileName, false);
					} catch (FileNotFoundException e) {
						// A cached file that cannot be opened falls back to a fresh download for
						// the same slot.
						SendXml.sendDownLoadImg(itemImg, url, this, activity, i);
					}
					// Posting defers the refresh to the UI thread after the gallery is attached;
					// when handle runs before show, the adapter built in show reads the bitmaps.
					if (gallery != null) {
						gallery.post(new Runnable() {
							@Override
							public void run() {
								galleryAdapter.notifyDataSetChanged();
							}
						});
					}

				} else {
					// Passing index i as the id lets the callback write the result into
					// bitmaps[i].
					SendXml.sendDownLoadImg(itemImg, url, this, activity, i);
				}
			}
		}
	}

	@Override
	public void show() {

		// Save target, separate from the cache directory.
		if (saveBigImg == null) {
			saveBigImg = new FileManager("BizTwitter_package280"
					+ File.separator + dirName);
			saveBigImg.createDir("BizTwitter_package280" + File.separator
					+ dirName);
		}

		// The gallery and adapter are built once; later show calls reattach the same view.
		if (gallery == null) {
			gallery = (Gallery) activity.getLayoutInflater().inflate(
					R.layout.body_info_product_bigpic, null);
			galleryAdapter = new MyGalleryAdapter();
			gallery.setAdapter(galleryAdapter);
			gallery.setOnItemSelectedListener(this);
			gallery.setOnItemClickListener(this);

			createHead();
		}

		tagGroup.setVisibility(View.GONE);
		removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(gallery);
	}

	private void createHead() {
		// Turns the head bar's comment button into the Save button handled in onClick.
		Button rightButton = (Button) headParentView.findViewById(R.id.comment);

		rightButton.setText(R.string.save);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {

		if (bitmap != null) {
			if (stype.equals(itemImg)) {
				if (file != null && galleryAdapter != null) {
					// The bitmap is scaled to screen size before caching, so both the cache and
					// the array hold the resized copy.
					Bitmap b = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth, GlobalAttribute.ScreenHeight);
					file.SaveFile(file.getFileName(picPath), b);
					// bitmaps is null after backMethod, so a download that finishes late is cached
					// but not stored.
					if (bitmaps != null) {
						bitmaps[id] = b;
					}
					galleryAdapter.notifyDataSetChanged();
				}
			}

			if (gallery != null && info != null && isOK) {
				gallery.setSelection(info.getIndex());
				isOK = false;
			}
		}
	}

	private class MyGalleryAdapter extends BaseAdapter {

		private ProductInfoBigPic info = null;

		public void addProductInfoBigPic(ProductInfoBigPic info) {
			this.info = info;
		}

		@Override
		public int getCount() {
			return count;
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
				convertView = activity.getLayoutInflater().inflate(
						R.layout.imageview, null);

			}
			// Each item fills the gallery, giving one full-screen picture per page.
			convertView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			ImageView img = (ImageView) convertView.findViewById(R.id.img);

			if (bitmaps != null && bitmaps[position] != null) {
				img.setImageBitmap(bitmaps[position]);
			} else {
				// Placeholder shown until that slot's bitmap arrives.
				img.setImageResource(R.drawable.pic_wait3);
			}

			return convertView;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (title != null) {
			// Shows a 1-based counter, e.g. position 0 of 5 gives "1/5".
			title.setText(position + 1 + "/" + galleryAdapter.getCount());
		}
		
		// Uses saveBigImg, which show creates, and info, which handle sets.
		fileNAME = saveBigImg.getFileName(info.getImgUrls()[position]);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment:

			try {
				// Reads the picture from the cache directory and writes the same file name into
				// the save directory; the toast shows the full saved path.
				Bitmap bitmap = file.loadFile(fileNAME, false);
				saveBigImg.SaveFile(fileNAME, bitmap);
				String content = activity.getString(R.string.saveImgSucess)
						+ "\n" + saveBigImg.getDirPath() + fileNAME;
				Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				// Any failure while loading or saving shows the same failure toast.
				Toast.makeText(activity, R.string.saveImgFail, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(activity, R.string.saveImgFail, Toast.LENGTH_SHORT).show();
			}

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a picture switches between full screen (head hidden) and normal view.
		if (isFullScreen) {
			headParentView.setVisibility(View.VISIBLE);
			isFullScreen = false;
		} else {
			headParentView.setVisibility(View.GONE);
			isFullScreen = true;
		}
	}

	@Override
	public View getView() {
		// Null before the first show and after backMethod.
		return gallery;
	}

}
