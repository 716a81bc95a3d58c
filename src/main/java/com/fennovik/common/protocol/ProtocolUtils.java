package com.fennovik.common.protocol;

/**
 * 协议相关的工具
 */
public class ProtocolUtils {

	/**
	 * 由市场ID与证券类型得出行情界面的主类型：0 个股，1 指数，2 港股，3 港股指数，4 期货，5 债券，
	 * 7 股转，8 股票期权，10 基金
	 */
	public static int getTypeAsMarketIdWType(int marketId, int wType) {
		// Market checks come first: marketId 33 with wType 16 gives 3, while marketId 1 with wType
		// 16 gives 1.
		if (marketId == 33) {
			return wType == 16 ? 3 : 2;
		}
		if (marketId == 4) {
			return 7;
		}
		if (marketId == 9) {
			return 8;
		}
		if (marketId >= 18 && marketId <= 21) {
			return 4;
		}
		switch (wType) {
		case 16:
			return 1;
		case 17:
			return 10;
		case 18:
		case 530:
			return 5;
		default:
			return marketId >= 50 ? 1 : 0;
		}
	}
}
