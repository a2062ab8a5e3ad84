/*
 * Drives a logged-in user through a product's comments and questions and checks that what they
 * post shows up in the next listing. Posting goes through a dialog opened from the comment button
 * in the head; write fills its EditText and confirms it. Comment pages are web views that do not
 * render here, so their content is checked by fetching the last loaded URL, while question lists
 * are native views checked through their text. Every test starts from the product at row 1 of the
 * first tab.
 */
package com.torbenix.ui.view.bodyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A product's comments and questions: read them, and add one that the next list shows. */
@RunWith(RobolectricTestRunner.class)
public class CommentsAndQuestionsTest {

	/** Writes in the head's comment/question dialog and sends it. */
	private static void write(MainActivity main, String text) {
		// The lookup is scoped to head_view so the head's comment button is clicked, not the
		// product page's view with the same id tapped earlier.
		main.findViewById(R.id.head_view).findViewById(R.id.comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		Screens.confirm();
	}

	@Test
	public void aCommentIsAddedAndTheCommentPageShowsIt() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(1);
		Screens.tap(main, R.id.comment);
		assertTrue(Screens.body(main) instanceof Body_Browser_SubmitComment);

		write(main, "月饼很好吃");

		assertEquals(main.getString(R.string.submitCommentSuccess), ShadowToast.getTextOfLatestToast());
		// The comment page reloads after posting, so the URL it last loaded already includes the
		// new text.
		WebView web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("月饼很好吃"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(1);
		Screens.tap(main, R.id.comment);

		write(main, "");

		// An empty text is answered with another dialog instead of a request.
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.inputContent), shadowOf(refusal).getMessage().toString());
	}

	@Test
	public void aQuestionIsAskedAndTheListShowsIt() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(1);
		Screens.tap(main, R.id.ask);
		assertTrue(Screens.body(main) instanceof Body_ListView_Ask);

		write(main, "有礼盒装吗？");

		assertEquals(main.getString(R.string.askSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "有礼盒装吗？"));
	}

	@Test
	public void myQuestionsAndMyCommentsAreTheUsersOwn() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(1);
		Screens.tap(main, R.id.comment);
		write(main, "包装精美");
		// Back returns from the comment page to the product, so its ask button can be tapped.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppHost.settle();
		Screens.tap(main, R.id.ask);
		write(main, "能送到上海吗？");
		Screens.centre(main, R.string.center_ask_name);

		// My questions show the user's own question and no entry posted under another user's
		// number.
		assertTrue(Screens.shows(main, "能送到上海吗？") && !Screens.shows(main, "13900000000"));
		// The question is unanswered, so its row hides the answer date.
		assertEquals(View.GONE, Screens.list(main).getChildAt(0).findViewById(R.id.answerDate).getVisibility());

		Screens.centre(main, R.string.center_comment_name);
		WebView web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		// My comments list each entry as the poster's number, a colon and the text.
		assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("13800000000: 包装精美"));
	}

	@Test
	public void theInteractionPageShowsTheCommentsOnProductsTakesRepliesAndShowsTheQuestions() throws Exception {
		MainActivity main = Screens.productOfLoggedInUser(1);
		Screens.tap(main, R.id.comment);
		write(main, "茶汤清亮");

		Screens.more(main, "互动");
		assertTrue(Screens.body(main) instanceof Body_Interaction);
		WebView web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		// The interaction page loads the comments page with an empty data_id.
		assertEquals("http://127.0.0.1:28080/page/comments?data_id=", shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.fetch(shadowOf(web).getLastLoadedUrl()).contains("茶汤清亮"));

		// Follows the page's first link into the comment JavaScript interface, which opens a reply
		// dialog.
		Screens.followLink(web, "comment");
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("谢谢惠顾");
		Screens.confirm();
		assertEquals(main.getString(R.string.replyCommentSuccess), ShadowToast.getTextOfLatestToast());
		// Looked up again rather than reusing the earlier reference, so the check reads whatever
		// web view the content holds now.
		web = (WebView) Screens.content(main).findViewById(R.id.web_view);
		String page = Screens.fetch(shadowOf(web).getLastLoadedUrl());
		// (?s) lets .* span line breaks; the reply must directly follow the comment's 回复 link as
		// its own reply paragraph, prefixed by the replier's number.
		assertTrue(page, page.matches("(?s).*茶汤清亮[^<]*<a[^>]*>回复</a></p><p class=\"reply\">13800000000: 谢谢惠顾</p>.*"));

		// tagButton2 switches the interaction page to its questions, which include one already
		// held by the server.
		main.findViewById(R.id.tagButton2).performClick();
		AppHost.settle();
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, "新茶什么时候到货？"));
	}
}
