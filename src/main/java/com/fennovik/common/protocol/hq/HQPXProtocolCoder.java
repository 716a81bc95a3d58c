/*
 * Converts an HQPXProtocol into a serialized multi_stockRank_req, and fills the same object back
 * in from a multi_stockRank_rep. Encode and decode pick one of three modes by the same tests in
 * the same order: is_array_req first, then a non-null req_autoRefreshArray, otherwise a single
 * request. The mode decides which request fields are read and which response fields are written,
 * so these flags must stay the same between encoding a request and decoding its reply. Decode
 * writes straight into public fields of the protocol object and replaces the arrays there instead
 * of filling existing ones.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.android.base.OriginalContext;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.R;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.ULongUtils;

import java.io.IOException;
import java.util.List;

import protobuf.Protobuf.block_desc_data;
import protobuf.Protobuf.multiStocks_rep;
import protobuf.Protobuf.multi_stockRank_rep;
import protobuf.Protobuf.multi_stockRank_req;
import protobuf.Protobuf.rank_option;
import protobuf.Protobuf.stockRank_rep;
import protobuf.Protobuf.stockRank_req;
import protobuf.Protobuf.stock_details_data;

/**
 * Codec bound to HQPXProtocol through AProtocolCoder. It keeps no state of its own, so every input
 * and result lives on the protocol object given to encode and decode.
 */
public class HQPXProtocolCoder extends AProtocolCoder<HQPXProtocol> {

	/**
	 * Builds one stockRank_req per ranking wanted and returns the bytes of the multi_stockRank_req
	 * that wraps them. Each request carries a rank_option (type, sort bit, direction, start index,
	 * count and field bitmap), plus a market ID and the shared board code req_pszBKCode. Array
	 * mode sends one request per market entry, auto-refresh mode one per positive flag, and the
	 * default mode exactly one.
	 */
	@Override
	protected byte[] encode(HQPXProtocol protocol) {
		// 多个排行请求的集合
		multi_stockRank_req.Builder reqs = multi_stockRank_req.newBuilder();
		// 是否为数组请求
		if (protocol.is_array_req) {
			// 循环遍历来填充对象
			for (int i = 0; i < protocol.req_wMarketID_array.length; i++) {
				// 排行参数
				rank_option.Builder rankProperty = rank_option.newBuilder();
				rankProperty.setWType(protocol.req_wType_array[i]); // 指定所要获取的数据类型
				rankProperty.setBSort(protocol.req_bSort_array[i]);// "按 wType 中的第几个 bit 位排序"
				// Any nonzero byte maps to true. So a stored direction of 2 is sent as true, and
				// decode later stores it back as 1, not 2.
				rankProperty.setBDirect(protocol.req_bDirect_array[i] == 0 ? false : true); // "0: 从小到大，1: 从大到小"
				rankProperty.setWFrom(protocol.req_wFrom_array[i]); // 数组中的开始序号，请求数据时有效
				rankProperty.setWCount(protocol.req_wCount_array[i]); // 请求返回个数
				// Fixed list of field numbers that ULongUtils.getWholeBitMap merges into the
				// request's bitmap. It is the same for every entry in array mode and is shorter
				// than the single-request list further down.
				int[] fieldsArray = new int[] { 12, 1, 5, 7, 2, 3, 4, 16, 15, 14, 13, 6 };
				rankProperty.setFieldsBitMap(ULongUtils.getWholeBitMap(fieldsArray));
				stockRank_req.Builder rankRequest = stockRank_req.newBuilder();
				rankRequest.setOptions(rankProperty.build());
				rankRequest.setWMarketID(protocol.req_wMarketID_array[i]); // 市场ID
				// Every request in the batch uses this one board code, so array mode cannot ask
				// for a different board per market.
				rankRequest.setSBKCode(protocol.req_pszBKCode);
				reqs.addReqs(rankRequest.build());
			}
		} else if (protocol.req_autoRefreshArray != null) {
			for (int i = 0; i < protocol.req_autoRefreshArray.length; i++) {
				// Entries of zero or below are skipped, so the number of requests equals the
				// number of positive entries. Example: {1, 0, 3} sends two requests, built from
				// entries 0 and 2.
				if (protocol.req_autoRefreshArray[i] > 0) {
					rank_option.Builder rankProperty = rank_option.newBuilder();
					rankProperty.setWType(protocol.req_wType); // 指定所要获取的数据类型
					// Sort and direction for entry i are read at index i + 2, so req_bSort_new and
					// req_bDirect_new must hold at least two more elements than
					// req_autoRefreshArray. Example: entry 0 reads index 2 and entry 2 reads index
					// 4. Type, start, count and market are the same for every request in this
					// mode.
					rankProperty.setBSort(protocol.req_bSort_new[i + 2]);// "按 wType 中的第几个 bit 位排序"
					rankProperty.setBDirect(protocol.req_bDirect_new[i + 2] == 0 ? false : true); // "0: 从小到大，1: 从大到小"
					rankProperty.setWFrom(protocol.req_wFrom); // 数组中的开始序号，请求数据时有效
					rankProperty.setWCount(protocol.req_wCount); // 请求返回个数
					// The field list here comes from Android integer-array resources reached
					// through OriginalContext, so that context must be available at encode time.
					// Values 2 and 3 select one resource array; every other positive value, such
					// as 1 or 4, selects the other.
					if (protocol.req_autoRefreshArray[i] == 2 || protocol.req_autoRefreshArray[i] == 3) {
						// 类型为 2 或 3 时使用涨跌幅的字段位图
						rankProperty.setFieldsBitMap(ULongUtils.getWholeBitMap(
								OriginalContext.getContext().getResources().getIntArray(R.array.hq_stocklist_zdf_protocol_bitmap)));
					} else {
						rankProperty.setFieldsBitMap(ULongUtils.getWholeBitMap(
								OriginalContext.getContext().getResources().getIntArray(R.array.hq_stocklist_other_protocol_bitmap)));
					}
					stockRank_req.Builder rankRequest = stockRank_req.newBuilder();
					rankRequest.setOptions(rankProperty.build());
					rankRequest.setWMarketID(protocol.req_wMarketID); // 市场ID
					rankRequest.setSBKCode(protocol.req_pszBKCode);
					reqs.addReqs(rankRequest.build());
				}
			}
		} else {
			// 排行参数
			rank_option.Builder rankProperty = rank_option.newBuilder();
			rankProperty.setWType(protocol.req_wType); // 指定所要获取的数据类型
			rankProperty.setBSort(protocol.req_bSort);// "按 wType 中的第几个 bit 位排序"
			rankProperty.setBDirect(protocol.req_bDirect == 0 ? false : true); // "0: 从小到大，1: 从大到小"
			rankProperty.setWFrom(protocol.req_wFrom); // 数组中的开始序号，请求数据时有效
			rankProperty.setWCount(protocol.req_wCount); // 请求返回个数
			// Single-request field list: the twelve numbers used in array mode followed by six
			// more (23, 24, 37, 38, 39, 41), so this mode asks for more fields per stock.
			int[] fieldsArray = new int[] { 12, 1, 5, 7, 2, 3, 4, 16, 15, 14, 13, 6, 23, 24, 37, 38, 39, 41 };
			rankProperty.setFieldsBitMap(ULongUtils.getWholeBitMap(fieldsArray));
			stockRank_req.Builder rankRequest = stockRank_req.newBuilder();
			rankRequest.setOptions(rankProperty.build());
			rankRequest.setWMarketID(protocol.req_wMarketID); // 市场ID
			rankRequest.setSBKCode(protocol.req_pszBKCode);
			reqs.addReqs(rankRequest.build());
		}
		// toByteArray returns the protobuf wire encoding. In auto-refresh mode with no positive
		// entry, the message carries no requests at all.
		return reqs.build().toByteArray();
	}

