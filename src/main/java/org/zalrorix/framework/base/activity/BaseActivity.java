/*
 * Stores the activity in context during onCreate, so subclasses can use context only after they
 * call super.onCreate.
 */
package org.zalrorix.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * An Activity that keeps itself as the context of its subclasses.
 */
public class BaseActivity extends Activity {

	protected Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
