/*
 * When the app targets below Android 5, this skips the check without logging anything, whereas
 * Android itself still logs a warning.
 */
package com.torbenix.start;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's check of a started service's intent, as Android has it: an intent that names no
 * component or package is refused only for an app that targets Android 5 or later, and the app
 * targets an older one. Robolectric refuses it for every app.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceIntents extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
