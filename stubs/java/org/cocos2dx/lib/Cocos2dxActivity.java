// Stand-in for the Cocos2d-x engine's activity (the engine is a host program, not rebuilt here).
// There is no renderer, so no GL thread: a task for it runs at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
