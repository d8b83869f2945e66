package com.google.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The notices by tag, static like NotificationController, and what is kept of them in
 * SharedPreferences.
 */
public class h {
    private static final HashMap<Integer, g> a_1 = new HashMap<Integer, g>();

    public static HashMap<Integer, g> a() {
        return a_1;
    }

    public static g a(int tag) {
        return a_1.get(tag);
    }

    public static void a(g notice) {
        a_1.put(notice.tag, notice);
    }

    public static void saveAll(Context context) {
        JSONArray all = new JSONArray();
        try {
            for (g notice : a_1.values()) {
                all.put(new JSONObject().put("a", notice.a).put("b", notice.b).put("c", notice.c)
                        .put("tag", notice.tag).put("d", notice.d).put("a_4", notice.a_4)
                        .put("b_3", notice.b_3).put("c_3", notice.c_3));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        d(context).edit().putString("notices", all.toString()).commit();
    }

    /**
     * Replaces the notices in memory with the saved ones.
     */
    public static void b(Context context) {
        a_1.clear();
        try {
            JSONArray all = new JSONArray(d(context).getString("notices", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject saved = all.getJSONObject(i);
                g notice = new g();
                notice.a = saved.getInt("a");
                notice.b = saved.getInt("b");
                notice.c = saved.getInt("c");
                notice.tag = saved.getInt("tag");
                notice.d = saved.getInt("d");
                notice.a_4 = saved.getLong("a_4");
                notice.b_3 = saved.getBoolean("b_3");
                notice.c_3 = saved.getBoolean("c_3");
                a(notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether a notice is on screen.
     */
    public static void a(Context context, boolean showing) {
        d(context).edit().putBoolean("showing", showing).commit();
    }

    public static boolean b_3(Context context) {
        return d(context).getBoolean("showing", false);
    }

    /**
     * How many times the overlay permission was asked for.
     */
    public static int c(Context context) {
        return d(context).getInt("overlayAsked", 0);
    }

    public static void c(Context context, int count) {
        d(context).edit().putInt("overlayAsked", count).commit();
    }

    private static SharedPreferences d(Context context) {
        return context.getSharedPreferences("NotificationStore", Context.MODE_PRIVATE);
    }
}
