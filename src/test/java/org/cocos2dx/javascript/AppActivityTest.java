/*
 * Checks the first and a later launch. The first launch leaves app pointing at the activity,
 * stores version 1 in "PrePackageVersion" and starts no service. A second launch in the same run,
 * finding the stored version, starts AlarmService.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lansavan.notification.alarmservice.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchStoresVersionAndLaterLaunchStartsAlarmService() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, AppActivity.app);
		// -1 as the default tells a missing entry from a stored one.
		assertEquals(1, activity.getSharedPreferences("PrePackageVersion", Context.MODE_PRIVATE).getInt("version", -1));
		ShadowApplication android = shadowOf(activity.getApplication());
		assertNull(android.getNextStartedService());

		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(AlarmService.class.getName(), android.getNextStartedService().getComponent().getClassName());
	}
}
