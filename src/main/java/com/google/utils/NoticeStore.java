/*
 * Keeps every notice in one static map keyed by tag and mirrors it to the private
 * SharedPreferences file "NotificationStore" as a JSON array under "notices". saveAll writes the
 * whole map, and load clears the map and rebuilds it from that array, so anything in memory that
 * was not saved is lost by a load. The same file also holds the "showing" flag and the count of
 * overlay-permission requests.
 */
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
public class NoticeStore {
    /**
     * getAll hands out this map itself, so a change made through it changes the store.
     */
    private static final HashMap<Integer, Notice> notices = new HashMap<Integer, Notice>();

    public static HashMap<Integer, Notice> getAll() {
        return notices;
    }

    public static Notice get(int tag) {
        return notices.get(tag);
    }

    public static void put(Notice notice) {
        // A notice whose tag is already present replaces the earlier one.
        notices.put(notice.tag, notice);
    }

    public static void saveAll(Context context) {
        JSONArray all = new JSONArray();
        try {
            for (Notice notice : notices.values()) {
                // The keys written here must match the ones load reads; a key missing on reading
                // makes load stop at that entry.
                all.put(new JSONObject().put("a", notice.layoutId).put("b", notice.bgViewId)
                        .put("c", notice.closeViewId).put("tag", notice.tag)
                        .put("d", notice.secondTime).put("a_4", notice.fireTime)
                        .put("b_3", notice.enabled).put("c_3", notice.shown));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so the array is on disk when saveAll returns.
        preferences(context).edit().putString("notices", all.toString()).commit();
    }

    /**
     * Replaces the notices in memory with the saved ones.
     */
    public static void load(Context context) {
        // Cleared before reading, so notices held only in memory are gone even if the saved text
        // can't be parsed.
        notices.clear();
        try {
            // With nothing saved the default "[]" gives an empty array, and the map stays empty.
            JSONArray all = new JSONArray(preferences(context).getString("notices", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject saved = all.getJSONObject(i);
                Notice notice = new Notice();
                notice.layoutId = saved.getInt("a");
                notice.bgViewId = saved.getInt("b");
                notice.closeViewId = saved.getInt("c");
                notice.tag = saved.getInt("tag");
                notice.secondTime = saved.getInt("d");
                notice.fireTime = saved.getLong("a_4");
                notice.enabled = saved.getBoolean("b_3");
                notice.shown = saved.getBoolean("c_3");
                put(notice);
            }
        } catch (JSONException e) {
            // A bad entry ends the loop here: notices put before it stay, later ones are not
            // loaded, and the caller sees no exception.
            e.printStackTrace();
        }
    }

    /**
     * Whether a notice is on screen.
     */
    public static void setShowing(Context context, boolean showing) {
        preferences(context).edit().putBoolean("showing", showing).commit();
    }

    public static boolean isShowing(Context context) {
        // Reads false when the flag was never written.
        return preferences(context).getBoolean("showing", false);
    }

    /**
     * How many times the overlay permission was asked for.
     */
    public static int getOverlayAskCount(Context context) {
        return preferences(context).getInt("overlayAsked", 0);
    }

    public static void setOverlayAskCount(Context context, int count) {
        preferences(context).edit().putInt("overlayAsked", count).commit();
    }

    private static SharedPreferences preferences(Context context) {
        // Every method uses this one file name, so the notices, the flag and the count live
        // together.
        return context.getSharedPreferences("NotificationStore", Context.MODE_PRIVATE);
    }
}
