/*
 * Runs one two-party video call over the AnyChat SDK for FZDoubleVideoActivity. start stores the
 * session parameters, registers this object for SDK callbacks, configures capture and the remote
 * surface, then connects and logs in. A successful login enters the room, and a timer that fires
 * every 500 ms binds the remote and local video to their surfaces once each stream reports a size.
 * Peer text messages, a closed link, the peer leaving, or a button press end the call: each sets a
 * status extra on the activity result and calls release. The exitstate counter stops later exit
 * paths from releasing again or replacing the chosen status.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatStateChgEvent;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.torvora.ConfigEntity;
import com.bairuitech.torvora.ConfigService;
import com.torvora.app.sjkh.common.AppConfig;
import com.torvora.app.sjkh.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the activity's buttons and as the receiver for every SDK callback
 * group it registers in initAnyChatSdk, so all call state lives in this one object.
 */
public class DoubleVideoController implements View.OnClickListener, AnyChatBaseEvent, AnyChatStateChgEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent {

    public AnyChatCoreSDK sdk = null;// 声明SDK核心对象
    public FZDoubleVideoActivity activity;
    /**
     * Set by finishCall and cleared by start and rebindVideo; while it is true, bindCamera returns
     * without binding any surface.
     */
    boolean isClose = false;

    /**
     * The timer and its task drive the repeated bindCamera polling that start schedules; release
     * cancels the timer.
     */
    private Timer tm;
    private TimerTask tt;

    /**
     * Created in start on the calling thread, so the timer's background ticks reach bindCamera on
     * that thread's looper. It is also used for the delayed exit after connection failures, and
     * release clears it.
     */
    private Handler handler;
    private boolean requestMsg = false;
    private boolean requestDeviatorMsg = false;
    public Context ctx;

    public DoubleVideoController(Context ctx, FZDoubleVideoActivity act) {
        activity = act;
        this.ctx = ctx;
    }

    /**
     * Session parameters stored by start and read later by the connect, login, room, binding and
     * option calls.
     */
    private int userId;
    private int targetId;
    private String credential;
    private String host;
    private int port;
    private int roomId;


