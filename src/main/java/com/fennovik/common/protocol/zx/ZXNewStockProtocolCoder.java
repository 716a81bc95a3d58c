/*
 * Sends an empty body and fills resp_fxrq and resp_zqmc from the fxrq and zqmc keys of the
 * answer's stock array.
 */
package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 新股发行一览：应答 {errcode, errmsg, stock:[{zqmc, fxrq}]}
 */
public class ZXNewStockProtocolCoder extends AProtocolCoder<ZXNewStockProtocol> {

	@Override
	protected byte[] encode(ZXNewStockProtocol p) {
		return new byte[0];
	}

	@Override
	protected void decode(ZXNewStockProtocol p) throws ProtocolParserException {
		JSONArray a = arr(readJson(p), "stock");
		try {
			p.resp_fxrq = strings(a, "fxrq");
			p.resp_zqmc = strings(a, "zqmc");
		} catch (JSONException e) {
			// A JSONException from strings is rethrown as ProtocolParserException carrying the
			// protocol name.
			throw new ProtocolParserException("bad " + p.getProtocolName() + " answer", e);
		}
	}
}
