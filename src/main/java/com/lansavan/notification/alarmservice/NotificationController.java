/*
 * Schedules and shows timed on-screen notices, each keyed by an int tag and stored as a Notice in
 * NoticeStore. sendAlarmByTime fills in a record's fire time, stores it, clears the showing flag
 * and passes it to scheduleAlarm. scheduleAlarm arms an AlarmManager broadcast to AlarmReceiver
 * that carries the tag. showNotice runs its gating checks and hands a NoticeWindow to the main
 * thread. onResume and onPause toggle a static flag that blocks display while set. The helpers at
 * the end read the status bar height, app icon and app label, and return -1, null or "" if
 * anything throws.
 */
package com.lansavan.notification.alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.utils.Notice;
import com.google.utils.NoticeStore;
import com.google.utils.NoticeWindow;

import java.lang.reflect.Field;
import java.util.Collection;

public class NotificationController {
    /**
     * Only onResume and onPause change this. While it is true, showNotice returns without showing
     * anything. Being static, it starts as false in each new process.
     */
    private static boolean isResumed = false;

    public static int getStatusBarHeight(Context context){
        return queryStatusBarHeight(context);
    }
    public static Drawable getAppIcon(Context context){
        return loadAppIcon(context);
    }
    public static String getAppLabel(Context context){
        return loadAppLabel(context);
    }
    /**
     * Puts the tag under the int extra "tag". Notification.startIntentCheck and
     * Notification.onNewIntent read it back from that extra with a default of -1.
     */
    public static void launchAppWithTag(Context context,int tag){
        String packageName = context.getPackageName();
        Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        LaunchIntent.putExtra("tag",tag);
        context.startActivity(LaunchIntent);
    }
    public static void startService(Context context){
        Intent intent = new Intent(context, AlarmService.class);
        context.startService(intent);
    }
    /**
     * Only empties the collection returned by NoticeStore.getAll(). No AlarmManager call is made
     * here, so alarms that are already armed stay set.
     */
    public static  void clear(){
        NoticeStore.getAll().clear();
    }
    public static void saveAll(Context context){
        NoticeStore.saveAll(context);
    }

    /**
     * Returns without storing anything when checkOverlayPermission returns false. Otherwise it
     * reuses the stored Notice for the tag, or creates one, and overwrites its layout and view
     * IDs. It passes replace=true, so any alarm already armed for this tag is cancelled and set
     * again.
     */
    public static void sendAlarmByTime(Context context, int tag, int secondTime, int layoutID, int quitDaleteID, int bgViewID){
        if(!checkOverlayPermission(context))
            return;
        Notice msg = NoticeStore.get(tag);
        if(msg == null){
            msg = new Notice();
        }
        msg.layoutId = layoutID;
        msg.closeViewId = quitDaleteID;
        msg.bgViewId = bgViewID;
        msg.tag = tag;
        msg.shown = false;
        msg.secondTime = secondTime;
        // Worked example: secondTime 7200 gives fireTime = now + 7,200,000 ms.
        msg.fireTime = System.currentTimeMillis()+secondTime*1000;
        NoticeStore.put(msg);
        // Clearing the flag first keeps an earlier display from blocking the past-due branch in
        // scheduleAlarm and the check in showNotice.
        NoticeStore.setShowing(context,false);
        scheduleAlarm(context,msg,true);
    }
    /**
     * Same as the overload above, but keeps whatever layout and view IDs the stored or new Notice
     * already holds.
     */
    public static void sendAlarmByTime(Context context, int tag, int secondTime){
        if(!checkOverlayPermission(context))
            return;
        Notice msg = NoticeStore.get(tag);
        if(msg == null){
            msg = new Notice();
        }
        msg.tag = tag;
        msg.shown = false;
        msg.secondTime = secondTime;
        msg.fireTime = System.currentTimeMillis()+secondTime*1000;
        NoticeStore.put(msg);
        NoticeStore.setShowing(context,false);
        scheduleAlarm(context,msg,true);
    }

