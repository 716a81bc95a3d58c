/*
 * Routes calls that arrive from web page script to native handlers. Each public static method
 * takes a WebView plus the page's arguments and forwards them to one shared WebClickListener. Many
 * entry points come in pairs: a String overload parses a numeric argument with Integer.parseInt
 * and delegates to the int overload, so the page can pass numbers as text. The certificate and
 * video methods pack their arguments into a string map tagged with a "type" code and send it
 * through wvHasClickEnvent, leaving the listener to branch on that code. jsCallNative takes a JSON
 * array of action objects and dispatches each one by its numeric action. Nothing reaches native
 * code until a listener is installed through setWvClientClickListener.
 */
package com.torvora.app.sjkh.jsbridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.torvora.app.sjkh.common.BranchInfoStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no per-instance state, since every member except the setter is static. None of the
 * methods reads its WebView parameter, so behavior depends only on the listener and the remaining
 * arguments.
 */
public class JsBridge {
    /**
     * This is the single receiver for every forwarded call, shared across the process because it
     * is static. Most methods check it for null and then do nothing, so calls made before a
     * listener is set are dropped, not queued.
     */
    public static WebClickListener listener = null;


    /**
     * Only the color string reaches the listener, and this method does not check its format.
     */
    public static void updateStatusBarColor(final WebView webView, final String color) {
        if(listener != null){ listener.updateStatusBarColor(color); }
    }

    public static void clearSessionCookie(final WebView wv) {
        if(listener != null){ listener.clearSessionCookie(); }
    }

    /**
     * Integer.parseInt runs before the listener check, so a non-numeric type such as "left" or
     * "1.5" throws NumberFormatException even when no listener is set. A value of "0" becomes 0
     * and goes to the int overload.
     */
    public static void takeIdCard(WebView wv, final String type, final String callback) {
        JsBridge.takeIdCard(wv, Integer.parseInt(type), callback);
    }

    public static void takeIdCard(final WebView wv, final int type, final String callback) {
        if(listener != null){  listener.takeIdCard(type, callback); }
    }

    /**
     * Uses the same parse-then-delegate pattern: "3" becomes type 3 for the int overload below.
     */
    public static void openOwnPage(WebView wv, String type, String page) {
        openOwnPage(wv, Integer.parseInt(type), page);
    }
    public static void openOwnPage(final WebView wv, final int type, final String page) {
        if(listener != null){  listener.openOwnPage(type, page); }
    }

    public static void getDeviceInfo(WebView wv, final String callback) {
        if(listener != null){  listener.getDeviceInfo(callback); }
    }

    public static void getPicture(WebView wv, final String callback) {
        if(listener != null){  listener.getPicture(callback); }
    }

    /**
     * The third argument is parsed as the port, so "443" becomes 443. The host string passes
     * through unchanged.
     */
    public static void getNetworkDelay(WebView wv, String s, String s1, String callback) {
        getNetworkDelay(wv, s, Integer.parseInt(s1), callback);
    }

    public static void getNetworkDelay(WebView wv, String host, int port, String callback) {
        if(listener != null){  listener.getNetworkDelay(host, port, callback); }
    }

    /**
     * networkSpeed is parsed to an int and handed to the listener together with the url. The
     * interface names that second parameter callback.
     */
    public static void getNetworkSpeed(WebView wv, String networkSpeed, String url) {
        getNetworkSpeed(wv, Integer.parseInt(networkSpeed), url);
    }

    public static void getNetworkSpeed(WebView wv, int networkSpeed, String url) {
        if(listener != null){  listener.getNetworkSpeed(networkSpeed, url); }
    }

    public static void stopGetNetwork(WebView wv, String callback) {
        if(listener != null){  listener.stopGetNetwork(callback); }
    }

    public static void findClientId(WebView wv, String url) {
        if(listener != null){  listener.findClientId(url); }
    }

    public static void bankCardManagement(final WebView wv) {
        if(listener != null){  listener.bankCardManagement(); }
    }

    public static void openSDZKModule(WebView wv) {
        if(listener != null){  listener.openSDZKModule(); }
    }

    public static void crhLogin(WebView wv) {
        if(listener != null){  listener.crhLogin(); }
    }

