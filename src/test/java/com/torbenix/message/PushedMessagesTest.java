/*
 * Runs the app under Robolectric, logs in and waits for the message-server login. It then pushes
 * two messages and checks that they are stored in the database, counted on the center tab and
 * opened from its list.
 */
package com.torbenix.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torbenix.R;
import com.torbenix.start.AppHost;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.Screens;
import com.torbenix.ui.view.bodyview.BodyInfo_Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After a login the app logs in to the message server, and what it pushes is kept and shown. */
@RunWith(RobolectricTestRunner.class)
public class PushedMessagesTest {

	@Test
	public void aPushedMessageIsStoredCountedAndShown() throws Exception {
		MainActivity main = Screens.start();
		Screens.logIn(main, "13800000000", "123456");
		// The message-server user id is the phone number followed by GlobalAttribute.infoId and
		// appId.
		String uid = "13800000000" + GlobalAttribute.infoId + GlobalAttribute.appId;
		assertTrue(AppHost.waitUntil(() -> AppHost.messages.isLoggedIn(uid), 10000));
		AppHost.settle();
		assertTrue(ShadowToast.showedToast(main.getString(R.string.msgServerSuccess)));

		assertTrue(AppHost.messages.push(uid, "新茶到货，欢迎选购", null));
		assertTrue(AppHost.messages.push(uid, "茶园新图", "http://127.0.0.1:28080/img/garden.png"));
		// Waits up to 10000 for both pushes to reach GlobalAttribute.messages before reading the
		// database.
		assertTrue(AppHost.waitUntil(() -> GlobalAttribute.messages.size() == 2, 10000));
		AppHost.settle();

		assertEquals(2, new DatabaseManager(main).getListMsg().size());
		// The message pushed last comes first in the list.
		assertEquals("茶园新图", new DatabaseManager(main).getListMsg().get(0).getContent());
		assertEquals("http://127.0.0.1:28080/img/garden.png",
				new DatabaseManager(main).getListMsg().get(0).getImgUrl().replaceAll("http", "http:"));
		Screens.tab(main, 3);
		Screens.tab(main, 3);
		// The center row shows the message count in brackets, here (2); on failure the assert
		// message lists the texts on screen.
		assertTrue(Screens.texts(Screens.content(main)), Screens.shows(main, main.getString(R.string.center_msg_name) + "|(2)|"));
		Screens.tapText(main, main.getString(R.string.center_msg_name));
		assertTrue(Screens.shows(main, "新茶到货，欢迎选购"));
		// Tapping the first row opens the detail body of that message.
		Screens.tapRow(Screens.list(main), 0);
		assertTrue(Screens.body(main) instanceof BodyInfo_Message);
	}
}
