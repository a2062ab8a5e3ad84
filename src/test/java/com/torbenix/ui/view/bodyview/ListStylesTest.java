/*
 * Runs one test per list style. Each run opens the catalogue tab, taps that style's row, and
 * checks which body class is shown and that the expected first item appears. The rows in the table
 * run from 0 to 24 with some left out. Each body is compared by simple class name, so the table
 * stays plain text.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/**
 * Each list style opens from the catalogue tab's list (the stand-in's style list) and shows the
 * stand-in's items.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListStylesTest {

	/**
	 * Each entry gives the style code, the row in the catalogue list, the expected body class name
	 * and the first item's text; the style code only names the case, through {0}.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> styles() {
		return Arrays.asList(new Object[][] {
				{ "1001", 0, "Body_ImgListView_Title", "春季新茶" },
				{ "1002", 1, "Body_ImgListView_TitleContent", "春季新茶，精选好货。" },
				{ "1003", 2, "Body_TextListView", "春季新茶" },
				{ "1004", 3, "Body_GalleryList", "春季新茶" },
				{ "1006", 4, "Body_GalleryImg_Vertical", "春季新茶" },
				{ "1007", 5, "Body_Vancel", "春季新茶" },
				{ "1008", 6, "Body_GalleryImg_Horizontal", "春季新茶" },
				{ "1010", 7, "Body_CoverFlow", "春季新茶" },
				{ "1011", 8, "Body_GridTwelve", "春季新茶" },
				{ "2004", 9, "Body_Grid_Text1", "春季新茶" },
				{ "2005", 10, "Body_Grid", "春季新茶" },
				{ "2008", 13, "Body_ListView_productAndcommon", "春季新茶" },
				{ "2009", 14, "Body_ListView_seckillAndspecial", "春季新茶" },
				{ "2010", 15, "Body_ListView_coupon", "优惠券1" },
				{ "2011", 16, "Body_ListView_newsAndatlas", "新茶资讯1" },
				{ "2015", 17, "Body_Grid_Multiple", "春季新茶" },
				{ "2016", 18, "Body_ListView_Multiple", "春季新茶" },
				{ "2017", 19, "Body_GridThree_Product", "春季新茶" },
				{ "2019", 21, "Body_GridThree_Coupon_Atlas_News", "茶园图集1" },
				{ "2100", 23, "Body_GalleryList_RadioGroup_Product", "春季新茶" },
				{ "2101", 24, "Body_GalleryList_RadioGroup_Common", "新茶资讯1" } });
	}

	private final int row;
	private final String body;
	private final String firstItem;

	/**
	 * The style argument is not kept; it serves only in the test's name.
	 */
	public ListStylesTest(String style, int row, String body, String firstItem) {
		this.row = row;
		this.body = body;
		this.firstItem = firstItem;
	}

	@Test
	public void opensFromTheStyleListAndShowsTheItems() throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 1);

		Screens.tapRow(Screens.list(main), row);

		// Screens.body returns the page object on show, whose simple name must equal the table
		// entry.
		assertEquals(body, Screens.body(main).getClass().getSimpleName());
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, firstItem));
	}
}