    public static void crhLoginOut(WebView wv) {
        if(listener != null){  listener.crhLoginOut(); }
    }

    /**
     * This alias has no logic of its own and takes the same path as crhLoginOut, including its
     * null check.
     */
    public static void callOtherLogout(WebView wv) {
        crhLoginOut(wv);
    }

    public static void crhLoginOutTime(WebView wv) {
        if(listener != null){  listener.crhLoginOutTime(); }
    }

    /**
     * The page picks the variant by argument count. This three-argument form and the one-argument
     * form below reach different listener overloads.
     */
    public static void openSDURL(WebView wv, String info, String url) {
        if(listener != null){  listener.openSDURL(info,url); }
    }
    public static void openSDURL(WebView wv, String url) {
        if(listener != null){  listener.openSDURL(url); }
    }

    public static void closeLoading(WebView wv) {
        if(listener != null){  listener.closeLoading(); }
    }

    public static void goServiceHall(WebView wv) {
        if(listener != null){  listener.goServiceHall(); }
    }

    /**
     * channelNo and payAmount are forwarded as strings with no parsing or validation, so the
     * listener receives exactly what the page sent. aliPay below follows the same rule.
     */
    public static void wechatPay(WebView wv, String channelNo, String payAmount, String callback) {
        if(listener != null){  listener.wechatPay(channelNo, payAmount, callback); }
    }

    public static void aliPay(WebView wv, String channelNo, String payAmount, String callback) {
        if(listener != null){  listener.aliPay(channelNo, payAmount, callback); }
    }

    public static void checkCameraPermission(WebView wv, String callback) {
        if(listener != null){  listener.checkCameraPermission(callback); }
    }

    public static void checkRecordAudioPermission(WebView wv, String callback) {
        if(listener != null){  listener.checkRecordAudioPermission(callback); }
    }

    public static void checkWriteExternalStoragePermission(WebView wv, String callback) {
        if(listener != null){  listener.checkWriteExternalStoragePermission(callback); }
    }

    public static void checkReadExternalStoragePermission(WebView wv, String callback) {
        if(listener != null){  listener.checkReadExternalStoragePermission(callback); }
    }

    public static void checkAccessFineLocation(WebView wv, String callback) {
        if(listener != null){  listener.checkAccessFineLocation(callback); }
    }

    public static void checkCallPhonePermission(WebView wv, String callback) {
        if(listener != null){  listener.checkCallPhonePermission(callback); }
    }

    /**
     * mediaType must be an integer string. It is parsed before the listener check, so "2" becomes
     * 2, while "" or "photo" throws.
     */
    public static void openCamera(WebView wv, String mediaType, String titleInfo, String callback) {
        openCamera(wv, Integer.parseInt(mediaType), titleInfo, callback);
    }

    public static void openCamera(WebView wv, int mediaType, String titleInfo, String callback) {
        if(listener != null){ listener.openCamera(mediaType, titleInfo, callback); }
    }
    /**
     * index is parsed the same way, so "0" selects item 0. modelId stays a string and reaches the
     * listener as its imageId parameter.
     */
    public static void switchPicture(WebView wv, String index, String modelId, String callback) {
        switchPicture(wv, Integer.parseInt(index), modelId, callback);
    }
    public static void switchPicture(WebView wv, int index, String modelId, String callback) {
        if(listener != null){ listener.switchPicture(index, modelId, callback); }
    }

    public static void closeAndClearCookie(WebView wv) {
        if(listener != null){ listener.closeAndClearCookie(); }
    }

    public static void getType(WebView wv, String callback) {
        if(listener != null){ listener.getType(callback); }
    }

    /**
     * The single-argument and three-argument forms map to separate listener overloads. In the
     * interface, the single parameter is named channelNo.
     */
    public static void openExtraModule(WebView wv, String param) {
        if(listener != null){ listener.openExtraModule(param); }
    }

    public static void callOtherLogin(WebView wv) {
        if(listener != null){ listener.callOtherLogin(); }
    }

    public static void openExtraModule(WebView wv, String url, String onlineOpenType, String channelNo) {
        if(listener != null){ listener.openExtraModule(url, onlineOpenType, channelNo); }
    }

