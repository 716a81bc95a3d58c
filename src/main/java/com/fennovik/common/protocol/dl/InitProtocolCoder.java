/*
 * Encodes the startup request as form parameters and fills an InitProtocol from the JSON answer.
 * setData serves both network decoding and reloading a cached answer string. It reads errcode and
 * errmsg first, records the raw text in the static respJsonContent, then fills each section in
 * turn. Every list key is optional: a missing list yields empty arrays and zero counts, and
 * missing scalars take the defaults written in setData.
 */
package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化协议：GET 查询参数 phoneNum/appType/signToken/deviceID/cpid；应答JSON：
 * station[{ip,port,name,https_port,modules[]}], speed_load_rate, station_load_range_min, station_load_range, station_count,
 * beta_versionNo, online_versionno, default_stock[{code,market,apps_id,group}], notice[{type,title,priority,valid_time,content,cpid}],
 * upgrade[{ctCode,ctName,type,category,mode,download_url,version,msg}], sync_type, sync_apps_id, is_holiday, service_hot_line,
 * service_wechat_code, h5_upgrade[{type,versionNum,fileName,fileSize,downloadAddr,upgradeCategory,pushCategory,upgradeMsg}],
 * advt[{title,position,type,content,picUrl,linked,memo,srcTitleVisibility,webViewLoginFlag,starttime,endtime,time,intervaltime}],
 * params[{id,name,value}], deptinfos, zixuan_ad{title,functionCode,srcUrl,startTime,endTime}
 */
public class InitProtocolCoder extends AProtocolCoder<InitProtocol> {

	@Override
	protected byte[] encode(InitProtocol p) {
		// Null request fields are sent as empty values, e.g. a null cpid ends the body with
		// &cpid=.
		return form("phoneNum", p.req_phoneNum, "appType", p.req_appType, "signToken", p.req_signToken,
				"deviceID", p.req_deviceID, "cpid", p.req_cpid);
	}

	@Override
	protected void decode(InitProtocol p) throws ProtocolParserException {
		try {
			setData(receiveText(p), p);
		} catch (JSONException e) {
			// Both malformed text and malformed items surface as ProtocolParserException, with the
			// JSON error as its cause.
			throw new ProtocolParserException("bad init answer", e);
		}
	}

