/*
 * Forwards analytics calls from the game script to AnalyticsControl and FlurryAgent. init stores
 * the activity and starts both SDKs. onStart and onStop do nothing until init has set that
 * activity. Only init, the session calls, setAccount, onEvent, onFlurryEvent, endTimedEvent and
 * setUserProperty reach an SDK; every other method has an empty body.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.lansavan_xu.analytics.AnalyticsControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge {
    /**
     * Set by init and null before it. onStart and onStop check it.
     */
    public static Activity activity = null;

    public static void init(Activity act, String flurry_key) {
        activity = act;
        // AnalyticsControl receives the Application, while Flurry receives the Activity itself.
        AnalyticsControl.initAnalytics(activity.getApplication());
        FlurryAgent.init(activity, flurry_key);
    }
   
    public static void onStart() {
        if (activity != null) {
            FlurryAgent.onStartSession(activity);
        }
    }
   
    public static void onStop() {
        if (activity != null) {
            FlurryAgent.onEndSession(activity);
        }
    }

    // account: userId
    public static void setAccount(String account) {
        AnalyticsControl.setUserId(account);
        FlurryAgent.setUserId(account);
    }
    public static void setAccountType(int accountType) {
    }
    public static void setAccountName(String accountName) {
    }
    public static void setLevel(int level) {
    }
    public static void setGender(int gender) {
    }
    public static void setAge(int age) {
    }
    public static void setGameServer(String server) {
    }
    
    // charge start
    public static void onChargeRequest(String orderID, String iapID, int currencyAmount,
            String currencyType, int virtualCurrencyAmount, String paymentType) {
    }
    public static void onChargeSuccess(String orderID) {
    }
    // charge end

    public static void onReward(int virtualCurrencyAmount, String reason) {
    }
    public static void onPurchase(String item, int itemNumber, int priceInVirtualCurrency) {
    }
    public static void onUse(String item, int itemNumber) {
    }
    public static void onBegin(String missionId) {
    }
    public static void onCompleted(String missionId) {
    }
    public static void onFailed(String missionId, String cause) {
    }

    // onFlurryEvent sends the event to AnalyticsControl as well as to Flurry.
    public static void onEvent(String eventId, String param) {
        onFlurryEvent(eventId, param);
    }

    /**
     * Builds a string map for Flurry from the JSON text and drops a "timed":"true" pair. Example:
     * {"level":3,"timed":"true"} sends Flurry {level=3}, while AnalyticsControl gets the whole
     * original string.
     */
    public static void onFlurryEvent(String eventId, String jsonStr) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);

                // A "timed" key with any value other than "true" is kept.
                if (key.equals("timed") && value.equals("true")) {
                    continue;
                }

                paramsMap.put(key, value);
            }

        } catch (JSONException e) {
            // On invalid JSON the map keeps only the keys added before the failure, and both sends
            // below still run.
            e.printStackTrace();
        }

        AnalyticsControl.sendEvent(eventId, jsonStr);
        FlurryAgent.logEvent(eventId, paramsMap);
    }

    /**
     * Closes a Flurry timed event by name. No AnalyticsControl call matches it.
     */
    public static void endTimedEvent(String missionName) {
        FlurryAgent.endTimedEvent(missionName);
    }

    public static void setUserProperty(String key, String value) {
        AnalyticsControl.setUserProperty(key, value);
    }
}
