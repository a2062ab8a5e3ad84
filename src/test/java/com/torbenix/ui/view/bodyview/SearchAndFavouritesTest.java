/*
 * Covers the search page reached from More, its results and their paging, and the favourites page
 * with its tabs, edit mode and deletion. Results open the same detail pages as the lists. An item
 * collected on a product or coupon page shows up under favourites on its own tab. The last two
 * tests check the empty cases: no sorts set in GlobalAttribute, and sorts set with nothing
 * collected.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search by a key word, and favourites, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndFavouritesTest {

	@Test
	public void aKeyWordFindsTheStandInsMatchesAndOpensOne() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "搜索");
		assertTrue(Screens.body(main) instanceof Body_Tab_Search);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "蜂蜜"));

		((EditText) main.findViewById(R.id.searchInput)).setText("茶");
		main.findViewById(R.id.searchButton).performClick();
		AppHost.settle();

		assertTrue(Screens.body(main) instanceof Body_ListView_SearchResult);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "春季新茶"));
		// The title must begin right of the back button, so the two never overlap.
		assertTrue(main.findViewById(R.id.textview).getLeft() >= main.findViewById(R.id.back).getRight());
		// The first result opens as a product page.
		Screens.tapRow(Screens.list(main), 0);
		assertTrue(Screens.body(main) instanceof BodyInfo_Product);
	}

	@Test
	public void aKeyWordWithMoreThanOnePageOfResultsPagesOnScroll() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "搜索");
		// the host's TabHost keeps its indicators off the tab widget, so the tab is chosen by the host
		((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
		AppHost.settle();
		((EditText) main.findViewById(R.id.searchInput)).setText("资讯");
		main.findViewById(R.id.searchButton).performClick();
		AppHost.settle();

		ListView results = Screens.list(main);
		// A page holds 10 results; scrolling adds the last 2, and a second scroll adds none.
		assertEquals(10, results.getCount());
		Screens.scrollToEnd(results);
		assertEquals(12, results.getCount());
		Screens.scrollToEnd(results);
		assertEquals(12, results.getCount());
		Screens.tapRow(results, 11);
		assertTrue(Screens.body(main) instanceof BodyInfo_News);
		WebView web = (WebView) main.findViewById(R.id.web_view);
		// Row 11, the twelfth result, opens the news with id 312.
		assertEquals("http://127.0.0.1:28080/page/news?id=312", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aCollectedItemIsInFavouritesAndCanBeDeleted() throws Exception {
		MainActivity main = Screens.start();
		Screens.tapRow(Screens.list(main), 0);
		main.findViewById(R.id.collection).performClick();
		Screens.more(main, "收藏");
		assertTrue(Screens.body(main) instanceof Body_Tab_Collection);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "春季新茶"));

		// The head bar's right button switches favourites to editing, where each row shows a
		// delete button.
		main.findViewById(R.id.head_view).findViewById(R.id.rightbutton).performClick();
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.contentLayout1);
		rows.getChildAt(0).findViewById(R.id.delete).performClick();
		Screens.confirm();

		assertTrue(!Screens.shows(main, "春季新茶"));
	}

	@Test
	public void aFavouriteOnATabOpenedWhileEditingIsDeleted() throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 1);
		// Row 15 is the coupon list, and its first coupon is collected.
		Screens.tapRow(Screens.list(main), 15);
		Screens.tapRow(Screens.list(main), 0);
		main.findViewById(R.id.collection).performClick();
		Screens.more(main, "收藏");
		main.findViewById(R.id.head_view).findViewById(R.id.rightbutton).performClick();
		((TabHost) Screens.content(main).findViewById(R.id.tabHost)).setCurrentTab(2);
		// Tab 2, whose rows sit in contentLayout3, is switched to only after editing is on, and
		// its rows must still carry delete buttons.
		AppHost.settle();

		ViewGroup rows = (ViewGroup) main.findViewById(R.id.contentLayout3);
		rows.getChildAt(0).findViewById(R.id.delete).performClick();
		// Deleting asks for confirmation first.
		assertEquals("确定要删除?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Screens.confirm();
		assertTrue(Screens.texts(rows), !Screens.shows(main, "优惠券1"));
	}

	@Test
	public void favouritesWithoutSortsSayThereIsNoData() throws Exception {
		MainActivity main = Screens.start();
		// The sorts are cleared after start, so the favourites page shows the no-data text.
		GlobalAttribute.search_collectionTag = null;
		Screens.more(main, "收藏");

		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, main.getString(R.string.nodata)));
	}

	@Test
	public void favouritesWithNothingCollectedSaySo() throws Exception {
		MainActivity main = Screens.start();
		// Nothing has been collected in this test, so the page shows the empty-favourites tip.
		Screens.more(main, "收藏");

		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, main.getString(R.string.CollectionNullTip)));
	}
}