	/**
	 * 用初始化应答的JSON(网络应答或缓存文件)填协议，并记为 InitProtocol.respJsonContent
	 */
	public static void setData(String json, InitProtocol p) throws JSONException {
		if (json == null) {
			throw new JSONException("no init data");
		}
		// Parsed before respJsonContent is replaced, so text that is not a JSON object leaves the
		// previously recorded answer in place.
		JSONObject o = readJson(p, json);
		// Recorded before the sections are read. If a later item is malformed, the text stays
		// recorded and p is left partly filled.
		InitProtocol.respJsonContent = json;

		JSONArray st = arr(o, "station");
		p.resp_station_count = st.length();
		p.resp_station_ip = strings(st, "ip");
		p.resp_station_port = strings(st, "port");
		p.resp_station_name = strings(st, "name");
		p.resp_station_https_port = strings(st, "https_port");
		// Example: station [{"ip":"h1","port":80,"modules":["204"]}] gives count 1, ip {"h1"},
		// port {"80"}, name and https_port {""}, and moduleList {{"204"}}.
		p.resp_station_moduleList = new String[st.length()][];
		for (int i = 0; i < st.length(); i++) {
			p.resp_station_moduleList[i] = strings(st.getJSONObject(i).optJSONArray("modules"));
		}
		// Defaults when absent: speed_load_rate 0.4, station_load_range_min 0, station_load_range
		// 90, station_count 1.
		p.resp_speed_load_rate = o.optDouble("speed_load_rate", 0.4);
		p.resp_station_load_range_min = o.optInt("station_load_range_min", 0);
		p.resp_station_load_range = o.optInt("station_load_range", 90);
		p.resp_stationCount = o.optInt("station_count", 1);
		p.resp_beta_versionNo = o.optString("beta_versionNo");
		p.resp_online_versionno = o.optString("online_versionno");

		JSONArray ds = arr(o, "default_stock");
		p.resp_stock_code = strings(ds, "code");
		p.resp_stock_market_code = strings(ds, "market");
		p.resp_stock_apps_id = strings(ds, "apps_id");
		p.resp_group_name = strings(ds, "group");

		JSONArray nt = arr(o, "notice");
		p.resp_notice_count = nt.length();
		p.resp_notice_type = strings(nt, "type");
		p.resp_notice_title = strings(nt, "title");
		p.resp_notice_priority = strings(nt, "priority");
		p.resp_notice_valid_time = strings(nt, "valid_time");
		p.resp_notice_content = strings(nt, "content");
		p.resp_notice_cpid = strings(nt, "cpid");

		JSONArray up = arr(o, "upgrade");
		// The notice and upgrade counts are their list lengths, so they always match the arrays.
		p.resp_upgrade_count = up.length();
		p.resp_upgrade_ctCode = strings(up, "ctCode");
		p.resp_upgrade_ctName = strings(up, "ctName");
		p.resp_upgrade_type = strings(up, "type");
		p.resp_upgrade_category = strings(up, "category");
		p.resp_upgrade_mode = strings(up, "mode");
		p.resp_upgrade_download_url = strings(up, "download_url");
		p.resp_upgrade_version = strings(up, "version");
		p.resp_upgrade_msg = strings(up, "msg");

		// sync_type defaults to 1 and sync_apps_id to 0 when missing.
		p.resp_sync_type = o.optInt("sync_type", 1);
		p.resp_sync_apps_id = o.optInt("sync_apps_id", 0);
		p.resp_is_holiday = o.optString("is_holiday");
		p.resp_service_hot_line = o.optString("service_hot_line");
		p.resp_service_wechat_code = o.optString("service_wechat_code");

		JSONArray h5 = arr(o, "h5_upgrade");
		p.resp_h5_upgrade_type = strings(h5, "type");
		p.resp_versionNum = strings(h5, "versionNum");
		p.resp_fileName = strings(h5, "fileName");
		// fileSize and both category fields are read as ints, 0 when missing.
		p.resp_fileSize = ints(h5, "fileSize");
		p.resp_downloadAddr = strings(h5, "downloadAddr");
		p.resp_h5_upgradeCategory = ints(h5, "upgradeCategory");
		p.resp_h5_pushCategory = ints(h5, "pushCategory");
		p.resp_h5_upgradeMsg = strings(h5, "upgradeMsg");

		JSONArray ad = arr(o, "advt");
		p.resp_advtCount = ad.length();
		p.resp_advtTitle = strings(ad, "title");
		p.resp_advtPosition = strings(ad, "position");
		p.resp_advtType = ints(ad, "type");
		p.resp_advtContent = strings(ad, "content");
		p.resp_advtPicUrl = strings(ad, "picUrl");
		p.resp_advtLinked = strings(ad, "linked");
		p.resp_advtMemo = strings(ad, "memo");
		p.resp_advSrcTitleVisibility = strings(ad, "srcTitleVisibility");
		p.resp_advWebViewLoginFlag = strings(ad, "webViewLoginFlag");
		p.resp_starttime = strings(ad, "starttime");
		p.resp_endtime = strings(ad, "endtime");
		// The ad object is filled by reference: it receives the same arrays assigned above, not
		// copies, and adds the time and interval lists.
		InitProtocol.AdvInfo adv = p.resp_initNewAdvInfo;
		adv.resp_advtCount = p.resp_advtCount;
		adv.resp_advtTitle = p.resp_advtTitle;
		adv.resp_advtPosition = p.resp_advtPosition;
		adv.resp_advtType = p.resp_advtType;
		adv.resp_advtContent = p.resp_advtContent;
		adv.resp_advtPicUrl = p.resp_advtPicUrl;
		adv.resp_advtLinked = p.resp_advtLinked;
		adv.resp_advtMemo = p.resp_advtMemo;
		adv.resp_advSrcTitleVisibility = p.resp_advSrcTitleVisibility;
		adv.resp_advWebViewLoginFlag = p.resp_advWebViewLoginFlag;
		adv.resp_starttime = p.resp_starttime;
		adv.resp_endtime = p.resp_endtime;
		adv.resp_advtTime = strings(ad, "time");
		adv.resp_advtIntervaltime = strings(ad, "intervaltime");

		JSONArray pa = arr(o, "params");
		p.resp_paramsId = ints(pa, "id");
		p.resp_paramsName = strings(pa, "name");
		p.resp_paramsValue = strings(pa, "value");
		p.resp_deptinfos = o.optString("deptinfos");

		// A missing zixuan_ad object is replaced by an empty one, so all five banner fields become
		// empty strings.
		JSONObject za = o.optJSONObject("zixuan_ad");
		if (za == null) {
			za = new JSONObject();
		}
		p.resp_title = za.optString("title");
		p.resp_functionCode = za.optString("functionCode");
		p.resp_srcUrl = za.optString("srcUrl");
		p.resp_startTime = za.optString("startTime");
		p.resp_endTime = za.optString("endTime");
	}

	/**
	 * Reads one station's modules list; a missing list gives an empty array rather than null.
	 */
	private static String[] strings(JSONArray values) throws JSONException {
		if (values == null) {
			return new String[0];
		}
		String[] out = new String[values.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = values.getString(i);
		}
		return out;
	}
}
