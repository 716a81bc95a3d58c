/*
 * Answer-only fields on the /api/hq/kx/ path. Nothing here starts with req_, so HQJsonCoder sends
 * none of them. decode fills code, name, IDs, counts and the time and close series by stripped
 * name.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * K线综合(横屏标题用)
 */
public class HQKXZHProtocol extends AProtocol {

	public String resp_sPszCode;
	public String resp_wsPszName;
	public short resp_wMarketID;
	public short resp_wType;
	public int resp_nZrsp;
	public int resp_nCjss;
	public short resp_wKXDataCount;
	public int[] resp_dwTime_s;
	public int[] resp_nClose_s;

	public HQKXZHProtocol(String name) {
		super(name, true);
		subFunUrl = "/api/hq/kx/";
	}
}
