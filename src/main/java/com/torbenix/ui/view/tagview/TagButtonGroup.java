/*
 * Builds the activity's bottom tab bar from a menu and sends page-stack operations to the stack of
 * the current tab. The first four menu items become tabs and a "more" tab is added last; the
 * remaining items are returned for the more page. Static currentTagButton picks the tab whose
 * TagButtonPageManager every page call uses, and nothing in this class changes it.
 * initBottomView_And_More must run before any method that reads tagButtons or bottomLayout.
 */
package com.torbenix.ui.view.tagview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.torbenix.R;
import com.torbenix.parser.login.LoginResult;
import com.torbenix.parser.pay_online.MyPayResult;
import com.torbenix.parser.register.RegisterResult;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Item;
import com.torbenix.parser.style_parser_1_1.menu.Menu_List;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Icon;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.view.headview.Head_LogoRegister;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * @category 底部按钮的Group，其中会初始化按钮，分配页面
 * 
 */
public class TagButtonGroup {

    /**
     * These ids are given to the tabs as view ids, by array position. There are at most five tabs,
     * four items plus more, which matches the five ids.
     */
    public static final int tagButton0Id = 0, tagButton1Id = 1,
            tagButton2Id = 2, tagButton3Id = 3, tagButton4Id_more = 4;
    public static final int[] tagButtonIds = { tagButton0Id, tagButton1Id,
            tagButton2Id, tagButton3Id, tagButton4Id_more };

    /**
     * A static index into tagButtons that every page operation goes through; it must stay below
     * the number of tabs built.
     */
    public static int currentTagButton = 0;

    private Activity activity = null;

    private TagButton[] tagButtons = null;
    private LinearLayout bottomLayout = null;

    public TagButtonGroup(Activity activity) {
        this.activity = activity;
    }

    /**
     * 底部按钮上方页面清除

     */
    public void clearCachePage() {
        getTagButtonPageManager().clearAll();
    }

    /**
     * 获得底部按钮的名字

     */
    public String getTagButtonName() {
        // Indexes the tab array, so the bar must already be built.
        return tagButtons[currentTagButton].getName();
    }

    /**
     * 向底部按钮中加入页面

     */
    public void addPage(AbsPage page) {
        getTagButtonPageManager().addPage(page);
    }

    /**
     * 展示页面

     */
    public void showCachePage() {
        getTagButtonPageManager().lastShow();
    }

    /**
     * 删除最后一页

     */
    private void removePage() {
        getTagButtonPageManager().removePage();
    }

    /**
     * 或者页面管理器

     * @return
     */
    public TagButtonPageManager getTagButtonPageManager() {
        return tagButtons[currentTagButton].getTagButtonPageManager();
    }

    /**
     * 处理银联

     * @param success
     */
    public void UmpayHandle(boolean success) {
        // Only the top page of the current tab gets the pay result, and only when it has a body
        // view.
        AbsPage page = getTagButtonPageManager().getLastPage();
        if ((page != null) && (page.getAbsBodyView() != null)) {
            page.getAbsBodyView().handle(new MyPayResult(success));
        }
    }

    /**
     * 回退页面跳转到具体页面 刷新时上个页面的baseEntity不能传入，但是返回时又要用到上个页面的数据

     * @param showFormReduceCount
     * @param param
     */
    public void showFromReduceCount(int showFormReduceCount, BaseEntity param) {
        TagButtonPageManager tagButtonManager = getTagButtonPageManager();
        // The sign of the count is ignored: -2 and 2 both pop two pages.
        int reduceCount = Math.abs(showFormReduceCount);
        int pageNum = tagButtonManager.getAbsPageVec().size();
        // Example: with 5 pages and a count of 2, indices 4 and 3 are released and removed, and
        // the page at index 2 is shown.
        for (int i = pageNum - 1; i >= pageNum - reduceCount; i--) {
            AbsPage page = tagButtonManager.getAbsPageVec().get(i);
            if ((page != null) && (page.getAbsBodyView() != null)) {
                page.getAbsBodyView().backMethod();
            }
            // The page is removed from the vector directly, so the manager's counter is lowered
            // separately to keep the two in step.
            tagButtonManager.getAbsPageVec().remove(i);
            tagButtonManager.reducePageNum();
        }
        AbsPage page = tagButtonManager.getAbsPageVec().get(
                tagButtonManager.getAbsPageVec().size() - 1);
        page.show();
        if (param != null) {
            // Login and register results are not passed on as page data; the page keeps its own
            // entity.
            if (!((param instanceof LoginResult) || (param instanceof RegisterResult))) {
                page.setBaseEntity(param);
            }
        }
    }

    private void isLoginFlag(AbsPage page) {
        if (page.getAbsHeadView() != null) {
            // Only a Head_LogoRegister header has the button whose label tracks the login state:
            // it reads "my center" when logged in and "register" otherwise.
            if (page.getAbsHeadView() instanceof Head_LogoRegister) {
                Head_LogoRegister head = (Head_LogoRegister) page
                        .getAbsHeadView();
                if (GlobalAttribute.isLoginSuccess) {
                    head.setButtonText(R.string.mycenter);
                } else {
                    head.setButtonText(R.string.register);
                }
            }
        }
    }

