package com.google.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lansavan.notification.alarmservice.NotificationController;

/**
 * Shows a notice as an overlay window at the top of the screen, below the status bar. A tap on
 * its picture takes it away and opens the game with its tag; a tap on its close view takes it away.
 */
public class b implements Runnable, View.OnClickListener {
    private final Context a;
    private final g b_1;
    private View c;

    public b(Context context, g notice) {
        a = context;
        b_1 = notice;
    }

    @Override
    public void run() {
        c = LayoutInflater.from(a).inflate(b_1.a, null);
        c.findViewById(b_1.b).setOnClickListener(this);
        c.findViewById(b_1.c).setOnClickListener(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.y = NotificationController.getStatusBarHeight(a);
        d().addView(c, params);
        b_1.c_3 = true;
        h.a(a, true);
        h.saveAll(a);
    }

    @Override
    public void onClick(View view) {
        d().removeView(c);
        h.a(a, false);
        if (view.getId() == b_1.b) {
            NotificationController.launchAppWithTag(a, b_1.tag);
        }
    }

    private WindowManager d() {
        return (WindowManager) a.getSystemService(Context.WINDOW_SERVICE);
    }
}
