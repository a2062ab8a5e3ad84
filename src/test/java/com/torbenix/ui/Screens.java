/*
 * Helpers that UI tests call to drive MainActivity the way a user would and to read back what it
 * shows. Almost every action ends with AppHost.settle(), so assertions that follow see the screen
 * after the app's queued work and requests have run. Views are found by walking the visible tree
 * under the content area: list returns the first visible ListView, tappable the deepest clickable
 * view whose text contains a string, and texts joins all visible TextView text with '|'. Some
 * helpers read private fields by reflection (the list's scroll listener, the tab page stack), so
 * renaming those fields breaks them.
 */
package com.torbenix.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.view.tagview.TagButtonGroup;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Drives the main screen as a user would: tabs, lists, scrolling, and what the screen shows. */
public class Screens {

	/**
	 * Goes from the splash to the main screen with the server up and the network on, then settles
	 * so the first page has loaded.
	 */
	public static MainActivity start() throws Exception {
		AppHost.startServer();
		AppHost.setNetwork(true);
		MainActivity main = AppHost.startMain(AppHost.startLoading());
		AppHost.settle();
		return main;
	}

	/** Logs in from the "我的" tab's login page. */
	public static void logIn(MainActivity main, String tel, String password) {
		// Index 3 is the 我的 tab; this only works while that tab shows the login form, that is
		// while no user is logged in.
		tab(main, 3);
		((EditText) main.findViewById(R.id.inputUserName)).setText(tel);
		((EditText) main.findViewById(R.id.inputPassWord)).setText(password);
		main.findViewById(R.id.loginButton).performClick();
		AppHost.settle();
	}

	/** Logs in as the catalogue's user, then opens the product at a row of the first tab. */
	public static MainActivity productOfLoggedInUser(int row) throws Exception {
		MainActivity main = start();
		logIn(main, "13800000000", "123456");
		tab(main, 0);
		// The row may lie beyond the first page; tapRow loads more pages until it exists.
		tapRow(list(main), row);
		return main;
	}

	public static ViewGroup content(MainActivity main) {
		return (ViewGroup) main.findViewById(R.id.content_view);
	}

	/** Taps the view with the id. */
	public static void tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Answers the latest dialog with its positive button. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	/** Picks the item that shows the text in the latest dialog's list. */
	public static void choose(String item) {
		// Answers the latest dialog of any kind; it must be a list dialog or getListView gives
		// nothing to search.
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Compares each item's toString exactly, and every matching row is clicked, not only
			// the first.
			if (items.getItemAtPosition(i).toString().equals(item)) {
				shadowOf(items).performItemClick(i);
			}
		}
		AppHost.settle();
	}

	public static void tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.bottom_view)).getChildAt(index).performClick();
		AppHost.settle();
	}

	/** The list the page shows, if any: the first shown ListView in the body. */
	public static ListView list(MainActivity main) {
		return list(content(main));
	}

	private static ListView list(View view) {
		// Hidden or gone subtrees are skipped, so a ListView on a page behind the top one is never
		// returned; the search is depth-first in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens an item of the More tab. */
	public static void more(MainActivity main, String item) {
		tab(main, 4);
		tapText(main, item);
	}

	/** Opens an item of the "我的" tab's centre, from any page of that tab. */
	public static void centre(MainActivity main, int name) {
		// Tapped twice so that, whichever page of the tab was showing, the centre is on top before
		// the item is looked for.
		tab(main, 3);
		tab(main, 3);
		tapText(main, main.getString(name));
	}

	/** Taps the innermost view that listens for taps and shows the text. */
	public static void tapText(MainActivity main, String text) {
		View target = tappable(content(main), text);
		assertTrue("nothing to tap shows " + text, target != null);
		target.performClick();
		AppHost.settle();
	}

	private static View tappable(View view, String text) {
		// A view is searched only if its collected text contains the string, which prunes branches
		// without it.
		if (view.getVisibility() != View.VISIBLE || !texts(view).contains(text)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			// Children are tried first, so the deepest clickable match wins and a parent is
			// returned only when no child qualifies.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tappable(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return view.hasOnClickListeners() ? view : null;
	}

	/** Scrolls the list to its end and lets go, as a finger would. */
	public static void scrollToEnd(ListView list) {
		// The scroll listener is a private field of AbsListView, so it is read by reflection and
		// called directly instead of simulating a fling.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		int count = list.getCount();
		list.setSelection(count - 1);
		// Reports the last min(3, count) rows as visible; with 10 rows that is first visible 7, 3
		// visible, total 10, so the visible range ends at the last row.
		listener.onScroll(list, Math.max(0, count - 3), Math.min(3, count), count);
		// The idle state after the scroll stands for lifting the finger.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.settle();
	}

	/** Taps a row of the list, loading more pages first when the row is further down. */
	public static void tapRow(ListView list, int row) {
		// Each pass must add rows, or the assertion fails instead of looping forever; for row 11
		// with 10 rows loaded, one scroll that adds a page of 2 reaches 12 rows.
		while (list.getCount() <= row) {
			int before = list.getCount();
			scrollToEnd(list);
			assertTrue("the list has no row " + row, list.getCount() > before);
		}
		// getChildAt takes an index among the rows on screen, so the row is offset by the first
		// visible position.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		AppHost.settle();
	}

	/** The page at the URL, as the stand-in serves it. */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Taps the first link of the page that the web view shows that calls the app's JavaScript
	 * interface of that name, as the page's script does: the interface's clickMethod with the
	 * link's argument.
	 */
	public static void followLink(WebView web, String name) throws Exception {
		// The web view does not run the page here, so the page is fetched again from its last
		// loaded URL and scanned for the link.
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		// Only the first javascript:name.clickMethod('...') link counts; its single-quoted
		// argument is group 1, and an argument containing a quote does not match.
		Matcher link = Pattern.compile("javascript:" + name + "\\.clickMethod\\('([^']*)'\\)").matcher(page);
		// On no match the page text becomes the failure message.
		assertTrue(page, link.find());
		Object target = shadowOf(web).getJavascriptInterface(name);
		Method click = target.getClass().getMethod("clickMethod", String.class);
		// The interface object's class need not be public, so the method is made accessible before
		// it is invoked reflectively.
		click.setAccessible(true);
		click.invoke(target, link.group(1));
		AppHost.settle();
	}

	/** Whether the screen shows the text. */
	public static boolean shows(MainActivity main, String text) {
		return texts(content(main)).contains(text);
	}

	/** Whether every line of the view's text fits in its height, none cut off. */
	public static boolean shownWhole(TextView view) {
		// Compares the laid-out text height with the view's height minus its padding; the view
		// must have been laid out, as getLayout is null before that.
		return view.getLayout().getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom();
	}

	/** The body of the page on top. */
	public static Object body(MainActivity main) {
		// Reads private fields: the activity's tagButtonGroup and its page manager's vec, a stack
		// of pages whose last element is on top.
		TagButtonGroup group = ReflectionHelpers.getField(main, "tagButtonGroup");
		Vector<AbsPage> pages = ReflectionHelpers.getField(group.getTagButtonPageManager(), "vec");
		// Gives null for an empty stack or a null top entry.
		return pages.isEmpty() || pages.lastElement() == null ? null : pages.lastElement().getAbsBodyView();
	}

	/** Every text that the view and its children show, in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			// Each TextView's text is followed by '|', so an empty text still adds a separator, as
			// in "我的订单||0|" for a label, an empty text and a count.
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