    public static void openInnerModule(WebView wv, int moduleId) {
        if(listener != null){ listener.openInnerModule(moduleId); }
    }

    /**
     * Parses moduleId, so "12" becomes 12 for the int overload above.
     */
    public static void openInnerModule(WebView wv, String moduleId) {
        openInnerModule(wv, Integer.parseInt(moduleId));
    }

    public static void scanQRCode(WebView wv, String callback) {
        if(listener != null){ listener.scanQRCode(callback); }
    }

    /**
     * The arguments reach share by position only. Its interface parameters are named newsInfo,
     * goodsInfo and orgname, so only the order links them to title, content and url.
     */
    public static void share(WebView wv, String title, String content,
                             String url, String callback) {
        if(listener != null){ listener.share(title, content, url, callback); }
    }

    /**
     * Despite its name, url is parsed as an integer and must be numeric. The result goes to the
     * int overload below.
     */
    public static void reloadWebView(WebView wv, String url) {
        reloadWebView(wv, Integer.parseInt(url));
    }

    /**
     * The int is forwarded to the listener's toggle method. This class does not reload the WebView
     * itself.
     */
    public static void reloadWebView(WebView wv, int url) {
        if(listener != null){ listener.toggle(url); }
    }

    public static void doEnter(WebView wv, String url) {
        if(listener != null){ listener.doEnter(url); }
    }

    /**
     * This instance method writes the static field, so whichever instance calls it last replaces
     * the listener for every static entry point. Passing null turns the null-checked calls into
     * no-ops.
     */
    public void setWvClientClickListener(final WebClickListener l) {
        listener = l;
    }

    /**
     * This is the simplest form of the click-event channel. Only an int reaches the listener,
     * through the int overload of wvHasClickEnvent, unlike the map-based methods below.
     */
    public static void callFunction(WebView wv, final int type) {
        if (listener != null) {
            listener.wvHasClickEnvent(type);
        }
    }

    public static void callFunction(WebView wv, final String type) {
        callFunction(wv, Integer.parseInt(type));
    }

    /**
     * Each call builds a fresh map and sends it through the map overload of wvHasClickEnvent. The
     * "" + value concatenation turns a null argument into the text "null", so the listener never
     * sees a null entry. A type of 3 is stored as "3".
     */
    public static void callFunctionWithP(WebView wv, final int type, final String empNo, final String userId) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type"   , "" + type);
            map.put("userId" , "" + empNo);
            map.put("empNo"  , "" + userId);

