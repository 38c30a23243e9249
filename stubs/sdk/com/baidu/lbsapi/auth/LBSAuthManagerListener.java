// Stand-in for the key-check listener of the navigation SDK (com.baidu.lbsapi.auth.LBSAuthManagerListener):
// status 0 is a passed check.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

	void onAuthResult(int status, String msg);
}