	/**
	 * Parses the received bytes and copies each reply into the response fields of the mode chosen
	 * in encode. Array mode writes the *_array fields, auto-refresh mode the *_new fields, and
	 * single mode the flat resp_* fields. Most values are copied as received, while a set of
	 * columns is always filled with 0 or "" instead of reply data.
	 */
	@Override
	protected void decode(HQPXProtocol protocol) throws ProtocolParserException {
		// With no received data, nothing is parsed, no exception is raised, and every response
		// field keeps its earlier value.
		if (protocol.getReceiveData() != null) {
			// 反序列化 multi_stockRank_rep
			try {
				// A malformed payload makes parseFrom throw an IOException subclass. The catch
				// block at the end turns it into a ProtocolParserException.
				multi_stockRank_rep parseFrom = multi_stockRank_rep.parseFrom(protocol.getReceiveData());
				// 将解析得到的数据填充到协议值里面
				if (protocol.is_array_req) {
					// The outer arrays are sized to the number of replies, not to the number of
					// requests encode built. Index i follows the order of reps in the reply.
					int repsCount = parseFrom.getRepsCount();
					initArray(repsCount, protocol);
					for (int i = 0; i < repsCount; i++) {
						// Each stockRank_rep wraps a multiStocks_rep that holds the returned
						// rank_option and the stock list. Array mode ignores the block data that
						// single mode reads.
						multiStocks_rep rep = parseFrom.getReps(i).getRep();
						rank_option options = rep.getOptions();
						protocol.resp_wFrom_array[i] = options.getWFrom();
						protocol.resp_bSort_array[i] = options.getBSort();
						// The protobuf boolean is stored as a byte: true becomes 1 and false
						// becomes 0.
						if (options.getBDirect()) {
							protocol.resp_bDirect_array[i] = 1;
						} else {
							protocol.resp_bDirect_array[i] = 0;
						}
						protocol.resp_wTotalCount_array[i] = options.getWTotalCount();
						// 遍历到股票的数据，数组
						List<stock_details_data> dataArrList = rep.getDataArrList();
						int stockDataSize = dataArrList.size();
						// 股票数据的数量
						protocol.resp_wCount_array[i] = stockDataSize;
						// For an empty group the inner arrays at index i stay null from initArray,
						// so callers must check resp_wCount_array[i] before indexing them.
						if (stockDataSize > 0) {
							// 初始化数组
							protocol.resp_wMarketID_s_array[i] = new int[stockDataSize];
							protocol.resp_wType_s_array[i] = new short[stockDataSize];
							protocol.resp_wType_fix_array[i] = new short[stockDataSize];
							protocol.resp_pszCode_s_array[i] = new String[stockDataSize];
							protocol.resp_pszName_s_array[i] = new String[stockDataSize];
							protocol.resp_pszMark_s_array[i] = new String[stockDataSize];
							protocol.resp_nZrsp_s_array[i] = new int[stockDataSize];
							protocol.resp_nZhsj_s_array[i] = new int[stockDataSize];
							protocol.resp_nJrkp_s_array[i] = new int[stockDataSize];
							protocol.resp_nZgcj_s_array[i] = new int[stockDataSize];
							protocol.resp_nZdcj_s_array[i] = new int[stockDataSize];
							protocol.resp_nZjcj_s_array[i] = new int[stockDataSize];
							protocol.resp_nCjss_s_array[i] = new int[stockDataSize];
							protocol.resp_nCjje_s_array[i] = new int[stockDataSize];
							protocol.resp_nCcl_s_array[i] = new int[stockDataSize];
							protocol.resp_nHsj_s_array[i] = new int[stockDataSize];
							protocol.resp_nBjg1_s_array[i] = new int[stockDataSize];
							protocol.resp_nBsl1_s_array[i] = new int[stockDataSize];
							protocol.resp_nSjg1_s_array[i] = new int[stockDataSize];
							protocol.resp_nSsl1_s_array[i] = new int[stockDataSize];
							protocol.resp_nZd_s_array[i] = new int[stockDataSize];
							protocol.resp_nZdf_s_array[i] = new int[stockDataSize];
							protocol.resp_nZf_s_array[i] = new int[stockDataSize];
							protocol.resp_nZl_s_array[i] = new int[stockDataSize];
							protocol.resp_nWb_s_array[i] = new int[stockDataSize];
							protocol.resp_nLb_s_array[i] = new int[stockDataSize];
							protocol.resp_n5Min_s_array[i] = new int[stockDataSize];
							protocol.resp_bSuspended_s_array[i] = new byte[stockDataSize];
							protocol.resp_nHsl_s_array[i] = new int[stockDataSize];
							protocol.resp_nSyl_s_array[i] = new int[stockDataSize];
							protocol.resp_nReserved_s_array[i] = new int[stockDataSize];
							protocol.resp_nBP_s_array[i] = new int[stockDataSize];
							protocol.resp_nSP_s_array[i] = new int[stockDataSize];
							protocol.resp_sLinkFlag_s_array[i] = new String[stockDataSize];
							protocol.resp_dwsampleNum_s_array[i] = new int[stockDataSize];
							protocol.resp_nsampleAvgPrice_s_array[i] = new int[stockDataSize];
							protocol.resp_navgStock_s_array[i] = new int[stockDataSize];
							protocol.resp_nmarketValue_s_array[i] = new int[stockDataSize];
							protocol.resp_nzb_s_array[i] = new int[stockDataSize];
							protocol.resp_slevelFlag_s_array[i] = new String[stockDataSize];
							protocol.resp_pszBKCode_s_array[i] = new String[stockDataSize];
							protocol.resp_pszBKName_s_array[i] = new String[stockDataSize];
							protocol.resp_nBKzdf_s_array[i] = new int[stockDataSize];
							for (int j = 0; j < stockDataSize; j++) {
								stock_details_data dataArr = dataArrList.get(j);
								protocol.resp_wMarketID_s_array[i][j] = dataArr.getMarketID();
								// The narrowing cast keeps the low 16 bits, so a type above 32767
								// wraps: 40000 becomes -25536. Both type arrays start with this
								// same value.
								protocol.resp_wType_s_array[i][j] = (short) dataArr.getWType();
								protocol.resp_wType_fix_array[i][j] = (short) dataArr.getWType();
								protocol.resp_pszCode_s_array[i][j] = dataArr.getStockCode(); // 股票代码
								protocol.resp_pszName_s_array[i][j] = dataArr.getStockName(); // 股票名称
								protocol.resp_pszMark_s_array[i][j] = dataArr.getPszMark();
								protocol.resp_nZrsp_s_array[i][j] = dataArr.getNZrsp();
								// This column is always 0. So are nHsj, nZl, nWb, nReserved, nBP,
								// nSP, the three sample or average columns and nzb. The link,
								// level and board-code strings are always "". None of these are
								// read from the reply here.
								protocol.resp_nZhsj_s_array[i][j] = 0;
								protocol.resp_nJrkp_s_array[i][j] = dataArr.getNJrkp();// 开盘价
								protocol.resp_nZgcj_s_array[i][j] = dataArr.getNZgcj();// 最高成交价
								protocol.resp_nZdcj_s_array[i][j] = dataArr.getNZdcj();
								protocol.resp_nZjcj_s_array[i][j] = dataArr.getNZjcj();
								protocol.resp_nCjss_s_array[i][j] = dataArr.getNCjss();
								protocol.resp_nCjje_s_array[i][j] = dataArr.getNCjje();
								// The position column takes getTotalLongPosition as a raw int.
								protocol.resp_nCcl_s_array[i][j] = dataArr.getTotalLongPosition();
								protocol.resp_nHsj_s_array[i][j] = 0;
								protocol.resp_nBjg1_s_array[i][j] = dataArr.getNBjg1();
								protocol.resp_nSjg1_s_array[i][j] = dataArr.getNSjg1();
								protocol.resp_nBsl1_s_array[i][j] = dataArr.getNBsl1();
								protocol.resp_nSsl1_s_array[i][j] = dataArr.getNSsl1();
								protocol.resp_nZd_s_array[i][j] = dataArr.getNZd(); // 涨跌
								protocol.resp_nZdf_s_array[i][j] = dataArr.getNZdf(); // 涨跌幅
								protocol.resp_nZf_s_array[i][j] = dataArr.getNZf();
								protocol.resp_nZl_s_array[i][j] = 0;
								protocol.resp_nWb_s_array[i][j] = 0;
								protocol.resp_nLb_s_array[i][j] = dataArr.getNLb();
								protocol.resp_n5Min_s_array[i][j] = dataArr.getN5Min();
								if (dataArr.getBSuspended()) {
									protocol.resp_bSuspended_s_array[i][j] = (byte) 1;
								} else {
									protocol.resp_bSuspended_s_array[i][j] = (byte) 0;
								}
								protocol.resp_nHsl_s_array[i][j] = dataArr.getNHsl();
								protocol.resp_nSyl_s_array[i][j] = dataArr.getNSyl();
								protocol.resp_nReserved_s_array[i][j] = 0;
								protocol.resp_nBP_s_array[i][j] = 0; // 买盘
								protocol.resp_nSP_s_array[i][j] = 0; // 卖盘
								protocol.resp_sLinkFlag_s_array[i][j] = "";
								protocol.resp_dwsampleNum_s_array[i][j] = 0;
								protocol.resp_nsampleAvgPrice_s_array[i][j] = 0;
								protocol.resp_navgStock_s_array[i][j] = 0;
								protocol.resp_nmarketValue_s_array[i][j] = dataArr.getNZSZ();
								protocol.resp_nzb_s_array[i][j] = 0;
								protocol.resp_slevelFlag_s_array[i][j] = "";
								protocol.resp_pszBKCode_s_array[i][j] = "";
								// The board-name column repeats the stock name, so it always
								// equals the matching resp_pszName_s_array entry.
								protocol.resp_pszBKName_s_array[i][j] = dataArr.getStockName();
								protocol.resp_nBKzdf_s_array[i][j] = 0;
							}
						}
					}
				} else if (protocol.req_autoRefreshArray != null) {
					int repsCount = parseFrom.getRepsCount();
					// resp_requestCount_new holds the number of replies and is the bound for
					// reading the *_new arrays.
					protocol.resp_requestCount_new = repsCount;
					// With zero replies the *_new arrays are not reallocated and keep whatever
					// they held before, so resp_requestCount_new is the bound to trust.
					if (repsCount > 0) {
						protocol.resp_wFrom_new = new int[repsCount];
						protocol.resp_bSort_new = new int[repsCount];
						protocol.resp_bDirect_new = new byte[repsCount];
						protocol.resp_wTotalCount_new = new int[repsCount];
						protocol.resp_wCount_new = new int[repsCount];
						protocol.resp_wMarketID_s_new = new int[repsCount][];
						protocol.resp_wType_s_new = new short[repsCount][];
						protocol.resp_wType_fix_new = new short[repsCount][];
						protocol.resp_pszCode_s_new = new String[repsCount][];
						protocol.resp_pszName_s_new = new String[repsCount][];
						protocol.resp_pszMark_s_new = new String[repsCount][];
						protocol.resp_nZrsp_s_new = new int[repsCount][];
						protocol.resp_nZhsj_s_new = new int[repsCount][];
						protocol.resp_nJrkp_s_new = new int[repsCount][];
						protocol.resp_nZgcj_s_new = new int[repsCount][];
						protocol.resp_nZdcj_s_new = new int[repsCount][];
						protocol.resp_nZjcj_s_new = new int[repsCount][];
						protocol.resp_nCjss_s_new = new int[repsCount][];
						protocol.resp_nCjje_s_new = new int[repsCount][];
						protocol.resp_nCcl_s_new = new int[repsCount][];
						protocol.resp_nHsj_s_new = new int[repsCount][];
						protocol.resp_nBjg1_s_new = new int[repsCount][];
						protocol.resp_nBsl1_s_new = new int[repsCount][];
						protocol.resp_nSjg1_s_new = new int[repsCount][];
						protocol.resp_nSsl1_s_new = new int[repsCount][];
						protocol.resp_nZd_s_new = new int[repsCount][];
						protocol.resp_nZdf_s_new = new int[repsCount][];
						protocol.resp_nZf_s_new = new int[repsCount][];
						protocol.resp_nZl_s_new = new int[repsCount][];
						protocol.resp_nWb_s_new = new int[repsCount][];
						protocol.resp_nLb_s_new = new int[repsCount][];
						protocol.resp_n5Min_s_new = new int[repsCount][];
						protocol.resp_bSuspended_s_new = new byte[repsCount][];
						protocol.resp_nHsl_s_new = new int[repsCount][];
						protocol.resp_nSyl_s_new = new int[repsCount][];
						protocol.resp_nReserved_s_new = new int[repsCount][];
						protocol.resp_nBP_s_new = new int[repsCount][];
						protocol.resp_nSP_s_new = new int[repsCount][];
						protocol.resp_sLinkFlag_s_new = new String[repsCount][];
						protocol.resp_dwsampleNum_s_new = new int[repsCount][];
						protocol.resp_nsampleAvgPrice_s_new = new int[repsCount][];
						protocol.resp_navgStock_s_new = new int[repsCount][];
						protocol.resp_nmarketValue_s_new = new int[repsCount][];
						protocol.resp_nzb_s_new = new int[repsCount][];
						protocol.resp_slevelFlag_s_new = new String[repsCount][];
						protocol.resp_pszBKCode_s_new = new String[repsCount][];
						protocol.resp_pszBKName_s_new = new String[repsCount][];
						protocol.resp_nBKzdf_s_new = new int[repsCount][];
					}
					for (int i = 0; i < repsCount; i++) {
						multiStocks_rep rep = parseFrom.getReps(i).getRep();
						rank_option options = rep.getOptions();
						protocol.resp_wFrom_new[i] = options.getWFrom();
						protocol.resp_bSort_new[i] = options.getBSort();
						if (options.getBDirect()) {
							protocol.resp_bDirect_new[i] = 1;
						} else {
							protocol.resp_bDirect_new[i] = 0;
						}
						protocol.resp_wTotalCount_new[i] = options.getWTotalCount();
						// 遍历到股票的数据，数组
						List<stock_details_data> dataArrList = rep.getDataArrList();
						int stockDataSize = dataArrList.size();
						// 股票数据的数量
						protocol.resp_wCount_new[i] = stockDataSize;
						if (stockDataSize > 0) {
							// 初始化数组
							protocol.resp_wMarketID_s = new int[stockDataSize];
							protocol.resp_wType_s = new short[stockDataSize];
							protocol.resp_wType_fix = new short[stockDataSize];
							protocol.resp_pszCode_s = new String[stockDataSize];
							protocol.resp_pszName_s = new String[stockDataSize];
							protocol.resp_pszMark_s = new String[stockDataSize];
							protocol.resp_nZrsp_s = new int[stockDataSize];
							protocol.resp_nZhsj_s = new int[stockDataSize];
							protocol.resp_nJrkp_s = new int[stockDataSize];
							protocol.resp_nZgcj_s = new int[stockDataSize];
							protocol.resp_nZdcj_s = new int[stockDataSize];
							protocol.resp_nZjcj_s = new int[stockDataSize];
							protocol.resp_nCjss_s = new int[stockDataSize];
							protocol.resp_nCjje_s = new int[stockDataSize];
							protocol.resp_nCcl_s = new int[stockDataSize];
							protocol.resp_nHsj_s = new int[stockDataSize];
							protocol.resp_nBjg1_s = new int[stockDataSize];
							protocol.resp_nBsl1_s = new int[stockDataSize];
							protocol.resp_nSjg1_s = new int[stockDataSize];
							protocol.resp_nSsl1_s = new int[stockDataSize];
							protocol.resp_nZd_s = new int[stockDataSize];
							protocol.resp_nZdf_s = new int[stockDataSize];
							protocol.resp_nZf_s = new int[stockDataSize];
							protocol.resp_nZl_s = new int[stockDataSize];
							protocol.resp_nWb_s = new int[stockDataSize];
							protocol.resp_nLb_s = new int[stockDataSize];
							protocol.resp_n5Min_s = new int[stockDataSize];
							protocol.resp_bSuspended_s = new byte[stockDataSize];
							protocol.resp_nHsl_s = new int[stockDataSize];
							protocol.resp_nSyl_s = new int[stockDataSize];
							protocol.resp_nReserved_s = new int[stockDataSize];
							protocol.resp_nBP_s = new int[stockDataSize];
							protocol.resp_nSP_s = new int[stockDataSize];
							protocol.resp_sLinkFlag_s = new String[stockDataSize];
							protocol.resp_dwsampleNum_s = new int[stockDataSize];
							protocol.resp_nsampleAvgPrice_s = new int[stockDataSize];
							protocol.resp_navgStock_s = new int[stockDataSize];
							protocol.resp_nmarketValue_s = new int[stockDataSize];
							protocol.resp_nzb_s = new int[stockDataSize];
							protocol.resp_slevelFlag_s = new String[stockDataSize];
							protocol.resp_pszBKCode_s = new String[stockDataSize];
							protocol.resp_pszBKName_s = new String[stockDataSize];
							protocol.resp_nBKzdf_s = new int[stockDataSize];
							for (int j = 0; j < stockDataSize; j++) {
								stock_details_data dataArr = dataArrList.get(j);
								protocol.resp_wMarketID_s[j] = dataArr.getMarketID();
								protocol.resp_wType_s[j] = (short) dataArr.getWType();
								protocol.resp_wType_fix[j] = (short) dataArr.getWType();
								protocol.resp_pszCode_s[j] = dataArr.getStockCode(); // 股票代码
								protocol.resp_pszName_s[j] = dataArr.getStockName(); // 股票名称
								protocol.resp_pszMark_s[j] = dataArr.getPszMark();
								protocol.resp_nZrsp_s[j] = dataArr.getNZrsp();
								protocol.resp_nZhsj_s[j] = 0;
								protocol.resp_nJrkp_s[j] = dataArr.getNJrkp();// 开盘价
								protocol.resp_nZgcj_s[j] = dataArr.getNZgcj();// 最高成交价
								protocol.resp_nZdcj_s[j] = dataArr.getNZdcj();
								protocol.resp_nZjcj_s[j] = dataArr.getNZjcj();
								protocol.resp_nCjss_s[j] = dataArr.getNCjss();
								protocol.resp_nCjje_s[j] = dataArr.getNCjje();
								protocol.resp_nCcl_s[j] = dataArr.getTotalLongPosition();
								protocol.resp_nHsj_s[j] = 0;
								protocol.resp_nBjg1_s[j] = dataArr.getNBjg1();
								protocol.resp_nSjg1_s[j] = dataArr.getNSjg1();
								protocol.resp_nBsl1_s[j] = dataArr.getNBsl1();
								protocol.resp_nSsl1_s[j] = dataArr.getNSsl1();
								protocol.resp_nZd_s[j] = dataArr.getNZd(); // 涨跌
								protocol.resp_nZdf_s[j] = dataArr.getNZdf(); // 涨跌幅
								protocol.resp_nZf_s[j] = dataArr.getNZf();
								protocol.resp_nZl_s[j] = 0;
								protocol.resp_nWb_s[j] = 0;
								protocol.resp_nLb_s[j] = dataArr.getNLb();
								protocol.resp_n5Min_s[j] = dataArr.getN5Min();
								if (dataArr.getBSuspended()) {
									protocol.resp_bSuspended_s[j] = (byte) 1;
								} else {
									protocol.resp_bSuspended_s[j] = 0;
								}
								protocol.resp_nHsl_s[j] = dataArr.getNHsl();
								protocol.resp_nSyl_s[j] = dataArr.getNSyl();
								protocol.resp_nReserved_s[j] = 0;
								protocol.resp_nBP_s[j] = 0; // 买盘
								protocol.resp_nSP_s[j] = 0; // 卖盘
								protocol.resp_sLinkFlag_s[j] = "";
								protocol.resp_dwsampleNum_s[j] = 0;
								protocol.resp_nsampleAvgPrice_s[j] = 0;
								protocol.resp_navgStock_s[j] = 0;
								protocol.resp_nmarketValue_s[j] = dataArr.getNZSZ();
								protocol.resp_nzb_s[j] = 0;
								protocol.resp_slevelFlag_s[j] = "";
								protocol.resp_pszBKCode_s[j] = "";
								protocol.resp_pszBKName_s[j] = dataArr.getStockName();
								protocol.resp_nBKzdf_s[j] = 0;
							}
							// Linking happens only inside the non-empty branch. A group with no
							// stocks leaves its *_new slots null while resp_wCount_new[i] is 0.
							protocol.resp_wMarketID_s_new[i] = protocol.resp_wMarketID_s;
							protocol.resp_wType_s_new[i] = protocol.resp_wType_s;
							protocol.resp_wType_fix_new[i] = protocol.resp_wType_fix;
							protocol.resp_pszCode_s_new[i] = protocol.resp_pszCode_s;
							protocol.resp_pszName_s_new[i] = protocol.resp_pszName_s;
							protocol.resp_pszMark_s_new[i] = protocol.resp_pszMark_s;
							protocol.resp_nZrsp_s_new[i] = protocol.resp_nZrsp_s;
							protocol.resp_nZhsj_s_new[i] = protocol.resp_nZhsj_s;
							protocol.resp_nJrkp_s_new[i] = protocol.resp_nJrkp_s;
							protocol.resp_nZgcj_s_new[i] = protocol.resp_nZgcj_s;
							protocol.resp_nZdcj_s_new[i] = protocol.resp_nZdcj_s;
							protocol.resp_nZjcj_s_new[i] = protocol.resp_nZjcj_s;
							protocol.resp_nCjss_s_new[i] = protocol.resp_nCjss_s;
							protocol.resp_nCjje_s_new[i] = protocol.resp_nCjje_s;
							protocol.resp_nCcl_s_new[i] = protocol.resp_nCcl_s;
							protocol.resp_nHsj_s_new[i] = protocol.resp_nHsj_s;
							protocol.resp_nBjg1_s_new[i] = protocol.resp_nBjg1_s;
							protocol.resp_nBsl1_s_new[i] = protocol.resp_nBsl1_s;
							protocol.resp_nSjg1_s_new[i] = protocol.resp_nSjg1_s;
							protocol.resp_nSsl1_s_new[i] = protocol.resp_nSsl1_s;
							protocol.resp_nZd_s_new[i] = protocol.resp_nZd_s;
							protocol.resp_nZdf_s_new[i] = protocol.resp_nZdf_s;
							protocol.resp_nZf_s_new[i] = protocol.resp_nZf_s;
							protocol.resp_nZl_s_new[i] = protocol.resp_nZl_s;
							protocol.resp_nWb_s_new[i] = protocol.resp_nWb_s;
							protocol.resp_nLb_s_new[i] = protocol.resp_nLb_s;
							protocol.resp_n5Min_s_new[i] = protocol.resp_n5Min_s;
							protocol.resp_bSuspended_s_new[i] = protocol.resp_bSuspended_s;
							protocol.resp_nHsl_s_new[i] = protocol.resp_nHsl_s;
							protocol.resp_nSyl_s_new[i] = protocol.resp_nSyl_s;
							protocol.resp_nReserved_s_new[i] = protocol.resp_nReserved_s;
							protocol.resp_nBP_s_new[i] = protocol.resp_nBP_s; // 买盘
							protocol.resp_nSP_s_new[i] = protocol.resp_nSP_s; // 卖盘
							protocol.resp_sLinkFlag_s_new[i] = protocol.resp_sLinkFlag_s;
							protocol.resp_dwsampleNum_s_new[i] = protocol.resp_dwsampleNum_s;
							protocol.resp_nsampleAvgPrice_s_new[i] = protocol.resp_nsampleAvgPrice_s;
							protocol.resp_navgStock_s_new[i] = protocol.resp_navgStock_s;
							protocol.resp_nmarketValue_s_new[i] = protocol.resp_nmarketValue_s;
							protocol.resp_nzb_s_new[i] = protocol.resp_nzb_s;
							protocol.resp_slevelFlag_s_new[i] = protocol.resp_slevelFlag_s;
							protocol.resp_pszBKCode_s_new[i] = protocol.resp_pszBKCode_s;
							protocol.resp_pszBKName_s_new[i] = protocol.resp_pszBKName_s;
							protocol.resp_nBKzdf_s_new[i] = protocol.resp_nBKzdf_s;
						}
					}

				} else {
					// Every reply writes into the same flat fields, so when the reply holds more
					// than one entry, the last one overwrites the earlier ones. Encode sends
					// exactly one request in this mode.
					for (int i = 0; i < parseFrom.getRepsCount(); i++) {
						stockRank_rep reps = parseFrom.getReps(i);
						multiStocks_rep rep = reps.getRep();
						rank_option options = rep.getOptions();
						// Block data is read only in this mode. Its index becomes a string through
						// KFloat, and the upnum, downnum and zeronum counts are copied as
						// integers.
						block_desc_data blockRep = reps.getBlockRep();
						protocol.resp_wFrom = options.getWFrom();
						protocol.resp_bSort = options.getBSort();
						if (options.getBDirect()) {
							protocol.resp_bDirect = 1;
						} else {
							protocol.resp_bDirect = 0;
						}
						// One KFloat instance is reused for the block index and for the per-stock
						// position and cangCha values. Each result becomes a String right away, so
						// later init calls cannot change strings already stored.
						KFloat blockKFloat = new KFloat();
						protocol.resp_block_index = blockKFloat.init(blockRep.getBlockIndex()).toString();
						protocol.resp_block_upnum = blockRep.getBlockUpnum();
						protocol.resp_block_downnum = blockRep.getBlockDownnum();
						protocol.resp_block_zeronum = blockRep.getBlockZeronum();
						// The total count comes from the returned options and is separate from
						// resp_wCount, which counts the rows actually delivered.
						protocol.resp_wTotalCount = options.getWTotalCount();
						// 遍历得到股票的数据，数组
						List<stock_details_data> dataArrList = rep.getDataArrList();
						int stockDataSize = dataArrList.size();
						// 股票数据的数量
						protocol.resp_wCount = stockDataSize;
						if (stockDataSize > 0) {
							// 初始化数组
							protocol.resp_wMarketID_s = new int[stockDataSize];
							protocol.resp_wType_s = new short[stockDataSize];
							protocol.resp_wType_fix = new short[stockDataSize];
							protocol.resp_pszCode_s = new String[stockDataSize];
							protocol.resp_pszName_s = new String[stockDataSize];
							protocol.resp_pszMark_s = new String[stockDataSize];
							protocol.resp_nZrsp_s = new int[stockDataSize];
							protocol.resp_nZhsj_s = new int[stockDataSize];
							protocol.resp_nJrkp_s = new int[stockDataSize];
							protocol.resp_nZgcj_s = new int[stockDataSize];
							protocol.resp_nZdcj_s = new int[stockDataSize];
							protocol.resp_nZjcj_s = new int[stockDataSize];
							protocol.resp_nCjss_s = new int[stockDataSize];
							protocol.resp_nCjje_s = new int[stockDataSize];
							protocol.resp_nCcl_s = new int[stockDataSize];
							protocol.resp_nHsj_s = new int[stockDataSize];
							protocol.resp_nBjg1_s = new int[stockDataSize];
							protocol.resp_nBsl1_s = new int[stockDataSize];
							protocol.resp_nSjg1_s = new int[stockDataSize];
							protocol.resp_nSsl1_s = new int[stockDataSize];
							protocol.resp_nZd_s = new int[stockDataSize];
							protocol.resp_nZdf_s = new int[stockDataSize];
							protocol.resp_nZf_s = new int[stockDataSize];
							protocol.resp_nZl_s = new int[stockDataSize];
							protocol.resp_nWb_s = new int[stockDataSize];
							protocol.resp_nLb_s = new int[stockDataSize];
							protocol.resp_n5Min_s = new int[stockDataSize];
							protocol.resp_bSuspended_s = new byte[stockDataSize];
							protocol.resp_nHsl_s = new int[stockDataSize];
							protocol.resp_nSyl_s = new int[stockDataSize];
							protocol.resp_nReserved_s = new int[stockDataSize];
							protocol.resp_nBP_s = new int[stockDataSize];
							protocol.resp_nSP_s = new int[stockDataSize];
							protocol.resp_sLinkFlag_s = new String[stockDataSize];
							protocol.resp_dwsampleNum_s = new int[stockDataSize];
							protocol.resp_nsampleAvgPrice_s = new int[stockDataSize];
							protocol.resp_navgStock_s = new int[stockDataSize];
							protocol.resp_nmarketValue_s = new int[stockDataSize];
							protocol.resp_nzb_s = new int[stockDataSize];
							protocol.resp_slevelFlag_s = new String[stockDataSize];
							protocol.resp_pszBKCode_s = new String[stockDataSize];
							protocol.resp_pszBKName_s = new String[stockDataSize];

							// These two string columns and the three repurchase columns are set
							// only in single mode. Array and auto-refresh modes never touch them.
							protocol.resp_TotalLongPosition_s = new String[stockDataSize];
							protocol.resp_cangCha_s = new String[stockDataSize];

							protocol.resp_nBKzdf_s = new int[stockDataSize];

							protocol.resp_repurchase_name = new String[stockDataSize];
							protocol.resp_APY = new int[stockDataSize];
							protocol.resp_earnings = new int[stockDataSize];

							for (int j = 0; j < stockDataSize; j++) {
								stock_details_data dataArr = dataArrList.get(j);
								protocol.resp_wMarketID_s[j] = dataArr.getMarketID();
								protocol.resp_wType_s[j] = (short) dataArr.getWType();
								protocol.resp_wType_fix[j] = (short) dataArr.getWType();
								protocol.resp_pszCode_s[j] = dataArr.getStockCode(); // 股票代码
								protocol.resp_pszName_s[j] = dataArr.getStockName(); // 股票名称

								// getTotalLongPosition is stored twice: here as a KFloat-formatted
								// string, and below as a raw int in resp_nCcl_s.
								protocol.resp_TotalLongPosition_s[j] = blockKFloat.init(dataArr.getTotalLongPosition()).toString();
								protocol.resp_cangCha_s[j] = blockKFloat.init(dataArr.getCangCha()).toString();
								protocol.resp_pszMark_s[j] = dataArr.getPszMark();
								protocol.resp_nZrsp_s[j] = dataArr.getNZrsp();
								protocol.resp_nZhsj_s[j] = 0;
								protocol.resp_nJrkp_s[j] = dataArr.getNJrkp();// 开盘价
								protocol.resp_nZgcj_s[j] = dataArr.getNZgcj();// 最高成交价
								protocol.resp_nZdcj_s[j] = dataArr.getNZdcj();
								protocol.resp_nZjcj_s[j] = dataArr.getNZjcj();
								protocol.resp_nCjss_s[j] = dataArr.getNCjss();
								protocol.resp_nCjje_s[j] = dataArr.getNCjje();
								protocol.resp_nCcl_s[j] = dataArr.getTotalLongPosition();
								protocol.resp_nHsj_s[j] = 0;
								protocol.resp_nBjg1_s[j] = dataArr.getNBjg1();
								protocol.resp_nSjg1_s[j] = dataArr.getNSjg1();
								protocol.resp_nBsl1_s[j] = dataArr.getNBsl1();
								protocol.resp_nSsl1_s[j] = dataArr.getNSsl1();
								protocol.resp_nZd_s[j] = dataArr.getNZd(); // 涨跌
								protocol.resp_nZdf_s[j] = dataArr.getNZdf(); // 涨跌幅
								protocol.resp_nZf_s[j] = dataArr.getNZf();
								protocol.resp_nZl_s[j] = 0;
								protocol.resp_nWb_s[j] = 0;
								protocol.resp_nLb_s[j] = dataArr.getNLb();
								protocol.resp_n5Min_s[j] = dataArr.getN5Min();
								if (dataArr.getBSuspended()) {
									protocol.resp_bSuspended_s[j] = (byte) 1;
								} else {
									protocol.resp_bSuspended_s[j] = 0;
								}
								protocol.resp_nHsl_s[j] = dataArr.getNHsl();
								protocol.resp_nSyl_s[j] = dataArr.getNSyl();
								protocol.resp_nReserved_s[j] = 0;
								protocol.resp_nBP_s[j] = 0; // 买盘
								protocol.resp_nSP_s[j] = 0; // 卖盘
								protocol.resp_sLinkFlag_s[j] = "";
								protocol.resp_dwsampleNum_s[j] = 0;
								protocol.resp_nsampleAvgPrice_s[j] = 0;
								protocol.resp_navgStock_s[j] = 0;
								protocol.resp_nmarketValue_s[j] = dataArr.getNZSZ();
								protocol.resp_nzb_s[j] = 0;
								protocol.resp_slevelFlag_s[j] = "";
								protocol.resp_pszBKCode_s[j] = "";
								protocol.resp_pszBKName_s[j] = dataArr.getStockName();
								protocol.resp_nBKzdf_s[j] = 0;

								// These three are copied for every stock whatever its type.
								// Protobuf getters return defaults, 0 or the empty string, for
								// fields the reply leaves out.
								protocol.resp_repurchase_name[j] = dataArr.getRepurchaseName();
								protocol.resp_APY[j] = dataArr.getAPY();
								protocol.resp_earnings[j] = dataArr.getEarnings();
							}
						}
					}

				}

			} catch (IOException e) {
				// The stack trace is printed, and only the exception's toString text goes into the
				// new exception; the cause object is not attached.
				e.printStackTrace();
				throw new ProtocolParserException(e.toString());
			}
		}

	}

