/*
 * Static bridge between the Cocos JavaScript layer and AdControler. Most methods pass straight
 * through to AdControler. init hands over the activity and banner layout. start also sets
 * s_isStart and registers two listeners whose callbacks run script on the GL thread through
 * Cocos2dxJavascriptJavaBridge.evalString. showRewardVideo stores its argument so the completion
 * callback can pass it back to the script.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adControler.AdControler;
import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdsBridge {

	/**
	 * Codes 1 to 5 that callers pass to onLifeCycleEvent. Any other value does nothing there.
	 */
	public static int EVENT_TYPE_START = 1;
	public static int EVENT_TYPE_STOP = 2;
	public static int EVENT_TYPE_RESUME = 3;
	public static int EVENT_TYPE_PAUSE = 4;
	public static int EVENT_TYPE_DESTROY = 5;

	public static boolean s_isStart = false;
	
	/**
	 * Holds the string from the most recent showRewardVideo call. It is spliced into the script
	 * text unquoted, so it must form a valid JavaScript argument.
	 */
	private static String rewardVideoValue = "";

	public static void init(Activity context, RelativeLayout bannerLayout, boolean isTreble) {
		AdControler.init(context, bannerLayout, isTreble);
	}

	public static void start() {
		AdControler.start();
		s_isStart = true;
		setConfigConstantListener();
		setRewardVideoListener();
	}
	public static void useCNServer() {
		AdControler.useCNServer();
	}

	public static void showInterstitialAD() {
		AdControler.showInterstitialAD();
	}

	public static void showBottomADBannar(String str) {
		AdControler.showBottomADBannar(str);
	}

	public static void hiddenBottomADBannar() {
		AdControler.hiddenBottomADBannar();
	}

	/**
	 * Routes to the bottom banner calls, exactly like showBottomADBannar. The hide method below
	 * does the same with hiddenBottomADBannar.
	 */
	public static void showNativeADBannar(String str) {
	    AdControler.showBottomADBannar(str);
	}

	public static void hiddenNativeADBannar() {
	    AdControler.hiddenBottomADBannar();
	}
	
	public static void showRewardVideo(String str) {
		// The value is stored before the ad is shown so the completion callback can read it. A
		// second call before completion replaces it.
		rewardVideoValue = str;
		AdControler.showRewardVideo();
	}

	public static void hiddenAllAds() {
		AdControler.hiddenAllAds();
	}

	public static boolean isInterstitialReady() {
		return AdControler.isInterstitialReady();
	}

	public static boolean isBannerReady() {
		return AdControler.isBannerReady();
	}

	public static boolean isNativeBannerReady() {
		return AdControler.isNativeBannerReady();
	}

	public static boolean isRewardVideoReady() {
		return AdControler.isRewardVideoReady();
	}
	
	public static void setConfigConstantListener() {
		AdControler.setConfigConstantListener(new ConfigConstantListener() {

			@Override
			public void onConfigConstantReceived() {
				// The callback may arrive on any thread, so the script call is posted to the Cocos
				// GL thread.
				AppActivity.app.runOnGLThread(new Runnable() {
					public void run() {
						// The config text is inserted unquoted, so the script evaluates it as a
						// literal, such as JSON object text.
						Cocos2dxJavascriptJavaBridge.evalString(
								String.format("cc.lansavan.SDKManager.setConfigConstant(%s)", AdsBridge.getConfigConstant()));
					}
				});
			}
		});
	}

	public static String getConfigConstant() {
		return AdControler.getConfigConstant();
	}

	public static void setRewardVideoListener() {
		AdControler.setRewardedAdListener(new RewardedVideoListener() {
	      // The ready and failed callbacks do nothing. Only completion reports back to the script.
	      public void rewaredVideoReady() {  
	      }

	      public void rewaredVideoCompleted() {  
			AppActivity.app.runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString(
							String.format("cc.lansavan.SDKManager.onRewardVideoCallback(%s)", AdsBridge.rewardVideoValue));
				}
			});
	      }

	      public void rewardVideoFailed() {
	      }
		});
	}

	public static void onLifeCycleEvent(int eventType) {
		if (EVENT_TYPE_START == eventType) {
			AdControler.onStart();
		} else if (EVENT_TYPE_STOP == eventType) {
			AdControler.onStop();
		} else if (EVENT_TYPE_RESUME == eventType) {
			AdControler.onResume();
		} else if (EVENT_TYPE_PAUSE == eventType) {
			AdControler.onPause();
		} else if (EVENT_TYPE_DESTROY == eventType) {
			AdControler.onDestroy();
		}
	}
}
