/*
 * Turns a protocol's request fields into bytes, and its received bytes back into answer fields,
 * using UTF-8 text throughout. encodeProtocol and decodeProtocol take the base type and pass it on
 * through an unchecked cast, so a protocol of another class fails with ClassCastException inside
 * the subclass. The static helpers read JSON leniently: missing keys give empty strings, zeros or
 * empty arrays rather than errors.
 */
package com.fennovik.common.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议编码/译码器。
 * encode 给出请求数据：GET 时作为查询串拼在地址后，POST 时作为请求体；JSON类协议编码成
 * "a=1&b=2" 形式的表单参数(见 form)，二进制协议(protobuf)直接给字节。
 * decode 从 protocol.getReceiveData() 读应答填 resp_* 字段。JSON应答的公共部分为
 * {"errcode":0,"errmsg":"..."}，由 readJson 填入 serverErrCode/serverMsg。
 */
public abstract class AProtocolCoder<T extends AProtocol> {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	protected abstract byte[] encode(T protocol);

	protected abstract void decode(T protocol) throws ProtocolParserException;

	@SuppressWarnings("unchecked")
	public final byte[] encodeProtocol(AProtocol protocol) {
		return encode((T) protocol);
	}

	@SuppressWarnings("unchecked")
	public final void decodeProtocol(AProtocol protocol) throws ProtocolParserException {
		decode((T) protocol);
	}

	/** 表单参数：名值交替给出，null值按空串 */
	protected static byte[] form(String... namesAndValues) {
		StringBuilder sb = new StringBuilder();
		try {
			// Reads pairs two at a time and ignores a trailing name with no value. Names are not
			// encoded but values are, e.g. ("a","x y","b",null) gives a=x+y&b=.
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				sb.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString().getBytes(UTF8);
	}

	/** 应答文本(UTF-8) */
	protected static String receiveText(AProtocol protocol) throws ProtocolParserException {
		byte[] data = protocol.getReceiveData();
		if (data == null) {
			throw new ProtocolParserException("no data received");
		}
		return new String(data, UTF8);
	}

	/** 解析JSON应答并填入 serverErrCode/serverMsg */
	protected static JSONObject readJson(AProtocol protocol, String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// A missing errcode counts as 0, i.e. success.
		protocol.serverErrCode = obj.optInt("errcode", 0);
		protocol.serverMsg = obj.optString("errmsg", "");
		return obj;
	}

	protected static JSONObject readJson(AProtocol protocol) throws ProtocolParserException {
		try {
			return readJson(protocol, receiveText(protocol));
		} catch (JSONException e) {
			throw new ProtocolParserException("bad JSON answer", e);
		}
	}

	/** o 中名为 key 的数组，没有时为空数组 */
	protected static JSONArray arr(JSONObject o, String key) {
		JSONArray a = o.optJSONArray(key);
		return a != null ? a : new JSONArray();
	}

	/** 对象数组中各项 key 的值 */
	protected static String[] strings(JSONArray items, String key) throws JSONException {
		String[] out = new String[items.length()];
		for (int i = 0; i < out.length; i++) {
			// Each item must be a JSON object or getJSONObject throws. A missing key gives an
			// empty string here and 0 in ints.
			out[i] = items.getJSONObject(i).optString(key);
		}
		return out;
	}

	protected static int[] ints(JSONArray items, String key) throws JSONException {
		int[] out = new int[items.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = items.getJSONObject(i).optInt(key);
		}
		return out;
	}
}
