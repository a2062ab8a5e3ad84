package com.torbenix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.torbenix.dialog.ClearFileProgressDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.message.GlobalData;
import com.torbenix.stub.MessageServer;
import com.torbenix.stub.ShopServer;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.ui.LoadingActivity;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.share.BasicApi;
import com.torbenix.ui.share.api.adapter.TecentResultActivity;
import com.torbenix.ui.view.bodyview.BodyInfo_MyCenter;
import com.torbenix.ui.view.bodyview.Body_ListView_Ask;
import com.torbenix.ui.view.tagview.TagButtonGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.zalrorix.framework.constant.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric, its host here: the shop server stand-in, the device's network,
 * the start from the launcher activity, and a picture of the screen.
 */
public class AppHost {

	/** The shop server stand-in of this run. */
	public static ShopServer shop = null;

	/** The message server stand-in of this run. */
	public static MessageServer messages = null;

	/** Starts the shop server and message server stand-ins on 127.0.0.1, once for the whole run. */
	public static void startServer() throws Exception {
		if (messages != null) {
			return;
		}
		try {
			shop = new ShopServer(new File("stubs/server/shop-catalog.xml"), ShopServer.PORT);
			shop.start();
			messages = new MessageServer(MessageServer.PORT);
			messages.start();
		} catch (BindException e) {
			// serving already, started where Robolectric loaded this class before
		}
	}

	/** Gives the device a Wi-Fi network, or none. */
	public static void setNetwork(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = null;
		if (connected) {
			wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		}
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	/**
	 * The app's classes that keep state in static fields. Robolectric keeps the classes loaded
	 * from one start to the next, where a device would start a new process: a start puts these
	 * fields back as a new process has them.
	 */
	private static final Class<?>[] STATEFUL = { GlobalAttribute.class, TagButtonGroup.class,
			MyProgressDialog.class, ClearFileProgressDialog.class, SendXml.class, Factory_Page.class,
			BodyInfo_MyCenter.class, Body_ListView_Ask.class, Constant.class, BasicApi.class,
			TecentResultActivity.class, GlobalData.class };

	private static void newProcess() {
		for (Class<?> c : STATEFUL) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					try {
						Object value = null;
						if (f.getType() == boolean.class) {
							value = false;
						} else if (f.getType() == float.class) {
							value = 0f;
						} else if (f.getType() == int.class) {
							value = 0;
						}
						f.set(null, value);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// the fields that start with another value
		GlobalAttribute.messages = new Vector<String[]>();
		GlobalAttribute.isAutoUpateApp = true;
	}

	/** Starts the launcher activity, as in a new process, and lets its splash time pass. */
	public static LoadingActivity startLoading() {
		newProcess();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return loading;
	}

	/** From the splash to the main screen: the MainActivity that the splash starts. */
	public static MainActivity startMain(LoadingActivity loading) {
		waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null, 20000);
		Intent intent = shadowOf(loading).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent);
		return main.setup().get();
	}

	/**
	 * Runs the activity that the given one started for a result, as the device would, and hands
	 * its result back.
	 */
	public static void runStartedForResult(Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Activity child = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
		shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main thread's work until the condition holds or the time is up; true if it holds. */
	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/**
	 * Runs the main thread's work until no request or download is running or waiting, and none
	 * has started for a while: the replies and pictures that the screen asked for have come in.
	 */
	public static void settle() {
		int[] quiet = { 0 };
		waitUntil(() -> {
			quiet[0] = busy() ? 0 : quiet[0] + 1;
			return quiet[0] >= 5;
		}, 30000);
	}

	private static boolean busy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		ArrayDeque<?> waiting = ReflectionHelpers.getField(serial, "mTasks");
		return pool.getActiveCount() > 0 || !waiting.isEmpty()
				|| ReflectionHelpers.getField(serial, "mActive") != null
				|| !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
