package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.parser.about_us.AboutUs;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.net.DownLoadImageBackInterface;

/**
 * @类功能描述 应用程序关于应用程序视图类
 */
public class Body_AboutApp extends AbsBodyView implements DownLoadImageBackInterface {
	/**
	 * 视图控件
	 */
	private View view = null;
	private TextView YearText = null;
	private TextView copyRight = null;
	private TextView Web = null;
	private ImageView logo = null;
	/**
	 * ico
	 */
	private final String Icon = "Icon";
	/**
	 * Holds the last downloaded image so backMethod() can recycle it.
	 */
	private Bitmap bitmap = null;

	/**
	 * @param aboutUs
	 * @描述 处理服务返回的应用程序相关信息
	 */
	private void handleAboutUs(AboutUs aboutUs) {
		// Each widget is null-checked because data may arrive after backMethod() has cleared the
		// references; an empty field hides its widget with INVISIBLE, which keeps its layout
		// space.
		if (Tool.isNull(aboutUs.getYear())) {
			if (YearText != null) {
				YearText.setVisibility(View.INVISIBLE);
			}
		} else {
			if (YearText != null) {
				YearText.setText(activity.getString(R.string.CopyRight1)
						+ aboutUs.getYear());
			}
		}
		if (Tool.isNull(aboutUs.getName())) {
			if (copyRight != null) {
				copyRight.setVisibility(View.INVISIBLE);
			}
		} else {
			if (copyRight != null) {
				copyRight.setText(activity.getString(R.string.CopyRight2) + " "
						+ aboutUs.getName());
			}
		}

		if (Tool.isNull(aboutUs.getWeb())) {
			if (Web != null) {
				Web.setVisibility(View.INVISIBLE);
			}
		} else {
			if (Web != null) {
				Web.setText(aboutUs.getWeb());
			}
		}
		if (!Tool.isNull(aboutUs.getLogo())) {
			if (Icon != null) {
				// The Icon string is passed as the type tag, and DownImageBackInterface applies
				// only images whose type equals it.
				SendXml.sendDownLoadImg(Icon, aboutUs.getLogo(), this,
						activity, 0);
			}
		}
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof AboutUs) {
				AboutUs aboutUs = (AboutUs) baseEntity;
				handleAboutUs(aboutUs);
			}
		} else {
			// A null entity shows the unknown-style dialog; non-null entities of other types are
			// ignored.
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_aboutapp, null);

			TextView forText = (TextView) view.findViewById(R.id.forText);
			forText.setText(activity.getString(R.string.app_name) + " "
					+ activity.getString(R.string.forAndroid));

			TextView versionText = (TextView) view
					.findViewById(R.id.versionText);
			versionText.setText("V " + Tool.getVersionName(activity));

			YearText = (TextView) view.findViewById(R.id.YearText);
			copyRight = (TextView) view.findViewById(R.id.CopyRightText);
			Web = (TextView) view.findViewById(R.id.WebText);
			logo = (ImageView) view.findViewById(R.id.logo);
		}
		// 显示标签
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		// 重置控件
		view = null;
		headParentView = null;
		YearText = null;
		copyRight = null;
		Web = null;
		logo = null;
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		this.bitmap = bitmap;
		// The bitmap is stored even when it is not shown, and logo is null after backMethod(), so
		// a late download never touches a removed view.
		if (bitmap != null) {
			if (Icon != null && logo != null) {
				if (stype.equals(Icon)) {
					logo.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public View getView() {
		return view;
	}
}
