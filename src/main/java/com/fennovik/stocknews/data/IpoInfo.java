/*
 * Holds one record as 21 public String fields, each also reachable through a getter and setter
 * pair. The accessors read and write those same public fields, so both routes change one shared
 * state. No value is parsed or checked, so numbers and dates stay as the text received.
 */
package com.fennovik.stocknews.data;

public class IpoInfo {

	/**
	 * The only field with the req_ prefix; all the others carry resp_.
	 */
	public String req_funType;
	public String resp_dqjg; // 当前价格
	public String resp_fxjg;
	public String resp_fxrq;// 发行日期
	public String resp_fxzl;
	public String resp_gpdm;// 股票代码
	public String resp_gpmc;// 股票名称
	public String resp_id;
	public String resp_jkrq;
	public String resp_jysdm;
	public String resp_sgdm;// 申购代码
	public String resp_sgdw;
	public String resp_sgrq;// 申购日期
	public String resp_sgsx;
	public String resp_ssrq;// 上市日期
	public String resp_sssrzdf;// 首日收涨跌幅
	public String resp_sszjzdf;// 首日最高涨跌幅
	public String resp_syl;
	public String resp_wszql;
	public String resp_xgzt;
	public String resp_zqrq;

	/**
	 * Getters return the field directly; a field never set stays null.
	 */
	public String getReq_funType() {
		return req_funType;
	}

	/**
	 * Setters accept any value, including null or empty text, without checks.
	 */
	public void setReq_funType(String req_funType) {
		this.req_funType = req_funType;
	}

	public String getResp_dqjg() {
		return resp_dqjg;
	}

	public void setResp_dqjg(String resp_dqjg) {
		this.resp_dqjg = resp_dqjg;
	}

	public String getResp_fxjg() {
		return resp_fxjg;
	}

	public void setResp_fxjg(String resp_fxjg) {
		this.resp_fxjg = resp_fxjg;
	}

	public String getResp_fxrq() {
		return resp_fxrq;
	}

	public void setResp_fxrq(String resp_fxrq) {
		this.resp_fxrq = resp_fxrq;
	}

	public String getResp_fxzl() {
		return resp_fxzl;
	}

	public void setResp_fxzl(String resp_fxzl) {
		this.resp_fxzl = resp_fxzl;
	}

	public String getResp_gpdm() {
		return resp_gpdm;
	}

	public void setResp_gpdm(String resp_gpdm) {
		this.resp_gpdm = resp_gpdm;
	}

	public String getResp_gpmc() {
		return resp_gpmc;
	}

	public void setResp_gpmc(String resp_gpmc) {
		this.resp_gpmc = resp_gpmc;
	}

	public String getResp_id() {
		return resp_id;
	}

	public void setResp_id(String resp_id) {
		this.resp_id = resp_id;
	}

	public String getResp_jysdm() {
		return resp_jysdm;
	}

	public void setResp_jysdm(String resp_jysdm) {
		this.resp_jysdm = resp_jysdm;
	}

	public String getResp_sgdm() {
		return resp_sgdm;
	}

	public void setResp_sgdm(String resp_sgdm) {
		this.resp_sgdm = resp_sgdm;
	}

	public String getResp_sgdw() {
		return resp_sgdw;
	}

	public void setResp_sgdw(String resp_sgdw) {
		this.resp_sgdw = resp_sgdw;
	}

	public String getResp_sgrq() {
		return resp_sgrq;
	}

	public void setResp_sgrq(String resp_sgrq) {
		this.resp_sgrq = resp_sgrq;
	}

	public String getResp_sgsx() {
		return resp_sgsx;
	}

	public void setResp_sgsx(String resp_sgsx) {
		this.resp_sgsx = resp_sgsx;
	}

	public String getResp_ssrq() {
		return resp_ssrq;
	}

	public void setResp_ssrq(String resp_ssrq) {
		this.resp_ssrq = resp_ssrq;
	}

	public String getResp_jkrq() {
		return resp_jkrq;
	}

	public void setResp_jkrq(String resp_jkrq) {
		this.resp_jkrq = resp_jkrq;
	}

	public String getResp_syl() {
		return resp_syl;
	}

	public void setResp_syl(String resp_syl) {
		this.resp_syl = resp_syl;
	}

	public String getResp_xgzt() {
		return resp_xgzt;
	}

	public void setResp_xgzt(String resp_xgzt) {
		this.resp_xgzt = resp_xgzt;
	}

	public String getResp_zqrq() {
		return resp_zqrq;
	}

	public void setResp_zqrq(String resp_zqrq) {
		this.resp_zqrq = resp_zqrq;
	}

	/**
	 * The setter for this field sits further down, after the sssrzdf and sszjzdf accessors.
	 */
	public String getResp_wszql() {
		return resp_wszql;
	}

	public String getResp_sssrzdf() {
		return resp_sssrzdf;
	}

	public void setResp_sssrzdf(String resp_sssrzdf) {
		this.resp_sssrzdf = resp_sssrzdf;
	}

	public String getResp_sszjzdf() {
		return resp_sszjzdf;
	}

	public void setResp_sszjzdf(String resp_sszjzdf) {
		this.resp_sszjzdf = resp_sszjzdf;
	}

	public void setResp_wszql(String resp_wszql) {
		this.resp_wszql = resp_wszql;
	}

}
