package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股申购详情，路径 /api/news20/detail?id=&type=
 */
public class ZXXGZXDetailProtocol extends AProtocol {

	public String req_id;

	/** 申购代码 */
	public String resp_sgdm;
	/** 发行价格 */
	public String resp_fxjg;
	/** 市盈率 */
	public String resp_syl;
	/** 申购日期 */
	public String resp_sgrq;
	/** 中签缴款日 */
	public String resp_jksl;
	/** 发行总量 */
	public String resp_fxzl;
	/** 网上发行量 */
	public String resp_wsfxsl;
	/** 申购上限 */
	public String resp_sgsx;
	/** 顶格申购需配市值 */
	public String resp_dgsgsz;
	/** 上市日期 */
	public String resp_ssrq;
	/** 网上中签率 */
	public String resp_wszql;
	/** 中签情况 */
	public String resp_zqqk;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXXGZXDetailProtocol(String name, boolean unused) {
		// No subFunUrl is set, so the caller must set the /api/news20/detail path with id and type
		// in the query.
		super(name, true);
	}
}
