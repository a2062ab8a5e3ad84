/*
 * Boots the app through AppHost, saves a screenshot, and prints the tab names and the item count
 * of the first ListView, which is 0 when there is none or it has no adapter.
 */
package com.torbenix.start;

import android.view.ViewGroup;
import android.widget.ListView;

import com.torbenix.R;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.view.tagview.TagButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the shop server stand-in, then the app from its launcher activity until the main
 * screen shows its first page; writes the screen to target/start.png and prints the tabs.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.startServer();
		AppHost.setNetwork(true);
		MainActivity main = AppHost.startMain(AppHost.startLoading());
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content_view);
		AppHost.settle();
		File png = AppHost.screenshot(main, new File("target/start.png"));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_view);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.append(i == 0 ? "" : " | ").append(((TagButton) tabs.getChildAt(i)).getName());
		}
		System.out.println("tabs: " + names);
		System.out.println("first page items: " + firstPageItems(content));
		System.out.println("screen: " + png.getAbsolutePath());
	}

	public static int firstPageItems(ViewGroup content) {
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ListView) {
				return ((ListView) content.getChildAt(i)).getAdapter() == null ? 0
						: ((ListView) content.getChildAt(i)).getAdapter().getCount();
			}
		}
		return 0;
	}
}
