/*
 * Robolectric tests of the notification flow. Notification.openNotification sets one alarm per
 * active slot, and a test sends an alarm's PendingIntent by hand. Overlay windows are then counted
 * with Console.notices. Each test gets a fresh activity and alarm shadow, and overlay permission
 * is granted through ShadowSettings where alarms are wanted.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AdsBridgeTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Console.notices;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.utils.NoticeStore;
import com.lansavan.notification.alarmservice.AlarmService;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application application = RuntimeEnvironment.getApplication();
	private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
	private final AlarmManager alarmManager = application.getSystemService(AlarmManager.class);
	private final ShadowAlarmManager alarms = shadowOf(alarmManager);

	/** The alarms set, by the tag that they carry. */
	private Map<Integer, ScheduledAlarm> alarmsByTag() {
		Map<Integer, ScheduledAlarm> byTag = new TreeMap<>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The tag comes from the intent saved in the PendingIntent, or -1 if it has none; a
			// later alarm with the same tag replaces the earlier one in the map.
			byTag.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("tag", -1), alarm);
		}
		return byTag;
	}

	/** The alarm goes off (again, if it went off before). */
	private void fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// Runs whatever the send queued on the main looper before the test checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openNotificationArmsActiveSlotsAndSavesThem() {
		ShadowSettings.setCanDrawOverlays(true);
		long now = System.currentTimeMillis();
		// As the asserts show, "24" with "1;0;1" arms tag 1 at 24 h and tag 3 at 72 h; the 0 slot
		// sets no alarm.
		Notification.openNotification("24", "1;0;1");
		Map<Integer, ScheduledAlarm> byTag = alarmsByTag();
		assertEquals(Set.of(1, 3), byTag.keySet());
		// The 1000 ms delta allows for the time between reading now and the call.
		assertEquals(now + 24 * 3600_000L, byTag.get(1).getTriggerAtMs(), 1000);
		assertEquals(now + 72 * 3600_000L, byTag.get(3).getTriggerAtMs(), 1000);

		// Reloading from SharedPreferences checks what was saved, not the map as it was left.
		NoticeStore.load(application);
		assertEquals(Set.of(1, 3), NoticeStore.getAll().keySet());
	}

	@Test
	public void alarmShowsNoticeOnlyWhileAwayEnabledAndNotShownBefore() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		Notification.openNotification("24", "1;0;1");
		ScheduledAlarm first = alarmsByTag().get(1);
		fire(first);
		// The game is still in front, so no notice appears.
		assertEquals(0, notices(application).size());

		game.pause().stop();
		Notification.setNotificationState("false", "1;0;1");
		// State "false" makes the alarm show nothing, even while the game is away.
		assertFalse(Notification.getNotifictionState());
		fire(first);
		assertEquals(0, notices(application).size());

		Notification.setNotificationState("true", "1;0;1");
		fire(first);
		assertEquals(1, notices(application).size());
		// After a notice was shown and closed, the same alarm shows nothing again.
		notices(application).get(0).findViewById(R.id.imageClose).performClick();
		fire(first);
		assertEquals(0, notices(application).size());
	}

	@Test
	public void tapBringsGameBackWithTagAndCloseOnlyTakesNoticeAway() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		Notification.openNotification("24", "1;0;1");
		Notification.initNotifictionState();
		game.pause().stop();
		fire(alarmsByTag().get(1));
		notices(application).get(0).findViewById(R.id.imageBg).performClick();
		assertEquals(0, notices(application).size());
		Intent launch = shadowOf(application).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		// The test delivers the launch intent itself; the activity hands it to Notification, which
		// sends the tag to JavaScript as pushCallBack.
		game.newIntent(launch);
		assertEquals(List.of("cc.lansavan.SDKManager.notifictionManager.pushCallBack({\"tag\":\"1\"})"),
				logs(Cocos2dxJavascriptJavaBridge.TAG));

		fire(alarmsByTag().get(3));
		notices(application).get(0).findViewById(R.id.imageClose).performClick();
		assertEquals(0, notices(application).size());
		// Closing only removes the notice and starts no activity.
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void withoutOverlayThreeSchedulesSetNothingAndTheFourthOpensSettings() {
		for (int i = 0; i < 3; i++) {
			// Without overlay permission, three requests set no alarm and open nothing.
			Notification.openNotification("24", "1");
		}
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertNull(shadowOf(application).getNextStartedActivity());
		Notification.openNotification("24", "1");
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(application).getNextStartedActivity().getAction());
	}

	@Test
	public void alarmServiceRearmsSavedNotices() {
		ShadowSettings.setCanDrawOverlays(true);
		Notification.openNotification("24", "1;0;1");
		// The device restarts: its alarms are gone.
		for (ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
			alarmManager.cancel(alarm.operation);
			alarm.operation.cancel();
		}
		// The alarm service re-arms tags 1 and 3 from the saved notices alone.
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		assertEquals(Set.of(1, 3), alarmsByTag().keySet());
	}
}