            listener.wvHasClickEnvent(map);
        }
    }

    public static void callFunctionWithP(final WebView wv, final String type, final String empNo, final String userId) {
        callFunctionWithP(wv, Integer.parseInt(type), empNo, userId);
    }

    /**
     * Extends the three-entry map with connection values under videoServer, videoPort and roomId.
     * Only type is converted to a number; port stays the string the page sent.
     */
    public static void callFunctionWithP(WebView wv, final int type, final String empNo, final String userId, final String domain, final String port, final String room) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type"   , "" + type);
            map.put("userId" , "" + empNo);
            map.put("empNo"  , "" + userId);
            map.put("videoServer"   , "" + domain);
            map.put("videoPort"  , "" + port);
            map.put("roomId"  , "" + room);

            listener.wvHasClickEnvent(map);
        }
    }

    public static void callFunctionWithP(WebView wv, final String type, final String empNo, final String userId, final String domain, final String port, final String room) {
        callFunctionWithP(wv, Integer.parseInt(type), empNo, userId, domain, port, room);
    }

    /**
     * Adds addr under appGuid on top of the six entries of the overload above, giving seven keys.
     * The String version below parses type the same way.
     */
    public static void callFunctionWithP(WebView wv, final int type, final String addr, final String empNo, final String userId, final String domain, final String port, final String room) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type"   , "" + type);
            map.put("userId" , "" + empNo);
            map.put("empNo"  , "" + userId);
            map.put("videoServer"   , "" + domain);
            map.put("videoPort"  , "" + port);
            map.put("roomId"  , "" + room);
            map.put("appGuid"  , "" + addr);

            listener.wvHasClickEnvent(map);
        }
    }

    public static void callFunctionWithP(WebView wv, final String type, final String addr, final String empNo, final String userId, final String domain, final String port, final String room) {
        callFunctionWithP(wv, Integer.parseInt(type), addr, empNo, userId, domain, port, room);
    }

    /**
     * The fixed type "6" marks this map for the listener. Unlike callbackCertPass, it sends no
     * callback key, so the presence of that key is what tells the two apart.
     */
    public static void callFunctionCertPass(WebView wv, final String pass) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "6");
            map.put("pass", "" + pass);

            listener.wvHasClickEnvent(map);
        }
    }

    /**
     * A null or empty callback is stored as an empty string. pass still goes through "" +
     * concatenation, so a null pass arrives as the text "null".
     */
    public static void callbackCertPass(WebView wv, final String pass, final String callback) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type"      , "6");
            map.put("pass"      , "" + pass);
            map.put("callback"  , (callback==null || "".equals(callback))?"":callback);

            listener.wvHasClickEnvent(map);
        }
    }

    /**
     * Uses type "7". A null sn or cert becomes the text "null" through concatenation, and there is
     * no callback key in this form.
     */
    public static void callFunctionCertSaveCert(WebView wv, final String sn, final String cert) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "7");
            map.put("sn" , "" + sn);
            map.put("cert", "" + cert);

            listener.wvHasClickEnvent(map);
        }
    }

    /**
     * Same as the overload above, plus a callback key normalized so that null is stored as an
     * empty string.
     */
    public static void callFunctionCertSaveCert(WebView wv, final String sn, final String cert, final String callback) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "7");
            map.put("sn" , "" + sn);
            map.put("cert", "" + cert);
            map.put("callback"  , (callback==null || "".equals(callback))?"":callback);

            listener.wvHasClickEnvent(map);
        }
    }

    /**
     * Uses type "8" and normalizes all three inputs, so null text, sn or callback are each stored
     * as empty strings. The map always holds exactly four non-null entries.
     */
    public static void callFunctionCertSign(WebView wv, final String sn, final String text, final String callback) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type",     "8");
            map.put("text",     (text==null || "".equals(text))?"":text);
            map.put("sn",       (sn==null || "".equals(sn))?"":sn);
            map.put("callback", (callback==null || "".equals(callback))?"":callback);

            listener.wvHasClickEnvent(map);
        }
    }

    /**
     * Uses type "9", with sn and callback normalized as in callFunctionCertSign.
     */
    public static void checkLocalSn(WebView wv, final String sn, final String callback) {
        if (listener != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type",     "9");
            map.put("sn",       (sn==null || "".equals(sn))?"":sn);
            map.put("callback", (callback==null || "".equals(callback))?"":callback);

            listener.wvHasClickEnvent(map);
        }
    }


    /**
     * Only mediaType is parsed. pageNo and maxCount reach the listener as the strings the page
     * sent.
     */
    public static void takePictures2(WebView wv, String mediaType, String pageNo, String maxCount) {
        takePictures2(wv, Integer.parseInt(mediaType), pageNo, maxCount);
    }

    public static void takePictures2(final WebView wv, final int mediaType, final String pageNo, final String maxCount) {
        if(listener != null) listener.takePictures2(mediaType, pageNo, maxCount);
    }

    /**
     * There are three takePictures families, told apart by argument count: callback only; maxCount
     * and titleInfo; or maxCount, titleInfo, sampleImg and callback. Each String form parses
     * mediaType and delegates to the int form with the same count.
     */
    public static void takePictures(final WebView wv, final String mediaType, final String callback) {
        takePictures(wv, Integer.parseInt(mediaType), callback);
    }

    public static void takePictures(final WebView wv, final int mediaType, final String callback) {
        if(listener != null) listener.takePictures(mediaType, callback);
    }

    /**
     * This form passes no callback name to the listener, only the count and title text.
     */
    public static void takePictures(final WebView wv, final int mediaType, final String maxCount, final String titleInfo) {
        if(listener != null) listener.takePictures(mediaType, maxCount, titleInfo);
    }

    public static void takePictures(final WebView wv, final String mediaType, final String maxCount, final String titleInfo) {
        takePictures(wv, Integer.parseInt(mediaType), maxCount, titleInfo);
    }

    public static void takePictures(final WebView wv, final int mediaType, final String maxCount, final String titleInfo, final String sampleImg, final String callback) {
        if(listener != null) listener.takePictures(mediaType, maxCount, titleInfo, sampleImg, callback);
    }

    public static void takePictures(final WebView wv, final String mediaType, final String maxCount, final String titleInfo, final String sampleImg, final String callback) {
        takePictures(wv, Integer.parseInt(mediaType), maxCount, titleInfo, sampleImg, callback);
    }

    public static void closeSJKH(WebView wv) {
        if(listener != null) listener.closeSJKH();
    }

    public static void uploadLog(WebView wv) {
        if(listener != null) listener.uploadLog();
    }

    public static void witeMobile(WebView wv, String mobile) {
        if(listener != null) listener.witeMobile(mobile);
    }

    public static void quickDial(WebView wv, String mobile) {
        if(listener != null) listener.quickDial(mobile);
    }

    public static void getRegistMobileNo(WebView wv) {
        if(listener != null) listener.getRegistMobileNo();
    }

    /**
     * Unlike most entry points, this method dereferences listener directly, so a listener must be
     * set first. removeCookie below reaches the same listener method.
     */
    public static void clearCookie(WebView wv) {
        listener.clearCookie();
    }

    public static void removeCookie(WebView wv) {
        listener.clearCookie();
    }

    public static void checkAppVersion(WebView wv, String callback) {
        if(listener != null) listener.checkAppVersion(callback);
    }

    /**
     * Delegates with an empty callback, so the listener's location always receives a non-null
     * string.
     */
    public static void location(WebView wv) {
        location(wv, "");
    }

    public static void location(WebView wv, String callback) {
        if(listener != null) listener.location(callback);
    }

    public static void updateApp(WebView wv, String updateUrl, String checkStr) {
        if(listener != null) listener.updateApp(updateUrl, checkStr);
    }

    public static void download(WebView wv, String url) {
        if(listener != null) listener.download(url);
    }

    /**
     * All seven strings are forwarded in the same order to the listener's syncOpenInfo.
     */
    public static void syncOpenInfo(WebView wv, String url, String name, String orgName, String platURL, String bundleId, String official, String path) {
        if(listener != null) listener.syncOpenInfo(url, name, orgName, platURL, bundleId, official, path);
    }

    /**
     * Like saveUser, getUser, startSVideo, openPreviewVideo, getProd, openWebNatrue and
     * getAccountInfo, this method calls the listener without a null check, so a listener must be
     * set first.
     */
    public static void getNetInfo(WebView wv, String path) {
        listener.getNetInfo(path);
    }

    /**
     * The bridge name and the interface name differ: this call reaches closeBg.
     */
    public static void closeStartPage(WebView wv) {
        listener.closeBg();
    }

    public static void getMacAddress(WebView wv) {
        if(listener != null) listener.getMacAddress();
    }

    public static void saveUser(WebView wv, String empNo, String userId) {
        listener.saveUser(empNo, userId);
    }

    public static void getUser(WebView wv, String callback) {
        listener.getUser(callback);
    }

    public static void checkSJKHSDKVersion(WebView wv, String version) {
        if(listener != null) listener.checkSJKHSDKVersion(version);
    }

    public static void pushUploadAddr(WebView wv, String addr, String branchNo, String clientId, String clientPW) {
        if(listener != null) listener.pushUploadAddr(addr, branchNo, clientId, clientPW);
    }

    /**
     * port and empNo are parsed into ints, so "8080" becomes 8080, and passed as repPort and
     * concurrent. If either is non-numeric, NumberFormatException is thrown before anything is
     * forwarded.
     */
    public static void startSVideo(WebView wv, String domain, String port, String empNo, String userId, String userName, String branchNo, String appId, String roomId, Object opt) {
        startSVideo(wv, domain, Integer.parseInt(port), Integer.parseInt(empNo), userId, userName, branchNo, appId, roomId, opt);
    }

    /**
     * Prints a fixed marker line to standard output before forwarding. opt is passed through as an
     * untyped Object.
     */
    public static void startSVideo(WebView wv, String repServer, int repPort, int concurrent, String userId, String userName, String userToken, String appId, String roomId, Object opt) {
        System.out.println("------------------ 启动单向视频步骤 ---------------------------------");
        listener.startSVideo(repServer, repPort, concurrent, userId, userName, userToken, appId, roomId, opt);
    }

    public static void openPreviewVideo(WebView wv, String url) {
        listener.openPreviewVideo(url);
    }

    /**
     * This is the only method that bypasses the listener. The branch name and number go straight
     * to BranchInfoStore, so it works even with no listener set.
     */
    public static void saveBranchInfo(WebView wv, String branchName, String branchNo) {
        BranchInfoStore.save(branchName, branchNo);
    }
    public static void getBrokerCode(WebView wv, String callback) {
        if(listener != null) listener.getBrokerCode(callback);
    }

    public static void getProd(WebView wv, String callback) {
        listener.getProd(callback);
    }

    public static void openWebNatrue(WebView wv, String url) {
        listener.openWebNatrue(url);
    }

    /**
     * The text is forwarded to the listener's copy method, and the clipboard work happens there.
     */
    @SuppressLint("NewApi")
    public static void copy2Clipboard(WebView wv, String copyDate) {
        if(listener != null) listener.copy(copyDate);
    }

    /**
     * There is no String overload, so the page must pass a number for tag.
     */
    public static void reloadModelView(WebView wv, int tag) {
        if(listener != null) {
            listener.reloadModelView(tag);
        }
    }

    public static void getAccountInfo(WebView wv, String callback) {
        listener.getAccountInfo(callback);
    }
    
    /**
     * Accepts JSON array text of objects such as [{"action":1005,"callback":"onVer"}] and handles
     * each element in order.
     */
    public static void jsCallNative(WebView wv, String params) {
        // array stays null if parsing fails, which skips the loop. Malformed input is only logged.
        JSONArray array = null;
        try {
            array = new JSONArray(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(array != null){
            int length = array.length();
            for(int index = 0; index < length; index ++){
                JSONObject obj = array.optJSONObject(index);
                // A non-object element ends the whole call, not just this element. In
                // [{"action":1001}, 5, {"action":1004}], the third entry is never handled.
                if(obj == null){
                    return;
                }
                // optInt yields 0 for a missing or non-numeric action, which matches no case and
                // falls to default. The callback is used only by actions 1005 and 1003.
                int action = obj.optInt("action");
                String callback = obj.optString("callback");
                // Each case checks the listener, so with no listener every action is skipped but
                // the array is still parsed. Codes other than the four listed are ignored.
                switch (action) {
                    case 1001 :
                        if (listener != null)
                            listener.getRegistMobileNo();
                        break;
                    case 1004 :
                        if(listener != null)
                            listener.getMacAddress();
                        break;
                    case 1005 :
                        if(listener != null)
                            listener.checkAppVersion(callback);
                        break;
                    case 1003:
                        if(listener != null)
                            listener.getChnlExtInfo(callback);
                        break;
                    default:
                }
            }
        }
    }

    public static void openPassGuard(WebView wv, String url, String param,  String callback) {
        if(listener != null){ listener.openPassGuard(url, param, callback); }
    }

    /**
     * This is the contract the host implements to receive every bridge call, and only one
     * implementation is held at a time. Parameter names here sometimes differ from the bridge's
     * argument names, because arguments are matched by position only.
     */
    public interface WebClickListener{
        /**
         * 唤起原生身份证识别模块
         * @param callback  回调的js方法名
         */
        void takeIdCard(int screenDirection, String callback);

        /**
         * 打开原生模块页面
         */
        void openOwnPage(int type, String callback);

        /**
         * 获取设备信息
         * @param callback  回调的js方法名
         */
        void getDeviceInfo(String callback);

        void getPicture(String callback);

        void getNetworkDelay( String host, int port, String callback ) ;

        /**
         * Receives the parsed networkSpeed as type and the page's url as its second argument.
         */
        void getNetworkSpeed(int type, String callback);

        void stopGetNetwork(String callback);

        void findClientId(String callback);

        void bankCardManagement();

        void openSDZKModule();

        void crhLogin();

        void crhLoginOut();

        void crhLoginOutTime();

        /**
         * Receives info and url from the three-argument openSDURL. The one-argument overload below
         * gets only the url.
         */
        void openSDURL(String info, String path);

        void openSDURL(String path);

        void closeLoading();

        void goServiceHall();

        /**
         * orderNo receives the page's channelNo and amount its payAmount. aliPay below follows the
         * same mapping.
         */
        void wechatPay(String orderNo, String amount, String callback);

        void aliPay(String orderNo, String amount, String callback);

        void openCamera(int type, String titleInfo, String callback);

        void switchPicture(int currentItem, String imageId, String callback);

        void closeAndClearCookie();

        void getType(String callback);

        /**
         * Reached from the one-argument openExtraModule. The three-argument overload below
         * receives channelNo in its typeIds position.
         */
        void openExtraModule(String channelNo);

        void callOtherLogin();

        void openExtraModule(String url, String onlineOpenType, String typeIds);

        void openInnerModule(int res);

        void scanQRCode(String callback);

        void share(String newsInfo, String goodsInfo, String orgname, String callback);

        /**
         * Reached only from reloadWebView, with its parsed int.
         */
        void toggle(int type);

        void doEnter(String result);

        /**
         * 监听点击事件
         */
        void wvHasClickEnvent(int type);
        /**
         * 监听点击事件
         */
        void wvHasClickEnvent(Map<String, String> maps);

        /**
         * 校验网络
         */
        void getNetInfo(String path);

        void clearSessionCookie();
        /**
         * Reached from both clearCookie and removeCookie.
         */
        void clearCookie();

        void openWebNatrue(String url);

        /**
         * Receives the text passed to copy2Clipboard.
         */
        void copy(String rushCode);

        /**
         * Called from checkAppVersion and from jsCallNative action 1005, with the callback string
         * in both cases.
         */
        void checkAppVersion(String url);

        /**
         * Reached from getMacAddress and from jsCallNative action 1004.
         */
        void getMacAddress();

        /**
         * Reached only through jsCallNative action 1003.
         */
        void getChnlExtInfo(String callback);

        void updateApp(String url, String checkStr);

        void download(String url);

        void saveUser(String empNo, String userId);

        void getUser(String callback);

        /**
         * Reached from getRegistMobileNo and from jsCallNative action 1001.
         */
        void getRegistMobileNo();

        void quickDial(String mobile);

        void witeMobile(String mobile);

        void closeSJKH();

        void checkReadExternalStoragePermission(String url);

        void checkWriteExternalStoragePermission(String url);

        void checkSJKHSDKVersion(String checkPath);

        void checkCallPhonePermission(String url);

        void checkCameraPermission(String url);

        void checkRecordAudioPermission(String url);

        void checkAccessFineLocation(String url);

        void uploadLog();

        void updateStatusBarColor(String s);

        /**
         * Receives an empty string when the page calls location without a callback.
         */
        void location(String callback);

        void pushUploadAddr(String addr, String branchNo, String clientId, String clientPW);

        /**
         * Reached from closeStartPage.
         */
        void closeBg();

        void syncOpenInfo(String url, String name, String orgName, String platURL, String bundleId, String official, String path);

        /**
         * concurrent comes from the parsed fourth string argument of the bridge's String overload.
         */
        void startSVideo(String repServer, int repPort, int concurrent, String userId, String userName, String userToken, String appId, String roomId, Object opt);

        void openPreviewVideo(String callback);

        void getProd(String callback);

        void reloadModelView(int tag);

        void getBrokerCode(String callback);

        void getAccountInfo(String callback);

        void openPassGuard(String url, String param, String callback);

        void takePictures(int mediaType, String callback);

        void takePictures(int mediaType, String maxCount, String titleInfo);

        void takePictures(int mediaType, String maxCount, String titleInfo, String sampleImg, String callback);

        /**
         * mediaType arrives already parsed, while pageNo and maxCount arrive as the page's
         * strings.
         */
        void takePictures2(int mediaType, String pageNo, String maxCount);
    }
}
