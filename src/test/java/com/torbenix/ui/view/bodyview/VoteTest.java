/*
 * Robolectric tests for the votes opened from the More tab: the list loads more entries when
 * scrolled, a vote opens in a browser body, a vote link asks for a login and then carries the
 * user's name, and links are routed by host. Page contents are checked by fetching the loaded URL
 * from the local test server.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.torbenix.R;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vote list from the More tab: paging, and a vote opened in its web page. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

	@Test
	public void theVoteListPagesAndOpensAVote() throws Exception {
		MainActivity main = Screens.start();
		Screens.more(main, "投票");
		ListView votes = Screens.list(main);
		// The first page holds ten votes; scrolling to the end loads two more, twelve in all.
		assertEquals(10, votes.getCount());

		Screens.scrollToEnd(votes);
		assertEquals(12, votes.getCount());

		// Row 11, the last, is vote id 12, whose URL also carries styleId 57.
		Screens.tapRow(votes, 11);
		assertTrue(Screens.body(main) instanceof Body_Browser);
		WebView web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		assertEquals("http://127.0.0.1:28080/page/vote?id=12&styleId=57", shadowOf(web).getLastLoadedUrl());
		String page = Screens.fetch(shadowOf(web).getLastLoadedUrl());
		assertTrue(page, page.contains("投票12：最喜欢的茶") && page.contains("52票"));
	}

	/** Opens the first vote of the More tab's list, in its web page. */
	private static WebView firstVote(MainActivity main) {
		Screens.more(main, "投票");
		Screens.tapRow(Screens.list(main), 0);
		return (WebView) Screens.content(main).findViewById(R.id.web_view);
	}

	@Test
	public void aVoteAsksForALoginThenReloadsWithTheUsersName() throws Exception {
		MainActivity main = Screens.start();
		WebView web = firstVote(main);

		// Without a login the vote link opens the login body; after logging in the browser body
		// returns, and the same link reloads with the username appended.
		Screens.followLink(web, "vote");
		assertTrue(Screens.body(main) instanceof BodyInfo_Login);
		((EditText) main.findViewById(R.id.inputUserName)).setText("13800000000");
		((EditText) main.findViewById(R.id.inputPassWord)).setText("123456");
		Screens.tap(main, R.id.loginButton);
		assertTrue(Screens.body(main) instanceof Body_Browser);

		Screens.followLink(web, "vote");
		assertEquals("http://127.0.0.1:28080/page/vote?id=1&styleId=57&username=13800000000", shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("13800000000，欢迎投票"));
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserAndOneOnTheShopsSiteStays() throws Exception {
		MainActivity main = Screens.start();
		WebView web = firstVote(main);
		WebViewClient client = shadowOf(web).getWebViewClient();

		client.shouldOverrideUrlLoading(web, "http://other.example/vote");
		assertEquals("http://other.example/vote", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("http://127.0.0.1:28080/page/vote?id=1&styleId=57", shadowOf(web).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:28080/page/vote?id=2&styleId=57");
		assertEquals("http://127.0.0.1:28080/page/vote?id=2&styleId=57", shadowOf(web).getLastLoadedUrl());
	}
}
