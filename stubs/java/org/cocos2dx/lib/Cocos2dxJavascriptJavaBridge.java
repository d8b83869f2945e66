// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge (the engine is a host program, not
// rebuilt here). There is no script engine, so the script that the game would run is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "Cocos2dxJavascriptJavaBridge";

	public static void evalString(String value) {
		Log.i(TAG, value);
	}
}
