/*
 * Decides platform-specific behaviour by comparing the platform number in an integer resource with
 * fixed constants and checking the current skin name.
 */
package com.fennovik.android.phone.config;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

import kds.szkingdom.commons.android.skin.SkinManager;

public class PlatformConfig {

	public static final int SHEN_GANG = 1;
	public static final int OTHER_ZHENG_QUAN = 2;

	/**
	 * Reads the resource again on every call.
	 */
	public static int getCurrentPlatform()
	{
		return Res.getInteger(R.integer.platform_version);
	}
	
	public static boolean isAppointedPlatform(int platform) {
		return platform == getCurrentPlatform();
	}
	
	public static boolean isSkinType(){
		return SkinManager.getCurSkinType().equals("ORANGE_SKIN");
	}
	
	public static boolean isShowIndicator(){
		// True only for platform value 2 with skin "ORANGE_SKIN"; for example, platform 1 gives
		// false whatever the skin.
		if(getCurrentPlatform()==OTHER_ZHENG_QUAN&&isSkinType()){
			return true;
		}else{
			return false;
		}
	}
}
