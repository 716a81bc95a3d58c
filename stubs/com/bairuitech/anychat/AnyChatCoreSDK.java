// Stand-in for the AnyChat video-chat SDK: only the members the app calls.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SDK options and the local user's state. There is no AnyChat media server behind it:
 * Connect reports failure through OnAnyChatConnectMessage(false), so nobody logs in, enters a room
 * or sends video; the local camera state follows UserCameraControl.
 */
public class AnyChatCoreSDK {

    private static final SparseIntArray sIntOptions = new SparseIntArray();
    private static final Map<Integer, String> sStringOptions = new HashMap<Integer, String>();
    private static AnyChatCoreSDK sInstance;

    public static final AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public final AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public final AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent mBaseEvent;
    private final SparseIntArray mCameraState = new SparseIntArray();

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnyChatCoreSDK();
        }
        return sInstance;
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        mBaseEvent = e;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent e) {
    }

    public void SetTransDataEvent(AnyChatTransDataEvent e) {
    }

    public void SetStateChgEvent(AnyChatStateChgEvent e) {
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public static int SetSDKOptionInt(int optname, int value) {
        sIntOptions.put(optname, value);
        return 0;
    }

    public static int SetSDKOptionString(int optname, String value) {
        sStringOptions.put(optname, value);
        return 0;
    }

    public static int GetSDKOptionInt(int optname) {
        return sIntOptions.get(optname);
    }

    /** Names of the cameras, front ones containing "Front". */
    public String[] EnumVideoCapture() {
        int n = Camera.getNumberOfCameras();
        String[] names = new String[n];
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            names[i] = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front" : "Back") + " Camera " + i;
        }
        return names;
    }

    public int SelectVideoCapture(String deviceName) {
        return 0;
    }

    public int Connect(String host, int port) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBaseEvent != null) {
                    mBaseEvent.OnAnyChatConnectMessage(false);
                }
            }
        });
        return 0;
    }

    /** Not connected: the login is never answered. */
    public int Login(String user, String password) {
        return 0;
    }

    public int EnterRoom(int roomId, String password) {
        return 0;
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int Logout() {
        return 0;
    }

    public int Release() {
        mCameraState.clear();
        return 0;
    }

    /** 2: camera open. userId -1 is the local user. */
    public int GetCameraState(int userId) {
        return mCameraState.get(userId);
    }

    public int GetUserVideoWidth(int userId) {
        return 0;
    }

    public int GetUserVideoHeight(int userId) {
        return 0;
    }

    public void SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
    }

    /** open 1/0; only the local user (-1) has a camera here. */
    public int UserCameraControl(int userId, int open) {
        if (userId == -1) {
            mCameraState.put(userId, open == 1 ? 2 : 1);
        }
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        return 0;
    }

    public int SendTextMessage(int userId, int secret, String message) {
        return 0;
    }

    /** Local camera preview on the surface given through the SurfaceHolder callback. */
    public static class AnyChatCameraHelper implements SurfaceHolder.Callback {
        private int mCameraIndex;
        private Camera mCamera;

        public void SetContext(Context context) {
        }

        public int GetCameraNumber() {
            return Camera.getNumberOfCameras();
        }

        public void SelectCamera(int index) {
            mCameraIndex = index;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mCameraIndex < Camera.getNumberOfCameras()) {
                try {
                    mCamera = Camera.open(mCameraIndex);
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    mCamera = null;
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    public static class AnyChatSensorHelper {
        public void InitSensor(Context context) {
        }

        public void DestroySensor() {
        }
    }

    /** Surfaces bound for remote video, by index. */
    public static class AnyChatVideoHelper {
        private final Map<Integer, SurfaceHolder> mHolders = new HashMap<Integer, SurfaceHolder>();
        private final SparseIntArray mUsers = new SparseIntArray();

        public int bindVideo(SurfaceHolder holder) {
            int index = mHolders.size();
            mHolders.put(index, holder);
            return index;
        }

        public void SetVideoUser(int index, int userId) {
            mUsers.put(index, userId);
        }
    }
}
