/*
 * Checks that the home list loads more rows when scrolled to its end and stops at the last page.
 * It also checks that the radio-group product page opens on its first category and switches
 * category on a radio tap.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

	@Test
	public void scrollingToTheEndLoadsTheNextPageWhileTheServerSaysDown() throws Exception {
		MainActivity main = Screens.start();
		ListView list = Screens.list(main);
		// The first page holds 10 rows; scrolling to the end adds the remaining 2, for 12 in all,
		// with the last at index 11.
		assertEquals(10, list.getCount());

		Screens.scrollToEnd(list);
		assertEquals(12, list.getCount());
		assertTrue(Screens.texts(list.getAdapter().getView(11, null, list)).contains("手冲咖啡"));

		// A second scroll adds nothing, so no further page is fetched once the last one is in.
		Screens.scrollToEnd(list);
		assertEquals(12, list.getCount());
	}

	@Test
	public void theCategoryPagesOpenOnTheirFirstCategoryAndTheRadioButtonsSwitch() throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 1);
		// Row 23 is the radio-group product style; it opens on its first category, whose 6 rows
		// hold no item of the second.
		Screens.tapRow(Screens.list(main), 23);
		assertTrue(Screens.shows(main, "春季新茶"));
		assertEquals(Screens.texts(Screens.list(main)), 6, Screens.list(main).getCount());
		assertFalse(Screens.shows(main, "桂花糕点"));

		RadioGroup categories = (RadioGroup) main.findViewById(R.id.radioGroup_tag);
		// Clicking the second radio button loads that category into the content.
		categories.getChildAt(1).performClick();
		AppHost.settle();

		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "桂花糕点"));
	}
}
