/*
 * A bottom-bar tab made of an icon above a single-line label, each one a fifth of the screen width
 * wide. It stores resource ids and colours for its selected and unselected looks, but the setters
 * only record them; setIsSelectStyle applies one set. Each tab also owns a TagButtonPageManager
 * that holds the stack of pages opened under that tab.
 */
package com.torbenix.ui.view.tagview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.page.AbsPage;

/**
 * @category 底部按钮的类
 * 
 */
public class TagButton extends LinearLayout {

    private ImageView imgIcon = null;
    private TextView textView = null;

    /**
     * Set only by setIsSelectStyle; it records which of the two looks is showing.
     */
    public boolean isSelect = false;
    /**
     * These default to 0 until set. Applying a 0 resource clears the background, and a 0 colour is
     * fully transparent.
     */
    private int selectIcon = 0, unSelectIcon = 0;
    private int selectBg = 0, unSelectBg = 0;
    private int selectColor = 0, unSelectColor = 0;

    /**
     * Example: with ScreenWidth 720, each tab is 720 / 5 = 144 px wide; integer division drops any
     * remainder.
     */
    private final int num = 5;// 有多少个标签按钮

    public TagButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initView(context);
        // The field initializer for pageManager runs after super() and before this body, so its
        // null does not undo this assignment.
        pageManager = new TagButtonPageManager();
        setLayoutParams(new LinearLayout.LayoutParams(GlobalAttribute.ScreenWidth / num,
                LayoutParams.WRAP_CONTENT));
    }

    public TagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
        pageManager = new TagButtonPageManager();
        setLayoutParams(new LinearLayout.LayoutParams(GlobalAttribute.ScreenWidth / num,
                LayoutParams.WRAP_CONTENT));
    }

    private TagButtonPageManager pageManager = null;

    /**
     * 添加一个页面
     * 
     * @param page
     */
    public void addPage(AbsPage page) {
        pageManager.addPage(page);
    }

    /**
     * 返回页面管理器
     * 
     * @return
     */
    public TagButtonPageManager getTagButtonPageManager() {
        return pageManager;
    }

    /**
     * 获得名称
     * 
     * @return
     */
    public String getName() {
        // Trimmed, so padding spaces in the label do not affect the name.
        return textView.getText().toString().trim();
    }

    /**
     * icon相关设置请到TagButtonGroup初始化处设置
     * 
     * @param context
     */
    private void initView(Context context) {
        imgIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A 10 px gap above the icon separates it from the bar's top edge.
        params.topMargin = 10;
        imgIcon.setLayoutParams(params);
        addView(imgIcon);

        textView = new TextView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;

        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(params1);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        // About four ems wide, with longer labels cut off with an ellipsis at the end.
        textView.setEms(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
    }

    public void setSelectedIcon(int icon) {
        selectIcon = icon;
    }

    public void setUnSelectedIcon(int icon) {
        unSelectIcon = icon;
    }

    public void setSelectedBg(int bg) {
        selectBg = bg;
    }

    public void setUnSelectedBg(int bg) {
        unSelectBg = bg;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int text) {
        textView.setText(text);
    }

    public void setSelectedTextColor(int color) {
        selectColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectColor = color;
    }

    /**
     * 选中时的效果 否则为未选中时的效果
     * 
     * @param isSelect
     */
    public void setIsSelectStyle(boolean isSelect) {
        this.isSelect = isSelect;
        if (isSelect) {
            // The icon is set as the ImageView's background, not its image, so it scales to the
            // view's bounds.
            imgIcon.setBackgroundResource(selectIcon);
            setBackgroundResource(selectBg);
            // setTextColor takes a colour value, not a resource id, so setSelectedTextColor must
            // be given a resolved colour.
            textView.setTextColor(selectColor);
        } else {
            imgIcon.setBackgroundResource(unSelectIcon);
            setBackgroundResource(unSelectBg);
            textView.setTextColor(unSelectColor);
        }
    }

}
