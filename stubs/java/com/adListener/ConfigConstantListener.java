// Stand-in for the ad SDK's listener (an ad service, not rebuilt here).
package com.adListener;

public interface ConfigConstantListener {
	void onConfigConstantReceived();
}
