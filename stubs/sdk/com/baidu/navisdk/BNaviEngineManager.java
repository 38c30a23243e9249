// Stand-in for the navigation SDK's engine manager (com.baidu.navisdk.BNaviEngineManager): only its init listener.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitStart();

		void engineInitSuccess();

		void engineInitFail();
	}
}
