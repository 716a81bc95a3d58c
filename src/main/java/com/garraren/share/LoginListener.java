/*
 * Reports a login result: success names the share platform, failure gives no details.
 */
package com.garraren.share;

public interface LoginListener {

	public void onLoginSuccess(String sharePlatform);

	public void onLoginFailed();

}
