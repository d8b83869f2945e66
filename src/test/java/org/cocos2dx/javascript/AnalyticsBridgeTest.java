package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AdsBridgeTest.logs;
import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.lansavan_xu.analytics.AnalyticsControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {
	private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

	@Test
	public void launchStartsFlurrySessionAndStopEndsIt() {
		// setup's start opens the session and stop ends it; pause adds nothing to Flurry's log.
		game.pause().stop();
		assertEquals(List.of("init " + GameConstants.flurry_key, "session started", "session ended"), logs(FlurryAgent.TAG));
	}

	@Test
	public void eventsLeaveOutOnlyTimedTrueForFlurryAndReachAnalyticsControlOnce() {
		// Drops the init and session lines that setup logged.
		ShadowLog.clear();
		String timed = "{\"score\":12,\"timed\":\"true\",\"mode\":\"hard\"}";
		AnalyticsBridge.onFlurryEvent("level_up", timed);
		AnalyticsBridge.onFlurryEvent("level_up", "{\"timed\":\"false\"}");
		AnalyticsBridge.onEvent("level_up", "abc");
		// Flurry gets a map: only "timed":"true" is dropped, "false" stays, and text that is not
		// JSON gives an empty map; keys print sorted, so mode comes before score.
		assertEquals(List.of("event level_up {mode=hard, score=12}", "event level_up {timed=false}", "event level_up {}"),
				logs(FlurryAgent.TAG));
		// AnalyticsControl gets each raw string unchanged, once per call.
		assertEquals(List.of("event level_up " + timed, "event level_up {\"timed\":\"false\"}", "event level_up abc"),
				logs(AnalyticsControl.TAG));
	}

	@Test
	public void setAccountReachesBoth() {
		ShadowLog.clear();
		AnalyticsBridge.setAccount("player7");
		assertEquals(List.of("userId player7"), logs(FlurryAgent.TAG));
		assertEquals(List.of("userId player7"), logs(AnalyticsControl.TAG));
	}
}
