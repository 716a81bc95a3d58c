package com.fennovik.common.protocol.zx;

import com.fennovik.common.protocol.AProtocol;

/**
 * 新股申购列表，路径 /api/news20/list?req_funType=&req_sinceId=&req_count=
 * (类别 X1 今日申购 X2 上市后表现 X3 近期申购 X4 待上市)。应答为并列数组，下标相同为同一只新股。
 */
public class ZXXGZXListProcotol extends AProtocol {

	public String req_funType;
	public String req_sinceId;
	public String req_count;

	public int resp_count;
	public String[] resp_newsId;
	/** 股票代码、名称、交易所 */
	public String[] resp_gpdm;
	public String[] resp_gpmc;
	public String[] resp_jysdm;
	/** 申购代码、日期、上限、单位 */
	public String[] resp_sgdm;
	public String[] resp_sgrq;
	public String[] resp_sgsx;
	public String[] resp_sgdw;
	/** 发行价格、日期、总量 */
	public String[] resp_fxjg;
	public String[] resp_fxrq;
	public String[] resp_fxzl;
	/** 当前价格 */
	public String[] resp_dqjg;
	/** 上市日期 */
	public String[] resp_ssrq;
	/** 市盈率 */
	public String[] resp_syl;
	/** 新股状态 */
	public String[] resp_xgzt;
	/** 中签日期、缴款日 */
	public String[] resp_zqrq;
	public String[] resp_jksl;
	/** 网上中签率 */
	public String[] resp_wszql;
	/** 上市首日涨跌幅、上市至今涨跌幅 */
	public String[] resp_sssrzdf;
	public String[] resp_sszjzdf;

	/**
	 * @param unused 调用方都给 false，没有作用
	 */
	public ZXXGZXListProcotol(String name, boolean unused) {
		// No subFunUrl is set here. The caller must set the full /api/news20/list path, with
		// funType, sinceId and count in the query, before sending.
		super(name, true);
	}
}
