/*
 * Opens HttpURLConnections with the proxy reported by the configured factory. When strong checking
 * is on, HTTPS connections get a TLS socket factory that accepts only a server whose leaf
 * certificate has the same public key as a certificate read from assets. All settings are static
 * and shared, and the two HTTPS setters drop the cached socket factory so the next HTTPS
 * connection rebuilds it. Cookies live in PersistentCookieStore keyed by request host: saveCookies
 * stores Set-Cookie values and addCookies sends back unexpired ones.
 */
package com.fennovik.common.net.conn.httpclient;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.net.proxy.ANetProxyInfoFactory;
import com.fennovik.common.net.proxy.NetProxyInfo;
import com.fennovik.commons.db.PersistentCookieStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP连接管理：代理、HTTPS证书校验、会话Cookie
 */
public class HttpClientMgr {

	private static boolean httpsIsStrongCheck;
	private static String sslPublicKeyPath;
	private static ANetProxyInfoFactory netProxyInfoFactory;
	/**
	 * Socket factory built from sslPublicKeyPath; it is null until first needed and again after
	 * either HTTPS setting changes.
	 */
	private static SSLSocketFactory pinnedFactory;

	/**
	 * 强校验：HTTPS服务器证书的公钥须与 setSSLPublicKeyPath 给的证书一致；否则按系统信任的证书校验
	 */
	public static synchronized void setHttpsIsStrongCheck(boolean strongCheck) {
		httpsIsStrongCheck = strongCheck;
		pinnedFactory = null;
	}

	/** 服务器证书(PEM)在assets里的路径 */
	public static synchronized void setSSLPublicKeyPath(String assetPath) {
		sslPublicKeyPath = assetPath;
		pinnedFactory = null;
	}

	public static synchronized void setNetProxyInfoFactory(ANetProxyInfoFactory factory) {
		netProxyInfoFactory = factory;
	}

	/**
	 * 打开连接：按当前代理，HTTPS按证书校验方式
	 */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		Proxy proxy = Proxy.NO_PROXY;
		ANetProxyInfoFactory factory = netProxyInfoFactory;
		if (factory != null) {
			NetProxyInfo info = factory.getNetProxyInfo();
			// A proxy is used only with a non-empty host and a positive port, so a port of -1 or a
			// null host means a direct connection.
			if (info != null && info.getHost() != null && info.getHost().length() > 0 && info.getPort() > 0) {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(info.getHost(), info.getPort()));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
		if (conn instanceof HttpsURLConnection && httpsIsStrongCheck) {
			((HttpsURLConnection) conn).setSSLSocketFactory(pinnedFactory());
		}
		return conn;
	}

	/** 带上此前保存(持久化)的、本主机未过期的Cookie */
	public static void addCookies(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		for (Cookie c : new PersistentCookieStore(OriginalContext.getContext()).getCookies()) {
			// Only the domain is compared, exactly and ignoring case, against the host.
			// saveCookies stores the host as the domain, so cookies return only to the host that
			// set them.
			if (!c.isExpired(new Date()) && conn.getURL().getHost().equalsIgnoreCase(c.getDomain())) {
				sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
			}
		}
		if (sb.length() > 0) {
			conn.setRequestProperty("Cookie", sb.toString());
		}
	}

	/** 把应答的Set-Cookie存入PersistentCookieStore(重启后仍在)；Max-Age为0的即删除 */
	public static void saveCookies(HttpURLConnection conn) {
		PersistentCookieStore store = new PersistentCookieStore(OriginalContext.getContext());
		// Header index 0 is the status line with a null key, so the scan starts at 1 and stops at
		// the first null key.
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				for (HttpCookie hc : HttpCookie.parse(conn.getHeaderField(i))) {
					BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
					c.setDomain(conn.getURL().getHost());
					c.setPath(hc.getPath());
					// HttpCookie reports -1 when neither Max-Age nor Expires is given, and such
					// cookies get no expiry date. Otherwise Max-Age 3600, for example, sets the
					// expiry one hour from now.
					if (hc.getMaxAge() >= 0) {
						c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
					}
					store.addCookie(c);
				}
			}
		}
	}

	private static synchronized SSLSocketFactory pinnedFactory() throws IOException {
		// The certificate is read and the TLS context built once per setting change. Security
		// errors are rethrown as IOException, so callers see a connection failure.
		if (pinnedFactory == null) {
			InputStream in = OriginalContext.getContext().getAssets().open(sslPublicKeyPath);
			try {
				X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, new TrustManager[] { new PinnedTrustManager(cert.getPublicKey()) }, null);
				pinnedFactory = ctx.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			} finally {
				in.close();
			}
		}
		return pinnedFactory;
	}

	/** 只认公钥与给定证书相同的服务器证书 */
	private static class PinnedTrustManager implements X509TrustManager {
		private final PublicKey key;

		PinnedTrustManager(PublicKey key) {
			this.key = key;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			if (chain == null || chain.length == 0) {
				throw new CertificateException("no server certificate");
			}
			// Only the leaf certificate is examined. It must be inside its validity period, and
			// its encoded public key must equal the pinned key byte for byte; the issuer chain is
			// not consulted.
			chain[0].checkValidity();
			if (!Arrays.equals(chain[0].getPublicKey().getEncoded(), key.getEncoded())) {
				throw new CertificateException("server public key does not match");
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new CertificateException("client certificates are not accepted");
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