    /**
     * The fields are assigned before initAnyChatSdk runs because applyVideoConfig reads credential
     * and setVideoFullView reads targetId. The flags are reset so that a second start on the same
     * controller begins with a fresh retry count, no exit recorded and both surfaces unbound.
     */
    public void start(String credential, int userId, int targetId, String host, int port, int rid) {

        this.userId = userId;
        this.targetId = targetId;
        this.host = host;
        this.port = port;
        this.roomId = rid;
        this.credential = credential;
        retry = 1;
        LogUtil.log("本地用户：" + userId + " 对方用户 " + targetId);
        exitstate = 0;
        isClose = false;
        mfbinded = false;
        mobinded = false;
        noContinue = false;

        // Order matters here: the SDK must be initialised and configured before the surfaces are
        // prepared, and both must be done before connectServer starts the connect and login that
        // trigger the callbacks.
        initAnyChatSdk();
        setVideoFullView();
        connectServer();
        // Each message, whatever it contains, triggers one bindCamera attempt; the handler only
        // moves the timer ticks onto its own thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                bindCamera();
            }
        };
        tt = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            }
        };
        // This is a daemon timer. The first tick comes after 1000 ms, then one every 500 ms until
        // release cancels it, so binding is retried until both streams are ready.
        tm = new Timer(true);
        tm.schedule(tt, 1000, 500);

    }

    private void initAnyChatSdk() {
        //设置sdk基础事件监听
        sdk = AnyChatCoreSDK.getInstance(activity);
        // Registering this object for the four callback groups is what routes connect, login,
        // room, text and buffer events into the methods below.
        sdk.SetBaseEvent(this);
        sdk.SetTextMessageEvent(this);
        sdk.SetTransDataEvent(this);
        sdk.SetStateChgEvent(this); //状态变化通知监听

        //初始化sdk
        sdk.InitSDK(Build.VERSION.SDK_INT, 0);
        // Options are written after InitSDK and before Connect, so they apply to this session.
        applyVideoConfig();
        sdk.mSensorHelper.InitSensor(this.ctx);

        AnyChatCoreSDK.mCameraHelper.SetContext(activity);

        // 添加返回和挂断按钮的点击监听
        activity.getBackButton().setOnClickListener(this);
        activity.getHangUpButton().setOnClickListener(this);

        // The drag listener lets the remote view be moved around the screen; see the listener
        // field.
        activity.getRemoteView().setOnTouchListener(listener);
    }


    /**
     * Prepares the video surfaces before connecting: it keeps the screen on, chooses the capture
     * path from SDK option 95, and, when option 83 equals 5, hands the remote surface to the video
     * helper for targetId.
     */
    @SuppressLint("NewApi")
    private void setVideoFullView() {
        activity.getRemoteView().getHolder().setKeepScreenOn(true);
        activity.getLocalView().setOnClickListener(this);

        ConfigEntity config = ConfigService.LoadConfig(ctx);
        if (config.mVideoOverlay != 0)// 默认不使用屏幕画刷
        {
            activity.getLocalView().getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 自己视频的Surface不需要刷新模式
        }

        // 采集驱动选项为3时使用Java版本视频采集
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            // Java版本视频采集，需使用AnyChatSurfaceHolderCallback进行对视频显示控件的回调管理
            activity.getLocalView().getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
            AnyChatCoreSDK.mCameraHelper.GetCameraNumber();
        } else// select default video capture
        {
            // 枚举视频采集设备并返回设备信息
            String[] temarry = sdk.EnumVideoCapture();
            // Devices are scanned only when more than one is listed. The first name containing
            // "Front" is selected; if none matches, or only one device exists, the SDK keeps its
            // default device.
            if (temarry != null && temarry.length > 1) {
                for (int i = 0; i < temarry.length; i++) {
                    String devicename = temarry[i];
                    if (devicename.indexOf("Front") >= 0) {
                        // 设置本地视频采集设备及视频参数
                        sdk.SelectVideoCapture(devicename);
                        break;
                    }
                }
            }
        }

        // 指定Surface Video方式采集视频数据，则需要将显示视频的Surface提供给底层SDK
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            // 设置本地视频编码的预览句柄
            int nIndex = sdk.mVideoHelper.bindVideo(activity.getRemoteView().getHolder());
            sdk.mVideoHelper.SetVideoUser(nIndex, targetId);

        }

        // Keeps the remote surface drawn above the other window content so that it stays visible
        // while it is dragged.
        activity.getRemoteView().setZOrderOnTop(true);


    }

    /**
     * Connect and Login are both issued at once. The results arrive later in
     * OnAnyChatConnectMessage and OnAnyChatLoginMessage, and only the login callback moves on to
     * entering the room.
     */
    public void connectServer() {
        sdk.Connect(host, port);
        sdk.Login("user" + userId, "123456");
        LogUtil.log("开始连接服务器 地址：" + host + ":" + port);
    }

    /**
     * Counts connection failures for OnAnyChatConnectMessage; start resets it to 1.
     */
    private int retry = 1;
    /**
     * Zero until the first exit path runs. Exit paths check for zero and then increment it, so a
     * later exit path skips its result and release steps.
     */
    public int exitstate = 0;

    @Override
    public void OnAnyChatConnectMessage(boolean arg0) {

        LogUtil.log("连接服务器结果  bSuccess：" + arg0);
        // Retry counting: retry starts at 1, and the first three failures raise it to 2, 3 and 4.
        // The fourth failure sees 4 > 3 and finishes with status 4. Nothing here reconnects, so
        // the count rises only if the SDK reports further failures on its own.
        if (!arg0) {
            // 连接失败累计超过3次后退出
            if (retry > 3) {
                Intent intent = new Intent();
                intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 4);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                Toast.makeText(ctx, "连接视频服务超时,2秒后即将退出，退出后请打开重试！", Toast.LENGTH_SHORT).show();
                // releaseAndExit runs 2000 ms after the toast, through the handler created in
                // start.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        releaseAndExit();
                    }
                }, 2000);
            } else {
                retry++;
            }
        }

    }

    @Override
    public void OnAnyChatLoginMessage(int arg0, int arg1) {
        // An error code of 0 means the login succeeded. On any other code the method does nothing,
        // so the call stays on this screen.
        if (arg1 == 0) {
            sdk.EnterRoom(roomId, "123456");
            // Camera index 1 is selected once login succeeds, before the room is joined.
            AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
            LogUtil.log("系统登录成功开始进入房间，信息Id：" + roomId);
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int arg0, int arg1) {
        LogUtil.log("进入房间成功，信息 dwRoomId：" + arg0 + "   dwErrorCode:" + arg1);

    }

    /**
     * mfbinded and mobinded record whether the remote (targetId) and the local (-1) stream have
     * been attached to their surfaces. bindCamera sets them, and resetView, a link close or the
     * peer leaving clears them so the next timer tick binds again.
     */
    private boolean mfbinded = false;

    @Override
    public void OnAnyChatMicStateChgMessage(int arg0, boolean arg1) {

    }

    @Override
    public void OnAnyChatCameraStateChgMessage(int arg0, int arg1) {

    }

    @Override
    public void OnAnyChatChatModeChgMessage(int arg0, boolean arg1) {

    }

    @Override
    public void OnAnyChatActiveStateChgMessage(int arg0, int arg1) {

    }

    @Override
    public void OnAnyChatP2PConnectStateMessage(int arg0, int arg1) {

    }

    private boolean mobinded = false;

    /**
     * 绑定视频
     */
    private void bindCamera() {
        // Polled by the timer. Each stream is bound at most once, and only after the SDK reports
        // camera state 2 and a width other than 0 for that user. Until then the attempt is
        // repeated on each tick.
        if (isClose || sdk == null) return;

        if (!mfbinded)
            if ((sdk.GetCameraState(targetId) == 2) && (sdk.GetUserVideoWidth(targetId) != 0)) {
                SurfaceHolder mholder = activity.getRemoteView().getHolder();
                // When option 83 is not 5, the surface is switched to RGB_565 at the stream's own
                // width and height before it is passed to SetVideoPos.
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    mholder.setFormat(PixelFormat.RGB_565);
                    mholder.setFixedSize(sdk.GetUserVideoWidth(targetId), sdk.GetUserVideoHeight(targetId));
                }
                Surface surface = mholder.getSurface();
                sdk.SetVideoPos(targetId, surface, 0, 0, 0, 0);
                mfbinded = true;
            }
        // User id -1 is bound to the local view, mirroring the targetId binding above it.
        if (!mobinded)
            if ((sdk.GetCameraState(-1) == 2) && (sdk.GetUserVideoWidth(-1) != 0)) {
                SurfaceHolder mholder = activity.getLocalView().getHolder();
                if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                    mholder.setFormat(PixelFormat.RGB_565);
                    mholder.setFixedSize(sdk.GetUserVideoWidth(-1), sdk.GetUserVideoHeight(-1));
                }

                Surface surface = mholder.getSurface();
                sdk.SetVideoPos(-1, surface, 0, 0, 0, 0);

                mobinded = true;
            }
    }

    /**
     * Turns the remote and local camera and audio back on, then clears both bind flags so that
     * bindCamera attaches the surfaces again on its next tick.
     */
    private void resetView() {
        sdk.UserCameraControl(targetId, 1);
        sdk.UserSpeakControl(targetId, 1);

        sdk.UserCameraControl(-1, 1);
        sdk.UserSpeakControl(-1, 1);
        mfbinded = false;
        mobinded = false;
    }

    /**
     * Runs only when option 83 is 5. It rebinds the remote surface to targetId, restarts both
     * streams and clears isClose so that bindCamera works again. Called when the online-user list
     * arrives.
     */
    public void rebindVideo() {
        if (sdk != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            // 设置本地视频编码的预览句柄
            int index = sdk.mVideoHelper.bindVideo(activity.getRemoteView().getHolder());
            sdk.mVideoHelper.SetVideoUser(index, targetId);
            resetView();

            isClose = false;
        }

    }

    /**
     * Cancels the polling and drops pending handler work before the SDK teardown, so no bindCamera
     * tick runs during the teardown. The SDK calls run only if initAnyChatSdk created sdk.
     */
    public void release() {
        if (tm != null) {
            tm.cancel();
        }
        if (tt != null) {
            tt = null;
        }
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (sdk != null) {
            // finishCall stops the streams and sets status 2 only if no exit path has recorded
            // one; the room is left and the session logged out before Release.
            finishCall();
            sdk.mSensorHelper.DestroySensor();
            sdk.LeaveRoom(roomId);
            sdk.Logout();
            sdk.Release();
            activity.finish();
        }

    }

    public void onResume() {

    }


    /**
     * Stops camera and audio for both users and sets isClose, which blocks further binding. If
     * exitstate is still 0, it claims the exit with status 2 and finishes the activity, without
     * tearing down the SDK.
     */
    public void finishCall() {
        if (sdk != null) {
            isClose = true;
            sdk.UserCameraControl(targetId, 0);
            sdk.UserSpeakControl(targetId, 0);

            sdk.UserCameraControl(-1, 0);
            sdk.UserSpeakControl(-1, 0);
        }
        if (exitstate == 0) {
            exitstate++;
            Intent intent = new Intent();
            intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * All exit paths go through here, so release is the single teardown point.
     */
    public void releaseAndExit() {
        release();
    }

    /**
     * The link close is handled only once: exitstate decides whether this path sets status 2 and
     * tears down. Streams are stopped only for users whose surface was bound.
     */
    @Override
    public void OnAnyChatLinkCloseMessage(int arg0) {
        LogUtil.log("OnAnyChatLinkCloseMessage 日志 dwErrorCode：" + arg0);
        if (mfbinded) {
            sdk.UserCameraControl(targetId, 0);
            sdk.UserSpeakControl(targetId, 0);
            mfbinded = false;
        }
        if (mobinded) {
            sdk.UserCameraControl(-1, 0);
            sdk.UserSpeakControl(-1, 0);
            mobinded = false;
        }
        if (exitstate == 0) {
            exitstate++;
            Intent intent = new Intent();
            intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2);
            activity.setResult(Activity.RESULT_OK, intent);
            releaseAndExit();
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int arg0, int arg1) {
        LogUtil.log("OnAnyChatOnlineUserMessage 日志 dwUserNum：" + arg0 + "  dwRoomId:" + arg1);
        // The online-user list arriving is used as the moment to rebind the remote surface;
        // rebindVideo does nothing unless option 83 is 5.
        rebindVideo();
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int arg0, boolean arg1) {
        LogUtil.log("OnAnyChatUserAtRoomMessage 日志 dwUserId：" + arg0 + "  bEnter:" + arg1);
        // Only arrivals and departures of the call's peer matter. A departure ends the call with
        // status 2 unless another path has already exited. An arrival turns the peer's camera and
        // audio on.
        if (arg0 == targetId) {
            if (!arg1) {
                sdk.UserCameraControl(arg0, 0);
                sdk.UserSpeakControl(arg0, 0);
                mfbinded = false;
                if (exitstate == 0) {
                    exitstate++;
                    Intent intent = new Intent();
                    intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2);
                    activity.setResult(Activity.RESULT_OK, intent);
                    releaseAndExit();
                }
            } else {
                sdk.UserCameraControl(arg0, 1);
                sdk.UserSpeakControl(arg0, 1);

            }
        }
    }


    /**
     * Drag handler for the remote view. It keeps the last raw touch point and moves the view by
     * the change, clamped so that the view stays within the display size.
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {//拖动事件监听
        int x, y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int l, top, r, b;
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    int maxWidth = dm.widthPixels;
                    int maxHeight = dm.heightPixels;

                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Raw screen coordinates are used, so moving the view during the drag does not
                    // shift the reference point.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    l = v.getLeft() + movedX;
                    top = v.getTop() + movedY;
                    r = v.getRight() + movedX;
                    b = v.getBottom() + movedY;

                    // Clamping keeps the view's size. Example: with width 200 and a display 1080
                    // wide, a left of -30 becomes 0 with right 200, and a right of 1100 becomes
                    // 1080 with left 880.
                    if (l < 0) {
                        l = 0;
                        r = l + v.getWidth();
                    }
                    if (r > maxWidth) {
                        r = maxWidth;
                        l = maxWidth - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        b = top + v.getHeight();
                    }
                    if (b > maxHeight) {
                        b = maxHeight;
                        top = maxHeight - v.getHeight();
                    }
                    v.layout(l, top, r, b);

                    // The reference point is reset after each move, so the next move applies only
                    // the new change.
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /**
     * Back ends the call at once with status 2. Hang up first asks for confirmation through
     * showExitDialog.
     */
    @Override
    public void onClick(View v) {//点击返回或挂断
        if (v == activity.getBackButton()) {
            Intent intent = new Intent();
            intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2);
            activity.setResult(Activity.RESULT_OK, intent);
            releaseAndExit();
        } else if (v == activity.getHangUpButton()) {
            showExitDialog();
        }
    }


    /**
     * The confirm button ends the call with status 2 through releaseAndExit. Cancel or dismissing
     * the dialog keeps the call running.
     */
    private void showExitDialog() {//退出dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("您的业务还在办理中，是否结束？");

        //设置确定按钮
        builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {//设置确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //业务未完成退出，需要用户第二次确认
                Intent intent = new Intent();
                intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 2);
                activity.setResult(Activity.RESULT_OK, intent);
                releaseAndExit();
            }
        });

        //设置取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Set when an "unverified" message arrives for the FANGZHENGZQ app type. A later non-JSON
     * message then ends the call with status 3.
     */
    private boolean noContinue;//不能继续操作

    /**
     * Handles the peer's control text. "verified" ends with status 1. "unverified" ends with
     * status 3, except for FANGZHENGZQ, which waits for a follow-up message. Other text that
     * parses as JSON goes to the static serial-number listener. Other non-JSON text ends the call
     * only in the waiting FANGZHENGZQ case, and the text is attached as the "message" extra.
     */
    @Override
    public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message) {
        LogUtil.log("OnAnyChatTextMessage 接收信息指令日志 dwFromUserid：" + dwFromUserid + "  message：" + message);

        // 只处理通话对方发来的指令
        if (dwFromUserid != targetId) {
            return;
        }

        //通过message判断流程是否结束，code： 1表示见证通过  2表示见证退出   3表示见证未通过
        if ("verified".equals(message)) {
            Intent intent = new Intent();
            intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 1);
            activity.setResult(Activity.RESULT_OK, intent);
            if (exitstate == 0) {
                exitstate++;
                releaseAndExit();
            }
        } else if ("unverified".equals(message)) {

            if (AppConfig.appType == AppConfig.AppType.FANGZHENGZQ.getValue()) {
                //该渠道见证不通过时先不退出，等待后续消息再退出
                noContinue = true;
            } else {
                noContinue = false;

                //见证未通过退出
                Intent intent = new Intent();
                intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 3);
                activity.setResult(Activity.RESULT_OK, intent);
                if (exitstate == 0) {
                    exitstate++;
                    releaseAndExit(); //退出视频见证页面
                }
            }
        } else {
            // The parsed object is discarded: parsing only decides whether the raw text is
            // forwarded to the listener or handled as plain text.
            try {
                new JSONObject(message);
                if (serialNoListener != null) {
                    serialNoListener.getSerialNo(message);
                }
            } catch (JSONException e) {
                if (AppConfig.appType == AppConfig.AppType.FANGZHENGZQ.getValue() && noContinue) {
                    //见证未通过退出
                    Intent intent = new Intent();
                    intent.putExtra(FZDoubleVideoActivity.STATUS_EXTRA, 3);
                    intent.putExtra("message", message);
                    activity.setResult(Activity.RESULT_OK, intent);
                    if (exitstate == 0) {
                        exitstate++;
                        releaseAndExit();
                    }
                }
            }
        }
    }

    @Override
    public void OnAnyChatTransFile(int dwUserid, String FileName,
                                   String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {

    }

    /**
     * Relays a received byte buffer to the call's peer as a text message, decoded as UTF-8. Which
     * user sent it and the length argument are not checked; the whole array is decoded.
     */
    @Override
    public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf,
                                     int dwLen) {
        try {
            String text = new String(lpBuf, "utf-8");
            // 向对端发送文本消息
            sdk.SendTextMessage(targetId, 1, text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf,
                                       int dwLen, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

    }


    /**
     * Reads the saved configuration and writes it into SDK options. Only mode 1 writes the fixed
     * group of capture values, including a size of 480 and 320 and the configured fps times 4 (15
     * gives 60). The credential and the remaining options are written in every mode.
     */
    private void applyVideoConfig() {
        ConfigEntity configEntity = ConfigService.LoadConfig(ctx);
        if (configEntity.mConfigMode == 1) {
            // 写入固定分辨率和SDK本地参数设置
            AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.mVideoBitrate);
            AnyChatCoreSDK.SetSDKOptionInt(31, configEntity.mVideoQuality);
            AnyChatCoreSDK.SetSDKOptionInt(33, 10);
            AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.mVideoFps * 4);
            // 注意：以下这种方式设置的是采集分辨率，采集的分辨率越高，则过网络传输产生的流量就越大
            AnyChatCoreSDK.SetSDKOptionInt(38, 480);
            AnyChatCoreSDK.SetSDKOptionInt(39, 320);
            AnyChatCoreSDK.SetSDKOptionInt(34, configEntity.mVideoPreset);
        }
        //凭证编号
        AnyChatCoreSDK.SetSDKOptionString(300, credential);
        // 设置参数模式
        AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.mConfigMode);
        // 是否启用P2P
        AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.mEnableP2P);
        // 视频显示参数
        AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.mVideoOverlay);
        // 是否启用回音消除
        AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.mEnableAEC);

        // 设置是否启用硬件编解码
        AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.mUseHWCodec);
        // 视频旋转模式
        AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.mVideoRotateMode);
        //是否校正偏色
        AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.mFixColorDeviation);
        //是否启用GPU渲染
        AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.mVideoShowGPURender);
        //视频自动旋转
        AnyChatCoreSDK.SetSDKOptionInt(98, configEntity.mVideoAutoRotation);

    }

    /**
     * The listener is static, so it is shared by every controller and must be set before a JSON
     * message arrives; otherwise the message is dropped.
     */
    public static void setSerialNoListener(SerialNoListener listener) {
        serialNoListener = listener;
    }

    private static SerialNoListener serialNoListener;

    /**
     * Receives the raw JSON text sent by the peer, exactly as it arrived.
     */
    public interface SerialNoListener {
        void getSerialNo(String serialNo);
    }
}
