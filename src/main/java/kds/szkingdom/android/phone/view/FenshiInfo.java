package kds.szkingdom.android.phone.view;

import java.io.Serializable;

/**
 * 
 * @ClassName: FenshiInfo
 * @Description: 分时信息
 * 
 */
public class FenshiInfo implements Serializable {
	/** 时间 */
	public String time;
	public int timeColor;

	/** 最新价格 */
	public String zxj;
	
	/** 涨跌 */
	public String zhangDie;
	public int zhangDieColor;
	/** 涨跌幅 */
	public String zhangDiefu;
	public int zhangDiefuColor;
	/** 最近价格 */
	public String zuijinJg;
	public int zuijinJgColor;
	/** 成交量 */
	public String chengjiaoLiang;
	public int chengjiaoLiangColor;
	/** 均价 */
	public String junja;
	public int junjaColor;
	/** 涨跌幅s */
	public String zdfS;
	
	/**成交额*/
	public String chengJiaoE;
	
	/**
	 * Vertical position of the point on the chart.
	 */
	public float curentY;


	
}
