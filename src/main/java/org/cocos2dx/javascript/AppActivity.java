/*
 * Runs the game, keeping itself in the static app field and using an empty RelativeLayout as
 * content so the ad banner has a place. onCreate starts the ad, analytics and notification
 * bridges. Each lifecycle callback calls super first and then forwards the event to the bridges,
 * and onNewIntent passes the new intent to Notification.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts the bridges and hands the lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {

	public static AppActivity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		// The banner's place.
		RelativeLayout bannerLayout = new RelativeLayout(this);
		// The tests find this layout as the first child of android.R.id.content and count the
		// banner views in it.
		setContentView(bannerLayout);
		AdsBridge.init(this, bannerLayout, false);
		AnalyticsBridge.init(this, GameConstants.flurry_key);
		Notification.initNotification(this);
		Notification.startIntentCheck(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
		AnalyticsBridge.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
		AnalyticsBridge.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_RESUME);
		Notification.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_PAUSE);
		Notification.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Notification.onNewIntent(intent);
	}
}
