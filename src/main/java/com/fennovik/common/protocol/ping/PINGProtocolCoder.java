/*
 * Turns the speed-test reply into PINGProtocol's resp_ fields and sends no request body.
 */
package com.fennovik.common.protocol.ping;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 站点测速：参数都在路径里；应答
 * {errcode,errmsg,curr_ip_operator,station:{ip,name,port,https_port,weight,carrieroperator,load,modules[]}}
 */
public class PINGProtocolCoder extends AProtocolCoder<PINGProtocol> {

	@Override
	protected byte[] encode(PINGProtocol p) {
		// An empty array means the request carries no body.
		return new byte[0];
	}

	@Override
	protected void decode(PINGProtocol p) throws ProtocolParserException {
		JSONObject o = readJson(p);
		p.resp_curr_ip_operator = o.optString("curr_ip_operator");
		JSONObject st = o.optJSONObject("station");
		// A missing station object is swapped for an empty one, so every station field below
		// becomes an empty string instead of failing.
		if (st == null) {
			st = new JSONObject();
		}
		p.resp_station_ip = st.optString("ip");
		p.resp_station_name = st.optString("name");
		p.resp_station_port = st.optString("port");
		p.resp_station_https_port = st.optString("https_port");
		p.resp_station_weight = st.optString("weight");
		p.resp_station_carrieroperator = st.optString("carrieroperator");
		p.resp_station_load = st.optString("load");
		JSONArray modules = st.optJSONArray("modules");
		// An absent modules array gives a zero-length array, never null, so the loop never touches
		// the null modules.
		p.resp_station_moduleList = new String[modules == null ? 0 : modules.length()];
		for (int i = 0; i < p.resp_station_moduleList.length; i++) {
			p.resp_station_moduleList[i] = modules.optString(i);
		}
	}
}
