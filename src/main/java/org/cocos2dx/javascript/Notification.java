/*
 * Game-side glue around NotificationController. initNotification compares the installed version
 * code with the one saved in SharedPreferences. On a mismatch it clears and saves the notice store
 * and skips starting the service; otherwise it starts AlarmService. openNotification schedules one
 * notice per active slot and setNotificationState toggles them. Both pass s_activity as the
 * Context, so startIntentCheck must run first. startIntentCheck and onNewIntent read the "tag"
 * extra that launchAppWithTag sets, and onNewIntent reports it to the script once
 * initNotifictionState has run.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lansavan.notification.alarmservice.NotificationController;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification {

	private static boolean          isOpen = false;
	/**
	 * The tag of the notice that opened the app, as a string. It is "-1" when the intent had no
	 * tag and "0" before any intent has been read.
	 */
	private static String 			s_pushOpenValue = "0";
	private static Context          s_activity = null;
	private static boolean          isInitNotifiction = false;

	public static void initNotification(Context context) {
		isOpen = isOpenNotification(context);
		System.out.println( "notify-initNotification isOpen=" + isOpen);
		startSever(context);
	}

	public static void startIntentCheck(final Activity activity){
		s_activity = activity;
		Intent intent = activity.getIntent();
		if(intent != null){
			s_pushOpenValue = String.valueOf(intent.getIntExtra("tag",-1));
			System.out.println( "create//pushOpenValue=" + s_pushOpenValue);
		}
	}

	public static boolean isOpenNotification(Context context) {
		return true;
	}

	/**
	 * The stored version defaults to -1, so a first run also counts as a change. Example:
	 * installed version 5 and stored -1 leads to clear, store 5 and save, with no service. On the
	 * next launch 5 equals 5, so the service starts.
	 */
	public static void startSever(Context context) {
		int curpackageversion = getCurPackageVersion(context);
		int packageversion = getPrePackageVersion(context);
		if(curpackageversion!=packageversion) {
			NotificationController.clear();
			setPrePackageVersion(context, curpackageversion);
			NotificationController.saveAll(context);
			return;
		}
		if(isOpen == true) {
			System.out.println( "notify-startSever");
			NotificationController.startService(context);
		}
	}

	/**
	 * The hours argument is a numeric string. actives is a semicolon list where position i+1 is
	 * the tag. Example: "2" with "1;0;1" schedules tag 1 at 7200 s and tag 3 at 21600 s. A
	 * non-numeric entry throws NumberFormatException.
	 */
	public static void openNotification(final String timeIntervalHourStr, final String notificationQueueActives) {//时间为单位小时
		if(isOpen == true) {
			System.out.println( "notify-openNotification");
			NotificationController.clear();
			String[] actives = notificationQueueActives.split(";");
			System.out.println(actives);
			for (int i = 0; i < actives.length; i++) {
				int index = i + 1;
				String activeStr = actives[i];
				int active = Integer.parseInt(activeStr);
				if (active == 1) {
					NotificationController.sendAlarmByTime(s_activity, index, Integer.parseInt(timeIntervalHourStr) * 60 * 60 * index,R.layout.notifycustom1,R.id.imageClose,R.id.imageBg);
				}
			}
			// Persists the store once, after all the puts.
			NotificationController.saveAll(s_activity);
		}
	}

	/**
	 * Applies the same flag to tags 1 through n, where n is the number of entries. The entry
	 * values themselves are ignored. Only the exact string "true" enables.
	 */
	public static void setNotificationState(final String status,final String notificationQueueActives){
		if(isOpen == true) {
			System.out.println( "notify-setNotificationState");
			String[] actives = notificationQueueActives.split(";");
			for (int i = 0; i < actives.length; i++) {
				int index = i + 1;
				NotificationController.setNotificationEnabled(s_activity, index, "true".equals(status));
			}
		}
	}

	/**
	 * Reports tag 1 only, and returns false if tag 1 has no record.
	 */
	public static boolean getNotifictionState(){
		return NotificationController.getNotificationEnabled(1);
	}

	public static void onResume(){
		if(isOpen == true) {
			NotificationController.onResume();
		}
	}

	public static void onPause(){
		if(isOpen == true) {
			NotificationController.onPause();
		}
	}

	/**
	 * Falls back to 0 if the package lookup fails.
	 */
	public static int getCurPackageVersion(Context context){
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static int getPrePackageVersion(Context context){
		SharedPreferences share =context.getSharedPreferences("PrePackageVersion", Activity.MODE_PRIVATE);
		// Returns -1 when no version has been saved yet.
		return  share.getInt("version",-1);
	}
	public static void setPrePackageVersion(Context context,int versionid){
		SharedPreferences settings=context.getSharedPreferences("PrePackageVersion",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();
		editor.putInt("version", versionid);
		// commit writes before returning, so the new version is stored before startSever calls
		// saveAll.
		editor.commit();
	}

	//get pushInfo

	public static void onNewIntent(Intent intent){
		// A tag of -1 means the intent carried no tag. A real tag is sent as a string, for example
		// {"tag":"3"}. Before initNotifictionState runs, the tag is only kept for
		// getPushOpenValue.
		if(intent != null){
			s_pushOpenValue = String.valueOf(intent.getIntExtra("tag",-1));
			if(!s_pushOpenValue.equals("-1")){
				JSONObject retData = new JSONObject();
				try{
					retData.put("tag", s_pushOpenValue);
				}catch(JSONException e){
					e.printStackTrace();
				}
				if(isInitNotifiction){
					AppActivity.app.runOnGLThread(new Runnable() {
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.lansavan.SDKManager.notifictionManager.pushCallBack(%s)", retData.toString()));
						}
					});
				}
			}
		}
	}

	public static String getPushOpenValue(){
		return s_pushOpenValue;
	}

	/**
	 * Until this is called, onNewIntent records the tag but never calls into the script.
	 */
	public static void initNotifictionState(){
		isInitNotifiction = true;
	}

}
