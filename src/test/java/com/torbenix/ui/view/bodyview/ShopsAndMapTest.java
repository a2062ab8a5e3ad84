/*
 * Robolectric tests, drawn with native graphics, for the shop list, the Baidu shop map, the shop
 * chooser and a shop's page. Most tests start the app with a simulated GPS fix in Beijing, open
 * the map from the More tab, and drive the MapView with touch events sent through the window's
 * decor view. To tap a flag, the map is drawn into a bitmap and the pixels in the callout's colour
 * near the shop's projected point are averaged into a tap point. Results are read from the current
 * body, the text on screen, started intents, toasts, dialogs and global attributes.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.torbenix.R;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.start.AppHost;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The shop list, the shops on the map, choosing shops, and a shop's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopsAndMapTest {

	/** Starts, with the device at Tian'anmen in Beijing. */
	private static MainActivity startInBeijing() throws Exception {
		MainActivity main = Screens.start();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setTime(System.currentTimeMillis());
		// This fix is what the location test later finds as GlobalAttribute.myLat "39.9087" and
		// the city 北京.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		AppHost.settle();
		return main;
	}

	/** Touches the map at its point (x, y) through the window, as a finger does. */
	private static void touch(MapView map, int action, long down, float x, float y) {
		int[] at = new int[2];
		map.getLocationInWindow(at);
		// Window coordinates are needed, so the map's offset in the window is added: a point (100,
		// 50) on a map placed at (0, 120) becomes (100, 170).
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + at[0], y + at[1], 0);
		((Activity) map.getContext()).getWindow().getDecorView().dispatchTouchEvent(event);
	}

	/** The colour of a flag's callout (res/drawable/maptipcenter.png). */
	private static final int CALLOUT = 0xFF37474F;

	/** Zooms out so that the shops of a city stand apart, then taps the middle of the flag's callout that is drawn above the shop's point. */
	private static void tapFlag(MapView map, double lat, double lng) {
		// The zoom is set before drawing and projecting, so the drawn flags and the computed pixel
		// point use the same scale.
		map.getController().setZoom(9);
		Bitmap frame = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(frame));
		// GeoPoint takes microdegrees, so 39.915 becomes 39915000 and 116.36 becomes 116360000.
		Point p = map.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)), null);
		long sumX = 0, sumY = 0, count = 0;
		// The scan covers 80 pixels either side of the point and the 60 rows above it, clipped on
		// the left and top, and stops at the point's own row, because the callout is drawn above
		// the point.
		for (int x = Math.max(0, p.x - 80); x < Math.min(frame.getWidth(), p.x + 80); x++) {
			for (int y = Math.max(0, p.y - 60); y < p.y; y++) {
				if (frame.getPixel(x, y) == CALLOUT) {
					sumX += x;
					sumY += y;
					count++;
				}
			}
		}
		assertTrue("no flag drawn there", count > 0);
		// The mean of the matching pixels is the callout's centre: matches at x 10, 12 and 14 give
		// x 12.
		float x = sumX / (float) count, y = sumY / (float) count;
		// Down and up share one down time and one point, so together they form a tap and not a
		// drag.
		long down = SystemClock.uptimeMillis();
		touch(map, MotionEvent.ACTION_DOWN, down, x, y);
		touch(map, MotionEvent.ACTION_UP, down, x, y);
		AppHost.settle();
	}

	/** Taps the flag of the shop at the point: its own page opens; then goes back to the map. */
	private static void flagOpensShop(MainActivity main, double lat, double lng, String shop) {
		tapFlag((MapView) main.findViewById(R.id.mapview), lat, lng);
		assertTrue(Screens.body(main) instanceof BodyInfo_Shop);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, shop));
		// Back is passed with a null event straight to onKeyDown, to return to the map for the
		// next flag.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppHost.settle();
	}

	@Test
	public void theShopListShowsTheShopsWithAddressAndPhone() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "分店列表");

		// The 分店列表 entry of the More tab lists three shops.
		assertEquals(3, Screens.list(main).getCount());
		assertTrue(Screens.shows(main, "东城店") && Screens.shows(main, "西城区金融街8号"));
		assertTrue(Screens.shows(main, "021-88880003"));

		// The phone view of the first row starts ACTION_CALL with a tel: URI built from that
		// shop's number.
		Screens.list(main).getChildAt(0).findViewById(R.id.shop_tel).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-88880001", call.getDataString());
	}

	@Test
	public void theMapShowsTheShopsAndATappedFlagOpensTheShopWithItsPictures() throws Exception {
		MainActivity main = startInBeijing();
		Screens.more(main, "分店地图");
		assertTrue(Screens.body(main) instanceof Body_Map_Baidu_Shop);

		MapView map = (MapView) main.findViewById(R.id.mapview);
		// The point 39.915, 116.36 is the flag of 西城店, which is visible from the Beijing start.
		tapFlag(map, 39.915, 116.36);

		assertTrue(Screens.body(main) instanceof BodyInfo_Shop);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "西城店"));
		assertTrue(((ViewFlipper) main.findViewById(R.id.viewPager)).getChildCount() > 0);
		assertTrue(Screens.shows(main, "评论| : 0|") && Screens.shows(main, "咨询| : 0|"));

		// Tapping the address opens a map that shows a single flag.
		Screens.tap(main, R.id.shopAddress);
		assertTrue(Screens.body(main) instanceof Body_Map_Baidu_SingleFlag);
	}

	@Test
	public void theDeviceLocationSetsMyPositionAndCityAndAKeyWordSearchFindsPlacesWhereEachFlagOpensItsShop() throws Exception {
		MainActivity main = startInBeijing();
		// The fix is kept as a string latitude and turned into a city name.
		assertEquals("39.9087", GlobalAttribute.myLat);
		assertEquals("北京", GlobalAttribute.currentCity);
		Screens.more(main, "分店地图");

		Screens.tap(main, R.id.searchButton_map);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(search).getView()).setText("王府");
		Screens.confirm();
		Screens.choose("王府井");

		// After the search both Beijing shops have flags; each one opens its page, and back
		// returns to the map for the next.
		flagOpensShop(main, 39.915, 116.36, "西城店");
		flagOpensShop(main, 39.915, 116.404, "东城店");
		Screens.tap(main, R.id.listButton_map);
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "东城店"));
	}

	@Test
	public void aLongPressOnTheMapSearchesAroundThatPointAndMyPositionAroundTheUserWhereEachFlagOpensItsShop() throws Exception {
		MainActivity main = startInBeijing();
		Screens.more(main, "分店地图");
		MapView map = (MapView) main.findViewById(R.id.mapview);
		// These are microdegrees for 31.23, 121.47; the map moves there first so the point is on
		// screen before it is projected to pixels.
		map.getController().animateTo(new GeoPoint(31230000, 121470000));
		Point shanghai = map.getProjection().toPixels(new GeoPoint(31230000, 121470000), null);

		long down = SystemClock.uptimeMillis();
		touch(map, MotionEvent.ACTION_DOWN, down, shanghai.x, shanghai.y);
		// Idling the main looper one second between down and up at the same point makes the touch
		// a long press.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(map, MotionEvent.ACTION_UP, down, shanghai.x, shanghai.y);
		AppHost.settle();

		Screens.tap(main, R.id.listButton_map);
		ListView list = Screens.list(main);
		assertTrue(Screens.texts(list), Screens.texts(list.getChildAt(0)).contains("上海店"));

		Screens.tap(main, R.id.mapButton_list);
		// my_position centres the search on the user in Beijing again, so the two Beijing flags
		// come back.
		Screens.tap(main, R.id.my_position);
		flagOpensShop(main, 39.915, 116.36, "西城店");
		flagOpensShop(main, 39.915, 116.404, "东城店");
		// With nothing more to load, moreshop shows the no_more toast.
		Screens.tap(main, R.id.moreshop);
		assertEquals(main.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		Screens.tap(main, R.id.listButton_map);
		list = Screens.list(main);
		assertTrue(Screens.texts(list), Screens.texts(list.getChildAt(0)).contains("东城店"));
	}

	@Test
	public void aSearchThatAnswersAfterTheMapWasLeftIsPassedOver() throws Exception {
		MainActivity main = startInBeijing();
		Screens.more(main, "分店地图");

		Screens.tap(main, R.id.searchButton_map);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("王府");
		Screens.confirm();
		// The first answer is picked and back is pressed at once, so the search reply comes after
		// the map was left; the More body must be showing and no progress dialog left open.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppHost.settle();

		assertTrue(Screens.body(main) instanceof Body_More);
		assertTrue(!MyProgressDialog.isMyProgressDialogShowing());
	}

	@Test
	public void choosingCityAndCategoryNarrowsTheShops() throws Exception {
		MainActivity main = startInBeijing();
		Screens.more(main, "分店地图");

		Screens.tap(main, R.id.chioceButton_map);
		assertTrue(Screens.body(main) instanceof Body_ShopChioce);
		// Category row 1, city 上海 and distance row 0 are set in turn, then the button applies them
		// and returns to the map, whose list holds only 上海店.
		Screens.tap(main, R.id.category1Layout);
		Screens.tapRow(Screens.list(main), 1);
		Screens.tap(main, R.id.cityLayout);
		Screens.tapText(main, "上海");
		Screens.tap(main, R.id.distanceLayout);
		Screens.tapRow(Screens.list(main), 0);
		Screens.tap(main, R.id.button);

		assertTrue(Screens.body(main) instanceof Body_Map_Baidu_Shop);
		Screens.tap(main, R.id.listButton_map);
		assertEquals(1, Screens.list(main).getCount());
		assertTrue(Screens.shows(main, "上海店"));
	}
}
