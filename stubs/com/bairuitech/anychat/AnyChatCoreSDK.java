// Stand-in for the AnyChat video-chat SDK: only the members the app calls.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the SDK options and the local user's state, and speaks to a video server over HTTP (the stand-in
 * server's /api/anychat/ paths at the address given to Connect), one request at a time off the main
 * thread: connect, login, enter room (whose answer names the users in the room and the text messages
 * they send), leave and logout. Events come back on the main thread. No media is carried; the local
 * camera state follows UserCameraControl.
 */
public class AnyChatCoreSDK {

    private static final SparseIntArray sIntOptions = new SparseIntArray();
    private static final Map<Integer, String> sStringOptions = new HashMap<Integer, String>();
    private static AnyChatCoreSDK sInstance;

    public static final AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public final AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public final AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private AnyChatBaseEvent mBaseEvent;
    private AnyChatTextMsgEvent mTextEvent;
    private String mServer;
    private int mUserId;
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
        mTextEvent = e;
    }

    /**
     * The handler is ignored here, so transparent-data events never fire, unlike the SDK.
     */
    public void SetTransDataEvent(AnyChatTransDataEvent e) {
    }

    /**
     * The handler is ignored here, so state-change events never fire, unlike the SDK.
     */
    public void SetStateChgEvent(AnyChatStateChgEvent e) {
    }

    public int InitSDK(int osVersion, int flags) {
        // Always returns 0 here without setting anything up, unlike the SDK, which initialises its
        // native core.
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
        // An option never set through SetSDKOptionInt gives 0 here, while the SDK reports its own
        // values.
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
        // The device name is ignored here and no capture device is chosen.
        return 0;
    }

    public int Connect(String host, int port) {
        // Here the connection is a series of HTTP requests to the /api/anychat/ paths, unlike the
        // SDK, which speaks its own protocol to an AnyChat server.
        mServer = "http://" + host + ":" + port + "/api/anychat/";
        request("connect", "", new Answer() {
            @Override
            public void on(JSONObject a) {
                if (mBaseEvent != null) {
                    mBaseEvent.OnAnyChatConnectMessage(a != null);
                }
            }
        });
        return 0;
    }

    public int Login(String user, String password) {
        request("login", "user=" + user + "&password=" + password, new Answer() {
            @Override
            public void on(JSONObject a) {
                if (a != null && mBaseEvent != null) {
                    mUserId = a.getIntValue("userId");
                    mBaseEvent.OnAnyChatLoginMessage(mUserId, a.getIntValue("errcode"));
                }
            }
        });
        return 0;
    }

    /** The answer names the users in the room; their text messages follow one a second. */
    public int EnterRoom(final int roomId, String password) {
        request("enter", "room=" + roomId + "&user=" + mUserId, new Answer() {
            @Override
            public void on(JSONObject a) {
                if (a == null || mBaseEvent == null) {
                    return;
                }
                mBaseEvent.OnAnyChatEnterRoomMessage(roomId, a.getIntValue("errcode"));
                JSONArray users = a.getJSONArray("users");
                mBaseEvent.OnAnyChatOnlineUserMessage(users.size() + 1, roomId);
                for (int i = 0; i < users.size(); i++) {
                    mBaseEvent.OnAnyChatUserAtRoomMessage(users.getIntValue(i), true);
                }
                JSONArray messages = a.getJSONArray("messages");
                for (int i = 0; i < messages.size(); i++) {
                    final JSONObject m = messages.getJSONObject(i);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextEvent != null) {
                                mTextEvent.OnAnyChatTextMessage(m.getIntValue("from"), mUserId, false, m.getString("text"));
                            }
                        }
                    }, 1000L * (i + 1));
                }
            }
        });
        return 0;
    }

    public int LeaveRoom(int roomId) {
        mHandler.removeCallbacksAndMessages(null);
        request("leave", "room=" + roomId + "&user=" + mUserId, null);
        return 0;
    }

    public int Logout() {
        request("logout", "user=" + mUserId, null);
        return 0;
    }

    private interface Answer {
        /** The server's answer, null when it could not be reached. */
        void on(JSONObject answer);
    }

    private void request(final String path, final String form, final Answer answer) {
        final String server = mServer;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject a = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
                    c.setConnectTimeout(3000);
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = c.getOutputStream();
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    InputStream in = c.getInputStream();
                    a = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
                    in.close();
                } catch (Exception e) {
                    a = null;
                }
                final JSONObject result = a;
                if (answer != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.on(result);
                        }
                    });
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    public int Release() {
        mCameraState.clear();
        return 0;
    }

    /** 2: camera open. userId -1 is the local user. */
    public int GetCameraState(int userId) {
        // Remote users always give 0 here, since only the local user's camera state is kept.
        return mCameraState.get(userId);
    }

    public int GetUserVideoWidth(int userId) {
        // Always 0 here, unlike the SDK, which gives the user's video size.
        return 0;
    }

    public int GetUserVideoHeight(int userId) {
        return 0;
    }

    /**
     * Nothing is drawn on the surface here, unlike the SDK, which renders the user's video into
     * it.
     */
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
        // Audio is neither opened nor closed here; the call only returns 0.
        return 0;
    }

    public int SendTextMessage(int userId, int secret, String message) {
        // The message goes nowhere here, unlike the SDK, which delivers it to the room or the
        // given user.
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
        /**
         * No sensor is registered here, and DestroySensor likewise does nothing.
         */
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
