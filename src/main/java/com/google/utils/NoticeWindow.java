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
public class NoticeWindow implements Runnable, View.OnClickListener {
    private final Context context;
    private final Notice notice;
    private View noticeView;

    public NoticeWindow(Context context, Notice notice) {
        this.context = context;
        this.notice = notice;
    }

    @Override
    public void run() {
        noticeView = LayoutInflater.from(context).inflate(notice.layoutId, null);
        noticeView.findViewById(notice.bgViewId).setOnClickListener(this);
        noticeView.findViewById(notice.closeViewId).setOnClickListener(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.y = NotificationController.getStatusBarHeight(context);
        windowManager().addView(noticeView, params);
        notice.shown = true;
        NoticeStore.setShowing(context, true);
        NoticeStore.saveAll(context);
    }

    @Override
    public void onClick(View view) {
        windowManager().removeView(noticeView);
        NoticeStore.setShowing(context, false);
        if (view.getId() == notice.bgViewId) {
            NotificationController.launchAppWithTag(context, notice.tag);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
