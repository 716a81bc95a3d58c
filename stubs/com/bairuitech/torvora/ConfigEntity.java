// Stand-in for the AnyChat demo's video settings (com.bairuitech.*): only the members the app calls.
package com.bairuitech.torvora;

/** Video settings of the AnyChat session; values as the SDK options take them. */
public class ConfigEntity {
    public int mConfigMode;
    public int mVideoBitrate;
    public int mVideoFps;
    public int mVideoQuality;
    public int mVideoPreset;
    public int mVideoOverlay;
    public int mVideoRotateMode;
    public int mVideoShowGPURender;
    public int mVideoAutoRotation;
    public int mFixColorDeviation;
    public int mEnableP2P;
    public int mUseHWCodec;
    public int mEnableAEC;
}
