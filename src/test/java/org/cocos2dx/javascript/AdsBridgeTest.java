package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.adControler.AdControler;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {
	private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

	static List<String> logs(String tag) {
		// Only the messages, in order, so a test compares a whole call sequence;
		// AnalyticsBridgeTest and NotificationTest reuse this.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void rewardVideoReachesJsOnlyAfterStart() {
		AdsBridge.showRewardVideo("5");
		// Before start the request produces no JavaScript call.
		assertEquals(List.of(), logs(Cocos2dxJavascriptJavaBridge.TAG));

		AdsBridge.start();
		// Clears the setConfigConstant line that start logs, so only the callback is compared.
		ShadowLog.clear();
		AdsBridge.showRewardVideo("5");
		assertEquals(List.of("cc.lansavan.SDKManager.onRewardVideoCallback(5)"), logs(Cocos2dxJavascriptJavaBridge.TAG));
	}

	@Test
	public void startHandsConfigConstantsToJs() throws IOException {
		String config = Files.readString(Paths.get("stubs/config-constant.json")).trim();
		AdsBridge.start();
		assertEquals(List.of("cc.lansavan.SDKManager.setConfigConstant(" + config + ")"), logs(Cocos2dxJavascriptJavaBridge.TAG));
	}

	@Test
	public void bottomAndNativeCallsShowAndHideOneBanner() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		AdsBridge.showBottomADBannar("bottom");
		// Before start no banner view is added.
		assertEquals(0, layout.getChildCount());

		AdsBridge.start();
		AdsBridge.showBottomADBannar("bottom");
		View banner = layout.getChildAt(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdsBridge.hiddenBottomADBannar();
		assertEquals(View.GONE, banner.getVisibility());
		AdsBridge.showNativeADBannar("native");
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdsBridge.hiddenNativeADBannar();
		assertEquals(View.GONE, banner.getVisibility());
		AdsBridge.showBottomADBannar("bottom");
		AdsBridge.hiddenAllAds();
		assertEquals(View.GONE, banner.getVisibility());
		// Bottom and native calls share one view: it is added once, and only its visibility
		// changes.
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void lifecycleCodesReachTheMatchingSdkCalls() {
		game.pause().stop().destroy();
		// setup's create, start and resume, then these three, give the six SDK calls in lifecycle
		// order.
		assertEquals(List.of("init isTreble=false", "onStart", "onResume", "onPause", "onStop", "onDestroy"), logs(AdControler.TAG));

		ShadowLog.clear();
		// Codes 0 and 6 must reach no SDK call.
		AdsBridge.onLifeCycleEvent(0);
		AdsBridge.onLifeCycleEvent(6);
		assertEquals(List.of(), logs(AdControler.TAG));
	}
}
