// The start's console (stubs/run): Robolectric stands in for Android here, and this plays Android,
// the player and the game's scripts. It is one JUnit class so that Robolectric can run it; its name
// keeps it out of the test run. README.md lists its lines.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Console {
	private final Application application = RuntimeEnvironment.getApplication();
	private ActivityController<AppActivity> game;
	private boolean away;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) {
				continue;
			}
			try {
				perform(line.trim());
			} catch (Exception e) {
				System.out.println(e);
			}
			settle();
		}
	}

	private void launch() {
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		game = Robolectric.buildActivity(AppActivity.class, intent).create().start().resume();
		away = false;
	}

	private void perform(String line) throws Exception {
		switch (line) {
			case "!leave":
				game.pause().stop();
				away = true;
				break;
			case "!return":
				game.restart().resume();
				away = false;
				break;
			case "!relaunch":
				if (!away) {
					game.pause().stop();
				}
				game.destroy();
				launch();
				break;
			case "!overlay":
				ShadowSettings.setCanDrawOverlays(true);
				break;
			case "!alarms":
				ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
				List<ScheduledAlarm> due = new ArrayList<>(alarms.getScheduledAlarms());
				due.sort(Comparator.comparingLong(ScheduledAlarm::getTriggerAtMs));
				for (ScheduledAlarm alarm : due) {
					alarms.fireAlarm(alarm);
					shadowOf(Looper.getMainLooper()).idle();
				}
				break;
			case "!tap":
				notice().findViewById(R.id.imageBg).performClick();
				break;
			case "!close":
				notice().findViewById(R.id.imageClose).performClick();
				break;
			default:
				call(line.split(" "));
		}
	}

	/** A script's jsb.reflection.callStaticMethod: Class.method and its arguments. */
	private void call(String[] words) throws Exception {
		int dot = words[0].lastIndexOf('.');
		Class<?> bridge = Class.forName("org.cocos2dx.javascript." + words[0].substring(0, dot));
		// Unlike callStaticMethod, which takes the class's full slashed path and a JNI signature,
		// this takes the class relative to org.cocos2dx.javascript and uses the first public
		// static method with that name and argument count; only int and boolean parameters are
		// converted, and every other parameter gets the word as a String.
		for (Method method : bridge.getMethods()) {
			if (method.getName().equals(words[0].substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
					&& method.getParameterCount() == words.length - 1) {
				Object[] args = new Object[words.length - 1];
				for (int i = 0; i < args.length; i++) {
					Class<?> type = method.getParameterTypes()[i];
					args[i] = type == int.class ? Integer.valueOf(words[i + 1])
							: type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
				}
				try {
					Object result = method.invoke(null, args);
					if (method.getReturnType() != void.class) {
						System.out.println(result);
					}
				} catch (InvocationTargetException e) {
					System.out.println(e.getCause());
				}
				return;
			}
		}
		throw new NoSuchMethodException(String.join(" ", words));
	}

	@SuppressWarnings("unchecked")
	private void settle() throws Exception {
		for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
			Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Each started intent gets a fresh service that is created and then started with start
			// id 1, unlike Android, which calls onCreate only once while a service runs and gives
			// each start a new id.
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
		for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AppActivity.class.getName())) {
				game.newIntent(intent);
				if (away) {
					game.restart().resume();
					away = false;
				}
			} else {
				System.out.println("started " + intent.getAction());
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("notices on screen: " + notices(application).size());
	}

	/** The notices on screen: the overlay windows that hold a notice's picture. */
	public static List<View> notices(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		List<View> notices = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			if (view.findViewById(R.id.imageBg) != null) {
				notices.add(view);
			}
		}
		return notices;
	}

	private View notice() {
		List<View> notices = notices(application);
		if (notices.isEmpty()) {
			throw new IllegalStateException("no notice on screen");
		}
		return notices.get(notices.size() - 1);
	}
}
