package com.fennovik.android.phone.netreq;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.service.ZXServices;
import com.fennovik.stocknews.protocol.NewsListProtocol;

/**
 * Each method builds one ZXServices message and hands it to NetMsgSend; the describe key passed
 * with it is what the listener sees to tell responses apart.
 */
public class ZXReq {

	/**
	 * 信息查询
	 * @param subFunUrl --接口地址
	 * @param identifier --消息体唯一标志
	 * @param typeCode --定阅信息
	 * @param time --时间
	 * @param listener
	 * @param describeKey
	 * @param showMsg 未使用,请求始终传入true
	 */
	public static final void reqNoticeInfoContentClear(
			String subFunUrl, String identifier, String typeCode,
			String time, INetReceiveListener listener, String describeKey, boolean showMsg){
		// The showMsg parameter is ignored and true is always sent, so a caller passing false
		// still gets the message shown.
		NetMsgSend.sendMsg(ZXServices.msgInfoContentClear(subFunUrl, identifier, typeCode, time, listener, EMsgLevel.normal, describeKey, true));
	}

	/**
	 * 信息查询
	 * @param identifier 消息体唯一标志
	 * @param typeCode 定阅信息
	 * @param start 查询记录起始位置
	 * @param num 查询记录条数
	 * @param describeKey 请求url标记
	 */
	public static final void reqInfoContentrCX(String identifier, String typeCode, String start,
			String num, INetReceiveListener listener, final String describeKey){
		NetMsgSend.sendMsg(ZXServices.infoContentQuery(identifier, typeCode, start, num, listener, EMsgLevel.normal, describeKey, true));
	}


    /**
     * 新股申购消息详情
     * @param catid
     * @param listener
     */
    public static void reqXGZXDetail(final String catid, final String id, final INetReceiveListener listener){

        // The describe key here is fixed, so two detail requests in flight at once carry the same
        // key whatever catid and id are.
        NetMsgSend.sendMsg(ZXServices.xgsg_detail(catid, id, listener, "zx_xgzx_detail", false, EMsgLevel.normal));
    }


    /**
     * 新股申购最近消息
     * @param page_size
     * @param listener
     */
    public static void reqXGZXList(String catid,final String id, final String page_size, final INetReceiveListener listener){

        // Adding catid to the key keeps list responses for different categories apart, e.g. catid
        // "3" gives "zx_xgzx_list3"; two requests for the same catid still share a key.
        NetMsgSend.sendMsg(ZXServices.xgsg_list(catid, id, page_size, listener, "zx_xgzx_list" + catid, false, EMsgLevel.normal));
    }

	/**
	 * Shorter form: starts at id "0" and asks for a page size of "100".
	 */
	public static void reqXGZXList(final String catid, final INetReceiveListener listener) {

		// Appending the current time in milliseconds makes the key differ on each call, so repeat
		// requests for the same catid do not share a key.
		NetMsgSend.sendMsg(ZXServices.xgsg_list(catid,"0","100", listener, "zx_xgzx_list" + catid + System.currentTimeMillis(), false, EMsgLevel.normal));
	}

    /**
     * 资讯个股新闻列表请求
     * @param id 开始位置
     * @param code 股票代码
     * @param pageSize 结束位置
     * @param listener
     */
	public static final void reqZXG(int id, int pageSize, String code, INetReceiveListener listener){
        // The values go into the query string without encoding, so a code holding characters such
        // as & or spaces changes the URL. Example: id 0, pageSize 20, code 600000 gives
        // "/api/news/select/?start=0&end=20&code=600000".
        String newApi = "/api/news/select/?start=" + id + "&end=" + pageSize + "&code=" + code;
		NetMsgSend.sendMsg(ZXServices.zx_list(newApi, listener, "zx_gsxw", false, EMsgLevel.normal));
	}

	/**
	 * 资讯根据栏目ID请求资讯
	 * @param id 栏目ID
	 * @param listener
	 */
	public static final void reqZX(String id, int pageIndex, int pageSize, INetReceiveListener listener){
        // Path form is id-pageIndex-pageSize.json, e.g. id "N1", page 1, size 20 gives
        // "/api/news/N1-1-20.json"; the key includes id so each column keeps its own.
        String newApi = "/api/news/" + id + "-" + pageIndex + "-" + pageSize + ".json";
		NetMsgSend.sendMsg(ZXServices.zx_list(newApi, listener, "zx_zhzx_" + id, false, EMsgLevel.normal));
	}


