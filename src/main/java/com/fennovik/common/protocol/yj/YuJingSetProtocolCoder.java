/*
 * Sends the phone number, stock code and four threshold strings as one form and reads back how
 * many warnings were set.
 */
package com.fennovik.common.protocol.yj;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * 预警设置：表单 phoneNum, stockCode, sharesriseup, sharesrisedown, dayrise, daydown(全空为取消该股预警)；应答 {errcode, errmsg, count}
 */
public class YuJingSetProtocolCoder extends AProtocolCoder<YuJingSetProtocol> {

	@Override
	protected byte[] encode(YuJingSetProtocol p) {
		return form("phoneNum", p.req_phoneNum, "stockCode", p.req_stockCode, "sharesriseup", p.req_sharesriseup,
				"sharesrisedown", p.req_sharesrisedown, "dayrise", p.req_dayrise, "daydown", p.req_daydown);
	}

	@Override
	protected void decode(YuJingSetProtocol p) throws ProtocolParserException {
		// optInt with no fallback gives 0 when count is absent or not numeric, the same as zero
		// rows set.
		p.resp_count = readJson(p).optInt("count");
	}
}
