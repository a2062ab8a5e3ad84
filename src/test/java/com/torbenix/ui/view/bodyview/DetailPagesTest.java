/*
 * Robolectric tests that open detail pages from the app's first list and from the catalogue tab,
 * then check what each page shows and what its buttons do. Each test starts a fresh MainActivity
 * through Screens.start and drives it with the Screens helpers, reading the current body and its
 * content views. The product tests check prices, cart and favourites storage, the branch list and
 * the picture gallery. The news tests check the loaded URL, how links are routed, picture saving
 * and comments, and the atlas and coupon tests check photo count, saving and text. Results are
 * read back from the databases, the web view's shadow, started intents, dialogs and files on
 * external storage.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.db.Database_AddCollection;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The pages that an item of a list opens: product, news, atlas and coupon. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

	@Test
	public void aProductShowsItsPricesAndGoesIntoTheCartAndTheFavourites() throws Exception {
		MainActivity main = Screens.start();
		// Row 0 of the start screen's list is the product whose id the cart and collection checks
		// below expect to be 101.
		Screens.tapRow(Screens.list(main), 0);

		assertTrue(Screens.body(main) instanceof BodyInfo_Product);
		String shown = Screens.texts(Screens.content(main));
		// The joined screen text is the failure message, so a missing price, name or address shows
		// what was on screen instead.
		assertTrue(shown, shown.contains("春季新茶") && shown.contains("¥20.00") && shown.contains("东城区茶街1号"));
		View head = main.findViewById(R.id.head_view), title = head.findViewById(R.id.textview);
		// The title's centre must match the head's centre within one pixel, so a head 480 wide
		// expects the title centred at 240, give or take 1.
		assertEquals(head.getWidth() / 2, title.getLeft() + title.getWidth() / 2, 1);
		assertTrue(Screens.shownWhole((Button) main.findViewById(R.id.tel)));
		theDetailTextShowsCutAndATapShowsItWhole(main);

		main.findViewById(R.id.shopping).performClick();
		// A new cart reader over the same storage must find one row after the click, with the
		// product's id.
		Database_AddShopping cart = new Database_AddShopping(main, null, null, 3);
		assertEquals(1, cart.getDataBaseCount());
		assertEquals("101", cart.getProductInfo().get(0).getId());

		Button collect = (Button) main.findViewById(R.id.collection);
		// Each click toggles: the label becomes cancel_collection and id 101 is stored, then a
		// second click brings the label back and removes the id, each state read back with a fresh
		// database reader.
		collect.performClick();
		assertEquals(main.getString(R.string.cancel_collection), collect.getText().toString());
		assertTrue(new Database_AddCollection(main, null, null, 3).isExistSameItem("101"));
		collect.performClick();
		assertEquals(main.getString(R.string.collection), collect.getText().toString());
		assertTrue(!new Database_AddCollection(main, null, null, 3).isExistSameItem("101"));

		// The branch list replaces the page's list, so Screens.list now returns the two branches.
		Screens.tap(main, R.id.branchMore);
		assertEquals(2, Screens.list(main).getCount());
		assertTrue(Screens.shows(main, "东城店") && Screens.shows(main, "西城店"));
	}

	/**
	 * Shared by the product and coupon pages: the cut text is held to two lines while the full
	 * text is hidden, a tap on one swaps which of the pair is visible, and a tap on the full text
	 * swaps them back.
	 */
	private static void theDetailTextShowsCutAndATapShowsItWhole(MainActivity main) {
		TextView cut = (TextView) main.findViewById(R.id.detail_content_line2), whole = (TextView) main.findViewById(R.id.detail_content_all);
		assertEquals(2, cut.getMaxLines());
		assertEquals(View.GONE, whole.getVisibility());
		cut.performClick();
		assertEquals(View.VISIBLE, whole.getVisibility());
		assertEquals(View.GONE, cut.getVisibility());
		whole.performClick();
		assertEquals(View.VISIBLE, cut.getVisibility());
		assertEquals(View.GONE, whole.getVisibility());
	}

	@Test
	public void tappingAProductsPictureOpensItsPicturesBig() throws Exception {
		MainActivity main = Screens.start();
		Screens.tapRow(Screens.list(main), 0);

		// The picture reacts to a single ACTION_UP with time 0 at point (0, 0); no down event is
		// sent before it.
		main.findViewById(R.id.img1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.settle();

		assertTrue(Screens.body(main) instanceof BodyInfo_ProductBigPic);
		// The gallery is taken as the last child of the content view, and its two entries are the
		// product's pictures.
		Gallery pictures = (Gallery) Screens.content(main).getChildAt(Screens.content(main).getChildCount() - 1);
		assertEquals(2, pictures.getAdapter().getCount());
	}

	@Test
	public void newsLoadsItsPageAndShowsItsNumber() throws Exception {
		// Row 0 of style page 16 opens the news item whose URL carries id 301.
		MainActivity main = openFromStylePage(16, 0);

		assertTrue(Screens.body(main) instanceof BodyInfo_News);
		WebView web = (WebView) main.findViewById(R.id.web_view);
		// The page comes from the local test server on port 28080, with the news id as the query.
		assertEquals("http://127.0.0.1:28080/page/news?id=301", shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.shows(main, "010-88880000"));
	}

	@Test
	public void aLinkInNewsToAnotherSiteOpensInTheBrowser() throws Exception {
		MainActivity main = openFromStylePage(16, 0);
		WebView web = (WebView) main.findViewById(R.id.web_view);

		// Calling the client's override directly tests routing without a real navigation: the
		// foreign URL becomes the data of a started activity, and the web view keeps the news page
		// as its last URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/news");
		assertEquals("http://other.example/news", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("http://127.0.0.1:28080/page/news?id=301", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aNewsPicturesLinkOffersItForSavingAndSavesIt() throws Exception {
		MainActivity main = openFromStylePage(16, 0);
		WebView web = (WebView) main.findViewById(R.id.web_view);

		// The showImg link brings up a dialog whose download button writes the picture to the path
		// the test fixes under external storage; an alert then shows.
		Screens.followLink(web, "showImg");
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.download).performClick();

		File saved = new File(Environment.getExternalStorageDirectory(), "BizTwitter_package280/3003/n301.png");
		assertTrue(saved.isFile());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theCommentsOfNewsOpenInTheWebPageThatLoadsTheirUrl() throws Exception {
		MainActivity main = openFromStylePage(16, 0);

		main.findViewById(R.id.head_view).findViewById(R.id.comment).performClick();
		AppHost.settle();

		// The comment button switches the body to the comment browser, whose URL carries the news
		// id as data_id.
		assertTrue(Screens.body(main) instanceof Body_Browser_SubmitComment);
		WebView web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		assertEquals("http://127.0.0.1:28080/page/comments?data_id=301", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void anAtlasShowsEachOfItsPhotos() throws Exception {
		// Row 6 of the same style page is an atlas of three photos.
		MainActivity main = openFromStylePage(16, 6);

		assertTrue(Screens.body(main) instanceof BodyInfo_Atlas);
		assertEquals(3, ((Gallery) main.findViewById(R.id.photoview_gallery)).getAdapter().getCount());
		((SlidingDrawer) main.findViewById(R.id.slidingdrawer)).open();
		assertTrue(Screens.shows(main, "茶园图集1"));

		// One save click must leave exactly one file in the atlas's folder, so the list length
		// counts the files written.
		main.findViewById(R.id.saveButton).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "BizTwitter_package280/3004");
		assertEquals(1, saved.list().length);
	}

	@Test
	public void aCouponShowsItsTimeAndItsShops() throws Exception {
		// Style page 15 lists coupons; the first one's validity range and a shop name must appear
		// in its text.
		MainActivity main = openFromStylePage(15, 0);

		assertTrue(Screens.body(main) instanceof BodyInfo_Coupon);
		String shown = Screens.texts(Screens.content(main));
		assertTrue(shown, shown.contains("优惠券1") && shown.contains("2026-01-01至2027-12-31") && shown.contains("东城店"));
		theDetailTextShowsCutAndATapShowsItWhole(main);
	}

	/** Opens the style page at a row of the catalogue tab, then the item at a row of that page. */
	private MainActivity openFromStylePage(int stylePage, int item) throws Exception {
		MainActivity main = Screens.start();
		Screens.tab(main, 1);
		Screens.tapRow(Screens.list(main), stylePage);
		// The list is fetched again because the first tap replaced the catalogue's list with the
		// style page's.
		Screens.tapRow(Screens.list(main), item);
		return main;
	}
}