    /**
     * Changes only the in-memory record. A tag with no stored Notice is silently ignored.
     */
    public static void setNotificationEnabled(Context context,int tag,boolean enable){
        Notice msg =NoticeStore.get(tag);
        if(msg != null) {
            msg.enabled = enable;
        }
    }
    public static boolean getNotificationEnabled(int tag){
        Notice msg =NoticeStore.get(tag);
        // A tag with no record counts as disabled.
        return msg!=null?msg.enabled:false;
    }
    public static void onResume(){
        isResumed = true;
    }
    public static void onPause(){
        isResumed = false;
    }
    /**
     * Passes replace=false, so any tag that already has a matching pending broadcast is left
     * alone. Only tags without one get armed, or get shown if they are already past due.
     */
    public static void refreshAll(Context context){
        Collection<Notice> all = NoticeStore.getAll().values();

        for (Notice notice:all){
            scheduleAlarm(context, notice,false);
        }
    }
    /**
     * Looks up an existing broadcast with FLAG_NO_CREATE, which returns null instead of creating
     * one. If one exists, replace decides the outcome: cancel it and rearm, or leave it and
     * return. It then builds a fresh PendingIntent with FLAG_CANCEL_CURRENT and sets an RTC_WAKEUP
     * alarm at the wall-clock fireTime.
     */
    private static void scheduleAlarm(Context context, Notice msg,boolean replace){
        if(msg!=null){
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("FromNotificationController");
            intent.putExtra("tag",msg.tag);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The tag serves as the request code. PendingIntent matching ignores extras, so
            // without this, every tag would share one pending broadcast.
            PendingIntent pIntent = PendingIntent.getBroadcast(context,msg.tag,intent,PendingIntent.FLAG_NO_CREATE);
            if(pIntent != null){
                if(replace){
                    am.cancel(pIntent);
                }else{
                    return;
                }
            }
            long currentTime = System.currentTimeMillis();
            boolean showing = NoticeStore.isShowing(context);
            // A fire time that has already passed shows the notice now. If NoticeStore.isShowing
            // returns true, the method returns here and no alarm is set.
            if(currentTime>msg.fireTime){
                if(showing){
                    return;
                }
                showNotice(context,msg.tag);
            }
            // A past-due notice that was just shown still reaches this point. AlarmManager
            // delivers an alarm whose time has already passed right away.
            PendingIntent pintent = PendingIntent.getBroadcast(context, msg.tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP,msg.fireTime,pintent);
        }

    }

    /**
     * Any failed check returns silently, in this order: overlay permission on API 23+, app
     * resumed, NoticeStore.isShowing, enabled flag, stored entry, shown. The work is then posted
     * to the main looper whatever thread calls this.
     */
    static void showNotice(Context context,int tag){
        //如果版本号小于23，默认系统的alert window权限是开的，
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean rs=Settings.canDrawOverlays(context);//true 开启 ;false 表示关闭
            if(!rs){
                return;
            }
        }

        if (isResumed) {
            return;
        }

        if (NoticeStore.isShowing(context)) {
            return;
        }

        if(!getNotificationEnabled(tag)){
            return;
        }

        Notice notification = NoticeStore.get(tag);

        if (notification == null)
            return;

        if (notification.shown) {
            return;
        }

        Handler hander = new Handler(Looper.getMainLooper());
        hander.post(new NoticeWindow(context, notification));
    }

    /**
     * On API 23+ without the permission, a counter stored through NoticeStore decides the result.
     * Calls 1-3 return false quietly. Calls 4-7 open the settings screen and return true. After 7 it
     * returns false and the counter stops growing.
     */
    private static boolean checkOverlayPermission(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)//如果版本号小于23，默认系统的alert window权限是开的，
        {
            //可以显示
            return true;
        }
        boolean canDraw=Settings.canDrawOverlays(context);//true 开启 ;false 表示关闭
        if(canDraw){
            //可以显示
            return true;
        }
        // Worked examples: a stored count of 3 becomes 4, is saved, and opens settings, returning
        // true. A stored count of 7 becomes 8 and returns false without being saved.
        int count = NoticeStore.getOverlayAskCount(context) + 1;
        if(count>7){
            return false;
        }
        NoticeStore.setOverlayAskCount(context, count);
        if(count<=3)
            return false;

        // The "package:" URI opens the overlay setting for this app only. FLAG_ACTIVITY_NEW_TASK
        // is required because the context may not be an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
    /**
     * Uses reflection to read the resource id held in the framework's internal status_bar_height
     * dimen field, then resolves it to pixels. Any failure along the way leaves -1.
     */
    private static int queryStatusBarHeight(Context context){
        int gStatusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id. It is read through toString and parsed back to
            // an int.
            int x = Integer.parseInt(field.get(obj).toString());
            gStatusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {

        }
        return gStatusBarHeight;
    }
    private static Drawable loadAppIcon(Context context) {
        Drawable iconDrawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails it throws NameNotFoundException, and the catch below
            // turns that into a null icon.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
            iconDrawable = applicationInfo.loadIcon(pm);
        } catch (Exception e) {
        }
        return iconDrawable;
    }
    /*加载应用名称*/
    private static String loadAppLabel(Context context) {
        // Stays empty if any lookup throws.
        String label = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
            label = applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
        }
        return label;
    }
}
