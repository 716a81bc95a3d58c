// Stand-in for the AnyChat demo's video settings (com.bairuitech.*): only the members the app calls.
package com.bairuitech.torvora;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigService {

    /** Reads the saved settings; unset ones take the demo's defaults. */
    public static ConfigEntity LoadConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("perference", Context.MODE_PRIVATE);
        ConfigEntity c = new ConfigEntity();
        c.mConfigMode = sp.getInt("ConfigMode", 0);
        c.mVideoBitrate = sp.getInt("VideoBitrate", 150 * 1000);
        c.mVideoFps = sp.getInt("VideoFps", 10);
        c.mVideoQuality = sp.getInt("VideoQuality", 3);
        c.mVideoPreset = sp.getInt("VideoPreset", 3);
        c.mVideoOverlay = sp.getInt("VideoOverlay", 1);
        c.mVideoRotateMode = sp.getInt("VideoRotateMode", 0);
        c.mVideoShowGPURender = sp.getInt("VideoShowGPURender", 0);
        c.mVideoAutoRotation = sp.getInt("VideoAutoRotation", 1);
        c.mFixColorDeviation = sp.getInt("FixColorDeviation", 0);
        c.mEnableP2P = sp.getInt("EnableP2P", 1);
        c.mUseHWCodec = sp.getInt("UseHWCodec", 0);
        c.mEnableAEC = sp.getInt("EnableAEC", 1);
        return c;
    }
}