	/**
	 * 金融资讯信息列表请求  头条推送标记
	 * @param start 开始ID
	 * @param end 结束ID
	 * @param listener
	 */
	public static final void reqTBTS(int start, int end, INetReceiveListener listener){
		// The category methods below differ only in the Nn column in the path and in their key;
		// every path has the form "/api/news/index/<column>-<start>-<end>.json", e.g. start 0, end
		// 20 gives "/api/news/index/N1-0-20.json".
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N1-" + start + "-" + end + ".json", listener, "zx_tbts", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   题材追踪
	 * @param start 开始ID
	 * @param end 结束ID
	 * @param listener
	 */
	public static final void reqTJZL(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N10-" + start + "-" + end + ".json", listener, "zx_tjzl", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   公司研究
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqGSYJ(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N11-" + start + "-" + end + ".json", listener, "zx_gsyj", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   行业报告
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqHYBK(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N12-" + start + "-" + end + ".json", listener, "zx_hybk", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   首创研究
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqSCYJ(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N13-" + start + "-" + end + ".json", listener, "zx_scyj", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   公司简介
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqGZJJ(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N14-" + start + "-" + end + ".json", listener, "zx_gzjj", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  晚报周刊
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqBGZX(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N15-" + start + "-" + end + ".json", listener, "zx_bgzx", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  成交晚盘时事
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqCJSS(int start, int end, INetReceiveListener listener){
		// The key "zx_cjws" does not repeat the method name, so listeners have to look for that
		// string.
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N16-" + start + "-" + end + ".json", listener, "zx_cjws", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  环球评论
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqHWPL(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N17-" + start + "-" + end + ".json", listener, "zx_hwpl", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  ST报道
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqZTBD(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N18-" + start + "-" + end + ".json", listener, "zx_ztbd", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  黄金分析
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqHGFX(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N19-" + start + "-" + end + ".json", listener, "zx_hgfx", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   行业动态
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqHYDT(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N20-" + start + "-" + end + ".json", listener, "zx_hydt", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   基金推荐
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqJJTJ(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N21-" + start + "-" + end + ".json", listener, "zx_jjtj", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   手机视窗
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqSBSC(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N22-" + start + "-" + end + ".json", listener, "zx_sbsc", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   法律法规
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqFLFG(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N23-" + start + "-" + end + ".json", listener, "zx_flfg", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   证券之窗
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqZQZS(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N24-" + start + "-" + end + ".json", listener, "zx_zqzs", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   证券新闻
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqZQXW(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N3-" + start + "-" + end + ".json", listener, "zx_zqxw", false, EMsgLevel.normal));
	}


	/**
	 * 根据栏目获取新闻列表
	 * @param subId
	 * @param id
	 * @param pageSize 栏目路径
	 * @param listener
	 */
	public static final void reqZX(int subId, int id, String pageSize, INetReceiveListener listener) {
		// The String pageSize fills the first path segment and the two ints follow, e.g. pageSize
		// "N1", subId 2, id 3 gives "/api/news/N1-2-3.json". Its key "zx_tbts" is the one reqTBTS
		// also uses, so the listener cannot tell the two responses apart by key.
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/" + pageSize + "-" + subId + "-" + id + ".json", listener, "zx_tbts", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  大宗商品
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqDSZH(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N4-" + start + "-" + end + ".json", listener, "zx_dszh", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  公告披露
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqGGPL(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N5-" + start + "-" + end + ".json", listener, "zx_ggpl", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  行业信息
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqXGXX(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N6-" + start + "-" + end + ".json", listener, "zx_xgxx", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  概念信息
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqGGXX(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N7-" + start + "-" + end + ".json", listener, "zx_ggxx", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求  公司动态
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqGSDT(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N8-" + start + "-" + end + ".json", listener, "zx_gsdt", false, EMsgLevel.normal));
	}

	/**
	 * 金融资讯信息列表请求   经济焦点
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqJSJP(int start, int end, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N9-" + start + "-" + end + ".json", listener, "zx_jsjp", false, EMsgLevel.normal));
	}


	/**
	 * 金融资讯信息列表请求   今日重要信息
	 * @param start 开始ID
	 * @param end 结束ID
	 */
	public static final void reqJRZYXX(int start, int end, INetReceiveListener listener){
		// The key is "zx_zrzyxx", which differs from the method name.
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/N2-" + start + "-" + end + ".json", listener, "zx_zrzyxx", false, EMsgLevel.normal));
	}

	/**
	 * 资讯信息列表请求
	 * @param start 开始ID
	 * @param end 结束ID
	 * @param code 股票代码
	 */
	public static final void reqGSXW(int start, int end, String code, INetReceiveListener listener){
		// The stock code sits before the range, e.g. code 600000, start 0, end 20 gives
		// "/api/news/index/S1-600000-0-20.json". The key "zx_gsxw" is the same one reqZXG uses.
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/S1-" + code + "-" + start + "-" + end + ".json",
				listener, "zx_gsxw", false, EMsgLevel.normal));
	}

	/**
	 * 资讯信息列表请求
	 * @param start 开始ID
	 * @param end 结束ID
	 * @param code 股票代码
	 */
	public static final void reqGSGG(int start, int end, String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/S2-" + code + "-" + start + "-" + end + ".json",
				listener, "zx_gsgg", false, EMsgLevel.normal));
	}


	/**
	 * 资讯信息列表请求   研报
	 * @param start 开始ID
	 * @param end 结束ID
	 * @param code 股票代码
	 */
	public static final void reqGSYB(int start, int end, String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_list("/api/news/index/S3-" + code + "-" + start + "-" + end + ".json",
				listener, "zx_gsyb", false, EMsgLevel.normal));
	}

	/**
	 * F10公司概况
	 * @param code
	 * @param listener
	 */
	public static final void reqF10GSGK(String code, INetReceiveListener listener){
		// The F10 methods pass code plus ".json" as the resource and add the code to the key, so
		// responses for different stocks get different keys.
		NetMsgSend.sendMsg(ZXServices.zx_f10_gsgk(code + ".json", listener, "zx_f10_gsgk_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10主营构成
	 * @param code
	 * @param listener
	 */
	public static final void reqF10ZYGC(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_zygc(code + ".json", listener, "zx_f10_zygc_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10分红送配
	 * @param code
	 * @param listener
	 */
	public static final void reqF10FHSP(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_fhsp(code + ".json", listener, "zx_f10_fhsp_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10股本情况
	 * @param code
	 * @param listener
	 */
	public static final void reqF10GBQK(String code, INetReceiveListener listener){
		// This key is "zx_f10_gbqk_" plus the code, which differs from the one reqF10FHSP uses,
		// so a listener can separate those two responses by key alone.
		NetMsgSend.sendMsg(ZXServices.zx_f10_gbqk(code + ".json", listener, "zx_f10_gbqk_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10股东研究
	 * @param code
	 * @param listener
	 */
	public static final void reqF10GDYJ(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_gdyj(code + ".json", listener, "zx_f10_gdyj_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10机构持股
	 * @param code
	 * @param listener
	 */
	public static final void reqF10JJCG(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_jjcg(code + ".json", listener, "zx_f10_jjcg_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10财务信息
	 * @param code
	 * @param listener
	 */
	public static final void reqF10CWXX(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_cwxx(code + ".json", listener, "zx_f10_cwxx_" + code, false, EMsgLevel.normal));
	}

	/**
	 * 资讯内容详情
	 * @param id
	 * @param csFlag
	 */
	public static final void reqZXDetail(String id, String csFlag, INetReceiveListener listener){
		// The caller's csFlag is sent as the describe key without change, so it is what the
		// listener must compare against.
		NetMsgSend.sendMsg(ZXServices.zx_detail(id + ".json", listener, csFlag, false, EMsgLevel.normal));
	}

	/**
	 * 新股更新
	 * @param describeKey
	 */
	public static final void reqNewStockZX(String describeKey, INetReceiveListener listener){
		// No path is built here; only the caller's key and the listener are passed.
		NetMsgSend.sendMsg(ZXServices.zx_newStock(listener, describeKey, false, EMsgLevel.normal));
	}

	/**
	 * F10现金流量
	 * @param code
	 * @param listener
	 */
	public static final void reqF10XJLL(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_xjll(code + ".json", listener, "zx_f10_xjll_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10资产负债
	 * @param code
	 * @param listener
	 */
	public static final void reqF10ZCFZ(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_zcfz(code + ".json", listener, "zx_f10_zcfz_" + code, false, EMsgLevel.normal));
	}

	/**
	 * F10利润表
	 * @param code
	 * @param listener
	 */
	public static final void reqF10LRB(String code, INetReceiveListener listener){
		NetMsgSend.sendMsg(ZXServices.zx_f10_lrb(code + ".json", listener, "zx_f10_lrb_" + code, false, EMsgLevel.normal));
	}

	/**
	 * 焦点新闻，三条新闻
	 */
	public final static void reqThreeNews(INetReceiveListener listener){
		// This goes through NewsListProtocol and not NetMsgSend, with the fixed column "R1", empty
		// strings and zeros for the other arguments, and false for the flag.
		new NewsListProtocol("threeNews").req("R1", "", "", "", 0, 0, false, listener);
	}
	
	/**
	 * IPO资讯
	 */
	public final static void reqZXIPO(String id, String csFlag, INetReceiveListener listener){
		// Same shape as reqZXDetail: id plus ".json" as the resource and csFlag as the key.
		NetMsgSend.sendMsg(ZXServices.zx_IPO(id + ".json", listener, csFlag, false, EMsgLevel.normal));
	}

}
