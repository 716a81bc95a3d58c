/*
 * Sends every NetMsg asynchronously on a shared thread pool: send finds the protocol's coder and
 * the message's connection info, encodes the request, performs an HTTP GET or POST, reads the body
 * and decodes it into the protocol object. The integer status it returns, with the message, goes
 * to the listener. sendStatus moves from sending to received around the background work, whatever
 * the outcome.
 */
package com.fennovik.android.phone.netreq;

import android.util.Log;

import com.fennovik.common.net.EMsgSendStatus;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.conn.httpclient.HttpClientMgr;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolCoderMgr;
import com.fennovik.common.protocol.service.NetMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发送网络消息：在后台线程按消息的连接信息发往站点，用该协议类的编码/译码器编码请求、译码应答，
 * 再把结果交给消息的监听器(UI监听器在UI线程回调)。
 */
public class NetMsgSend {

	private static final String TAG = "NetMsgSend";
	/**
	 * A cached pool: idle threads are reused and a new thread is created when all are busy, so
	 * concurrent requests never queue here.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 异步发送
	 *
	 * @return 传入的消息，可用来移除监听器
	 */
	public static NetMsg sendMsg(final NetMsg msg) {
		msg.setSendStatus(EMsgSendStatus.sending);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status = send(msg);
				// Marked received before the callback, even on failure, so the listener sees the
				// final state.
				msg.setSendStatus(EMsgSendStatus.received);
				INetReceiveListener listener = msg.getListener();
				if (listener != null) {
					listener.onReceive(msg, status);
				}
			}
		});
		return msg;
	}

	private static int send(NetMsg msg) {
		AProtocol protocol = msg.getProtocol();
		@SuppressWarnings("unchecked")
		AProtocolCoder<AProtocol> coder = (AProtocolCoder<AProtocol>) ProtocolCoderMgr.getInstance().getCoder(protocol.getClass());
		ConnInfo connInfo = msg.getConnInfo();
		// Checked before any I/O. A missing coder reports a parse error, and a missing server
		// reports a connection error. This also means buildUrl can rely on the server info being
		// present.
		if (coder == null || connInfo.getServerInfo() == null) {
			Log.e(TAG, protocol.getProtocolName() + ": " + (coder == null ? "no coder registered" : "no server for type " + connInfo.getServerType()));
			return coder == null ? INetReceiveListener.STATUS_PARSE_ERROR : INetReceiveListener.STATUS_CONN_ERROR;
		}
		byte[] body;
		HttpURLConnection conn = null;
		try {
			body = coder.encodeProtocol(protocol);
			URL url = buildUrl(msg, body);
			conn = HttpClientMgr.openConnection(url);
			// The same timeout is used for connecting and for each read.
			conn.setConnectTimeout(connInfo.getTimeout());
			conn.setReadTimeout(connInfo.getTimeout());
			conn.setUseCaches(msg.isUseCache());
			if (connInfo.isSaveCookie()) {
				HttpClientMgr.addCookies(conn);
			}
			// For GET, the encoded body has already gone into the query string in buildUrl, so
			// nothing is written here.
			if (!msg.sendByGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", protocol.isJson
						? "application/x-www-form-urlencoded; charset=UTF-8" : "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				// A null encoding is sent as an empty POST body.
				out.write(body == null ? new byte[0] : body);
				out.close();
			}
			int code = conn.getResponseCode();
			// Cookies are saved right after the response code is read, before the status check, so
			// they are kept even on a non-200 answer.
			if (connInfo.isSaveCookie()) {
				HttpClientMgr.saveCookies(conn);
			}
			// Only 200 counts as success; any other code, including other 2xx codes, is reported
			// as a server error.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + " answered HTTP " + code);
				return INetReceiveListener.STATUS_SERVER_ERROR;
			}
			protocol.setReceiveData(readAll(conn.getInputStream()));
		} catch (ConnectException | UnknownHostException | NoRouteToHostException e) {
			Log.w(TAG, protocol.getProtocolName() + ": " + e);
			return INetReceiveListener.STATUS_CONN_ERROR;
		} catch (SocketTimeoutException e) {
			Log.w(TAG, protocol.getProtocolName() + ": " + e);
			return INetReceiveListener.STATUS_SENT_TIMEOUT;
		} catch (IOException e) {
			Log.w(TAG, protocol.getProtocolName() + ": " + e);
			return INetReceiveListener.STATUS_NET_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Decoding runs after the connection is closed, because the whole body is already held in
		// protocol.
		try {
			coder.decodeProtocol(protocol);
			return INetReceiveListener.STATUS_OK;
		} catch (Exception e) {
			Log.w(TAG, protocol.getProtocolName() + ": cannot decode answer", e);
			return INetReceiveListener.STATUS_PARSE_ERROR;
		}
	}

	/**
	 * 站点地址 + 路径；HTTPS时换成站点的HTTPS端口；GET时请求数据作查询串
	 */
	private static URL buildUrl(NetMsg msg, byte[] body) throws IOException {
		ConnInfo connInfo = msg.getConnInfo();
		String address = connInfo.getUrl();
		// An address with no scheme defaults to plain HTTP.
		if (!address.startsWith("http://") && !address.startsWith("https://")) {
			address = "http://" + address;
		}
		if (msg.sendByGet && body != null && body.length > 0) {
			address += (address.indexOf('?') < 0 ? "?" : "&") + new String(body, "UTF-8");
		}
		URL url = new URL(address);
		ServerInfo si = connInfo.getServerInfo();
		// Keeps the host and the path with its query but swaps in HTTPS and the site's HTTPS port.
		// When that port is 0 or less, the URL stays as built.
		if (msg.sendByHttps && si.getHttpsPort() > 0) {
			url = new URL("https", url.getHost(), si.getHttpsPort(), url.getFile());
		}
		return url;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks until read signals the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
