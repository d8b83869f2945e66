// Stand-in for the ad SDK (an ad service, not rebuilt here). start() "loads" one of each ad; the
// config constants that the ad server would send are the text of stubs/config-constant.json; the
// banner is a plain coloured view. Each thing it does is logged under TAG.
package com.adControler;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AdControler {
	public static final String TAG = "AdControler";

	private static Activity activity;
	private static RelativeLayout bannerLayout;
	private static View banner;
	private static boolean loaded;
	private static String configConstant;
	private static RewardedVideoListener rewardedAdListener;

	public static void init(Activity context, RelativeLayout layout, boolean isTreble) {
		activity = context;
		bannerLayout = layout;
		banner = null;
		loaded = false;
		configConstant = null;
		rewardedAdListener = null;
		Log.i(TAG, "init isTreble=" + isTreble);
	}

	public static void start() {
		try (InputStream in = AdControler.class.getResourceAsStream("/config-constant.json")) {
			configConstant = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		loaded = true;
		Log.i(TAG, "start: interstitial, banner, native banner and reward video loaded");
	}

	public static void useCNServer() {
		Log.i(TAG, "using the CN server");
	}

	public static void setConfigConstantListener(ConfigConstantListener listener) {
		if (configConstant != null) {
			Log.i(TAG, "config constants received: " + configConstant);
			listener.onConfigConstantReceived();
		}
	}

	public static String getConfigConstant() {
		return configConstant;
	}

	public static void setRewardedAdListener(RewardedVideoListener listener) {
		rewardedAdListener = listener;
		if (loaded) {
			listener.rewaredVideoReady();
		}
	}

	public static boolean isInterstitialReady() {
		return loaded;
	}

	public static boolean isBannerReady() {
		return loaded;
	}

	public static boolean isNativeBannerReady() {
		return loaded;
	}

	public static boolean isRewardVideoReady() {
		return loaded;
	}

	public static void showInterstitialAD() {
		Log.i(TAG, loaded ? "interstitial shown" : "no interstitial loaded");
	}

	public static void showBottomADBannar(String str) {
		if (!loaded) {
			Log.i(TAG, "no banner loaded");
			return;
		}
		if (banner == null) {
			banner = new View(activity);
			banner.setBackgroundColor(Color.rgb(255, 160, 0));
			int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerLayout.addView(banner, params);
		}
		banner.setVisibility(View.VISIBLE);
		Log.i(TAG, "banner shown: " + str);
	}

	public static void hiddenBottomADBannar() {
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
		Log.i(TAG, "banner hidden");
	}

	public static void hiddenAllAds() {
		hiddenBottomADBannar();
		Log.i(TAG, "all ads hidden");
	}

	public static void showRewardVideo() {
		if (loaded && rewardedAdListener != null) {
			Log.i(TAG, "reward video played through");
			rewardedAdListener.rewaredVideoCompleted();
		} else {
			Log.i(TAG, "no reward video loaded");
			if (rewardedAdListener != null) {
				rewardedAdListener.rewardVideoFailed();
			}
		}
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