	/**
	 * Allocates the outer arrays for array mode, one slot per reply, and each call replaces the
	 * previous results. Inner arrays stay null until decode fills a non-empty group, so this must
	 * run before decode indexes any slot.
	 */
	private void initArray(int repsCount, HQPXProtocol protocol) {
		protocol.resp_wFrom_array = new int[repsCount];
		protocol.resp_bSort_array = new int[repsCount];
		protocol.resp_bDirect_array = new byte[repsCount];
		protocol.resp_wTotalCount_array = new int[repsCount];
		protocol.resp_wCount_array = new int[repsCount];
		protocol.resp_wMarketID_s_array = new int[repsCount][];
		protocol.resp_wType_s_array = new short[repsCount][];
		protocol.resp_wType_fix_array = new short[repsCount][];
		protocol.resp_pszCode_s_array = new String[repsCount][];
		protocol.resp_pszName_s_array = new String[repsCount][];
		protocol.resp_pszMark_s_array = new String[repsCount][];
		protocol.resp_nZrsp_s_array = new int[repsCount][];
		protocol.resp_nZhsj_s_array = new int[repsCount][];
		protocol.resp_nJrkp_s_array = new int[repsCount][];
		protocol.resp_nZgcj_s_array = new int[repsCount][];
		protocol.resp_nZdcj_s_array = new int[repsCount][];
		protocol.resp_nZjcj_s_array = new int[repsCount][];
		protocol.resp_nCjss_s_array = new int[repsCount][];
		protocol.resp_nCjje_s_array = new int[repsCount][];
		protocol.resp_nCcl_s_array = new int[repsCount][];
		protocol.resp_nHsj_s_array = new int[repsCount][];
		protocol.resp_nBjg1_s_array = new int[repsCount][];
		protocol.resp_nBsl1_s_array = new int[repsCount][];
		protocol.resp_nSjg1_s_array = new int[repsCount][];
		protocol.resp_nSsl1_s_array = new int[repsCount][];
		protocol.resp_nZd_s_array = new int[repsCount][];
		protocol.resp_nZdf_s_array = new int[repsCount][];
		protocol.resp_nZf_s_array = new int[repsCount][];
		protocol.resp_nZl_s_array = new int[repsCount][];
		protocol.resp_nWb_s_array = new int[repsCount][];
		protocol.resp_nLb_s_array = new int[repsCount][];
		protocol.resp_n5Min_s_array = new int[repsCount][];
		protocol.resp_bSuspended_s_array = new byte[repsCount][];
		protocol.resp_nHsl_s_array = new int[repsCount][];
		protocol.resp_nSyl_s_array = new int[repsCount][];
		protocol.resp_nReserved_s_array = new int[repsCount][];
		protocol.resp_nBP_s_array = new int[repsCount][];
		protocol.resp_nSP_s_array = new int[repsCount][];
		protocol.resp_sLinkFlag_s_array = new String[repsCount][];
		protocol.resp_dwsampleNum_s_array = new int[repsCount][];
		protocol.resp_nsampleAvgPrice_s_array = new int[repsCount][];
		protocol.resp_navgStock_s_array = new int[repsCount][];
		protocol.resp_nmarketValue_s_array = new int[repsCount][];
		protocol.resp_nzb_s_array = new int[repsCount][];
		protocol.resp_slevelFlag_s_array = new String[repsCount][];
		protocol.resp_pszBKCode_s_array = new String[repsCount][];
		protocol.resp_pszBKName_s_array = new String[repsCount][];
		protocol.resp_nBKzdf_s_array = new int[repsCount][];
	}

}
