// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the app calls.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {

	/** WeChat (package com.tencent.mm) is installed on this device */
	boolean isWXAppInstalled();
}
