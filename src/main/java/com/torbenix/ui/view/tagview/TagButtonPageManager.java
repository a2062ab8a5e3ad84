/*
 * A per-tab stack of pages. The pages are held in a Vector, and pageNum counts them and serves as
 * the stack pointer. Pushing adds a page and increases the counter. Popping lowers the counter
 * first and then removes that index, so the two must stay in step. Each page's body view gets
 * backMethod before the page is dropped.
 */
package com.torbenix.ui.view.tagview;

import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.view.bodyview.AbsBodyView;

import java.util.Vector;

/**
 * @category 本Manager 是对底部按钮的页面的页面的缓存的管理
 * 
 */
public class TagButtonPageManager {
    private Vector<AbsPage> vec = new Vector<AbsPage>();// 底部按钮的缓存页面

    private int pageNum = 0;// 底部按钮的页面指针，因为本按钮为栈按钮，所以同时就是栈指针

    /**
     * 为给定的按钮添加一个页面，并添加一个页面数量

     * @param page
     */
    public void addPage(AbsPage page) {
        vec.add(page);
        pageNum++;
    }

    public Vector<AbsPage> getAbsPageVec() {
        return vec;
    }

    public boolean isPageEmpty() {
        // True for 0 or 1 pages, meaning there is nothing below the tab's own first page to go
        // back to.
        if (pageNum <= 1) {
            return true;
        }
        return false;
    }

    public void reducePageNum() {
        pageNum--;
    }

    /**
     * 移除一个页面，在移除的同时也要进行回收资源页面的操作
     */
    public void removePage() {
        reducePageNum();
        // After the decrement, pageNum is the index of the top page as long as the counter matches
        // the vector size.
        if ((vec.get(pageNum) != null)
                && (vec.get(pageNum).getAbsBodyView() != null)) {
            vec.get(pageNum).getAbsBodyView().backMethod();
            System.gc();
        }
        vec.remove(pageNum);// 栈操作，移除pagaNum这个索引
    }

    public void clearAll() {
        for (int i = 0; i < vec.size(); i++) {
            AbsPage page = vec.get(i);
            if (page != null) {
                AbsBodyView view = page.getAbsBodyView();
                if (view != null) {
                    view.backMethod();
                }
            }
        }
        vec.clear();
        // The counter is reset with the vector so that the next addPage starts at 1.
        pageNum = 0;
    }

    public void lastShow() {
        // Needs at least one page; Vector.get throws when the stack is empty.
        vec.get(vec.size() - 1).show();
    }

    /**
     * 返回最后一页
     * 
     * @return
     */
    public AbsPage getLastPage() {
        return vec.get(vec.size() - 1);
    }

    /**
     * 返回上一页，不移除
     * 
     * @return
     */
    public AbsPage getAbsPage() {
        // Example: with 4 pages in step, this returns index 2, the page under the top. With 1 or 2
        // pages it returns index 0, and with none it returns null.
        if (vec.size() > 2) {
            return vec.get(pageNum - 2);
        } else if (!vec.isEmpty()) {
            return vec.get(0);
        }
        return null;
    }
}
