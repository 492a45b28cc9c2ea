/*
 * Sets up the shared NotificationHelper once, when the application process starts and before any
 * activity runs, with notification style, auto-cancel on and immersive mode off.
 */
package com.velnemex.quickreboot;

import android.app.Application;

import app.reboot2.NotificationHelper;

public class QR extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		NotificationHelper.Builder builder = NotificationHelper.builder(this);
		NotificationHelper.instance().immersive = false;
		builder.style = NotificationHelper.Style.Notification;
		builder.autoCancel = true;

		builder.build();
	}
}