    public void LastAbsPageShow(BaseEntity param) {
        // The tab's own page has none below it: the tab opens its page anew, once the reply that
        // got here is done.
        if (isPageEmpty()) {
            final TagButton tab = tagButtons[currentTagButton];
            tab.post(new Runnable() {
                public void run() {
                    tab.performClick();
                }
            });
            return;
        }
        // Gets the page below the top without removing it. Example: with 3 pages the page at index
        // 1 is shown first, and removePage then drops index 2. Showing before removing means the
        // departing page is released after its replacement is on screen.
        AbsPage page = getTagButtonPageManager().getAbsPage();
        if (page != null) {
            page.show();
            if (param != null) {
                if (!((param instanceof LoginResult) || (param instanceof RegisterResult))) {
                    page.setBaseEntity(param);
                }
            }
            removePage();
            // Refreshes the header of the page just shown, since the login state may have changed
            // on the page that was left.
            isLoginFlag(page);
        }
    }

    public boolean isPageEmpty() {
        return getTagButtonPageManager().isPageEmpty();
    }

    public void setVisibility(int visiable) {
        // Throws if the bar has not been built, because bottomLayout is still null.
        bottomLayout.setVisibility(visiable);
    }

    /**
     * 初始化底部View以及更多,4个放入底部的按钮，剩余的按钮放入更多的页面中

     * @param menu
     * @return 剩余的就是更多的了
     */
    public BaseEntity initBottomView_And_More(Menu_List menu) {
        Menu_List moreMenu = null;
        // A null menu builds no tabs and returns null.
        if (menu != null) {
            // 更多
            Vector<Menu_Item> itemInTagButtonGroup = new Vector<Menu_Item>();
            Vector<Menu_Item> itemS = menu.getStyle_Item();
            moreMenu = new Menu_List();
            moreMenu.setLatitude(menu.getLatitude());
            moreMenu.setLongitude(menu.getLongitude());
            moreMenu.setStyle_Id(menu.getStyle_Id());
            for (int i = 0; i < itemS.size(); i++) {
                // Example: with 7 items, items 0 to 3 become tabs and items 4 to 6 go into
                // moreMenu. With 2 items there are three tabs, and "more" sits at index 2 with id
                // 2.
                if (i < 4) {
                    itemInTagButtonGroup.add(itemS.get(i));
                } else {
                    moreMenu.addStyle_Item(itemS.get(i));
                }
            }
            // 底部界面初始化
            initBottomView(itemInTagButtonGroup);
        }
        return moreMenu;
    }

    /**
     * 初始化底部的View

     * @param items
     */
    private void initBottomView(Vector<Menu_Item> items) {
        // Builds the bar only on the first call. Later calls add no tabs, though the caller still
        // gets a new moreMenu.
        if (bottomLayout == null) {
            bottomLayout = (LinearLayout) activity
                    .findViewById(R.id.bottom_view);
            int tagNum = items.size() + 1;// +更多按钮
            tagButtons = new TagButton[tagNum];
            for (int i = 0; i < tagButtons.length; i++) {
                tagButtons[i] = new TagButton(activity);
                tagButtons[i].setId(tagButtonIds[i]);
                tagButtons[i].setSelectedBg(R.drawable.tagbutton_select);
                tagButtons[i].setUnSelectedBg(R.drawable.tagbutton_unselect);
                // The last position is always the more tab, with its own text and icons and no
                // menu item as its tag.
                if (i == tagButtons.length - 1) {// 更多的Button
                    tagButtons[i].setText(R.string.tag_button_more);
                    tagButtons[i].setSelectedIcon(R.drawable.icon05_selected);
                    tagButtons[i].setUnSelectedIcon(R.drawable.icon05_unselect);
                } else {
                    // When Icon.getIcons returns null the tab keeps icon ids of 0, so it shows no
                    // icon.
                    Integer tempArray[] = Icon.getIcons(items.get(i).getIcon());
                    if (tempArray != null) {
                        tagButtons[i].setSelectedIcon(tempArray[0]);
                        tagButtons[i].setUnSelectedIcon(tempArray[1]);
                    }
                    tagButtons[i].setText("" + items.get(i).getName());
                    // The menu item is stored as the tab's tag so a click listener can find which
                    // item was chosen.
                    tagButtons[i].setTag(items.get(i));
                }
                tagButtons[i].setSelectedTextColor(Tool.getColor(activity,
                        R.drawable.tag_button_color_selected));
                tagButtons[i].setUnSelectedTextColor(Tool.getColor(activity,
                        R.drawable.tag_button_color_unselect));
                // The first tab starts in the selected look and every other tab in the unselected
                // look.
                if (i == 0) {
                    tagButtons[i].setIsSelectStyle(true);
                } else {
                    tagButtons[i].setIsSelectStyle(false);
                }
                bottomLayout.addView(tagButtons[i]);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Does nothing if called before the bar is built.
        if (tagButtons != null) {
            for (int i = 0; i < tagButtons.length; i++) {
                tagButtons[i].setOnClickListener(listener);
            }
        }
    }

    /**
     * 点击底部按钮

     * @param v
     */
    public void clickTagButtonStyle(View v) {
        if (v instanceof TagButton) {
            TagButton tagButton = (TagButton) v;
            // Changes only the look of the tabs; currentTagButton is left as it was.
            for (int i = 0; i < tagButtons.length; i++) {
                if (tagButton == tagButtons[i]) {
                    tagButtons[i].setIsSelectStyle(true);
                } else {
                    tagButtons[i].setIsSelectStyle(false);
                }
            }
        }
    }
}
