/*
 * A landscape title bar showing a stock's name, latest price colored by its move against the
 * previous close, traded volume with a unit, and a time. The constructor inflates the layout into
 * this view, finds four text views and an SVG close button, and applies skin colors. Each setData
 * overload fills the same views from a different quote response type, and a null response leaves
 * them unchanged. setOnTouchListener is redirected to the close button, so touch handling reaches
 * that button rather than the bar as a whole.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.utils.DrawUtils;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQKXZHProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsLandTitleWidget extends LinearLayout {

	private LayoutInflater inflator;
	private Context mContext;
	/**
	 * Close button drawn from an SVG resource; it also receives any touch listener set on this
	 * widget.
	 */
	private SVGView colosedBtn;
	private TextView mStockNameView;
	/**
	 * Shows the latest price; its text color is not set here but on each setData call, from the
	 * trend.
	 */
	private TextView mStockZjcjView;
	private TextView mStockChengJiaoView;
	private TextView mTimesView;

	/**
	 * This constructor builds the same layout as the two-argument one, with no attributes.
	 */
	public KdsLandTitleWidget(Context context) {
		this(context, null);
	}

	public KdsLandTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContext = context;
		// Inflating with attachToRoot true makes the layout's views children of this widget, which
		// is what lets the findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.kds_fenshi_land_title_layout, this, true);

		colosedBtn = (SVGView) findViewById(R.id.tv_screen_closed);
		mStockNameView = (TextView) findViewById(R.id.tv_title_one);
		// These colors come from the skin current at construction; after that, only the price
		// view's color changes, in setData.
		mStockNameView.setTextColor(SkinManager.getColor("normalTextColor"));
		mStockZjcjView = (TextView) findViewById(R.id.tv_title_tow);
		mStockChengJiaoView = (TextView) findViewById(R.id.tv_title_three);
		mStockChengJiaoView.setTextColor(SkinManager.getColor("landTitleCJColor"));
		
		mTimesView = (TextView) findViewById(R.id.tv_title_four);
		mTimesView.setTextColor(SkinManager.getColor("landTitleCJColor"));
		
		SVGParserRenderer closedSVG = d.getSVGParserRenderer(
				mContext, R.raw.kds_hq_btn_fenshi_land_closed);
		colosedBtn.setSVGRenderer(closedSVG, null);
	}

	/**
	 * The current price is the last entry of resp_nClose_s, read at resp_wKXDataCount - 1, so that
	 * count must be at least 1 and within the array.
	 */
	public void setData(HQKXZHProtocol hq, int res) {
		if (hq != null) {
			Log.d("tag", "setData stockName = " + hq.resp_wsPszName + ", stockCode = " + hq.resp_sPszCode);
			
			String stockName = hq.resp_wsPszName == null ? "--" : hq.resp_wsPszName;
			int[] timeArray = hq.resp_dwTime_s;
			short marketId = hq.resp_wMarketID;
			short wType = hq.resp_wType;
			KFloat totalHand = new KFloat(hq.resp_nCjss);
			KFloat preClose = new KFloat(hq.resp_nZrsp);
			KFloat curPrice = new KFloat(hq.resp_nClose_s[hq.resp_wKXDataCount - 1]);

			mStockNameView.setText(stockName);

			// The switch maps compare results -1, 0 and 1 to indices 0, 1 and 2; for example, a
			// price below the previous close picks hqDPZColors[0], and any other result keeps
			// index 1.
			int curTrend = Theme.hqDPZColors[1];
			switch (KFloatUtils.compare(curPrice, preClose)) {
			case -1:
				curTrend = Theme.hqDPZColors[0];
				break;
			case 0:
				curTrend = Theme.hqDPZColors[1];
				break;
			case 1:
				curTrend = Theme.hqDPZColors[2];
				break;
			default:
				break;
			}
			// When the current price renders as "---", the previous close is shown instead, while
			// the color still comes from the comparison above.
			String curPriceSr = curPrice.toString().equals("---") ? preClose.toString() : curPrice.toString();
			mStockZjcjView.setText(curPriceSr);
			mStockZjcjView.setTextColor(curTrend);

			// Markets 33, 32 and 5 show volume in 股 (shares); every other market uses 手 (lots).
			if (marketId == 33 || marketId == 32 || marketId == 5) {
				mStockChengJiaoView.setText(totalHand.toString() + "股");
			} else {
				mStockChengJiaoView.setText(totalHand.toString() + "手");
			}
			// The time shown is the last entry of resp_dwTime_s, turned into a string for
			// DrawUtils.setFloatTime; an empty array would throw here.
			String timeSr = DrawUtils.setFloatTime(timeArray[timeArray.length-1] + "");
			mTimesView.setText(timeSr);
		}
	}

	/**
	 * Takes the same steps as the combined overload for a plain K-line response, but the time
	 * comes from resp_dwDateTime through DrawUtils.substringTime rather than from the time array.
	 */
	public void setData(HQKXProtocol kx, int res) {
		if (kx != null) {
			Log.d("tag", "setData stockName = " + kx.resp_pszName + ", stockCode = " + kx.resp_pszCode);
			
			String stockName = kx.resp_pszName == null ? "--" : kx.resp_pszName;
			int[] timeArray = kx.resp_dwTime_s;
			short marketId = kx.resp_wMarketID;
			short wType = kx.resp_wType;
			KFloat totalHand = new KFloat(kx.resp_nCjss);
			KFloat preClose = new KFloat(kx.resp_nZrsp);
			KFloat curPrice = new KFloat(kx.resp_nClose_s[kx.resp_wKXDataCount - 1]);

			mStockNameView.setText(stockName);

			int curTrend = Theme.hqDPZColors[1];
			switch (KFloatUtils.compare(curPrice, preClose)) {
			case -1:
				curTrend = Theme.hqDPZColors[0];
				break;
			case 0:
				curTrend = Theme.hqDPZColors[1];
				break;
			case 1:
				curTrend = Theme.hqDPZColors[2];
				break;
			default:
				break;
			}
			String curPriceSr = curPrice.toString().equals("---") ? preClose.toString() : curPrice.toString();
			mStockZjcjView.setText(curPriceSr);
			mStockZjcjView.setTextColor(curTrend);

			if (marketId == 33 || marketId == 32 || marketId == 5) {
				mStockChengJiaoView.setText(totalHand.toString() + "股");
			} else {
				mStockChengJiaoView.setText(totalHand.toString() + "手");
			}
			
			String substringTime = kx.resp_dwDateTime + "";
			mTimesView.setText(DrawUtils.substringTime(substringTime));
		}
	}

	/**
	 * Time-share variant: the current price is taken directly from resp_nZjcj, not from the end of
	 * a series, so no bar count is needed, and the time comes from resp_dwLastTime.
	 */
	public void setData(HQFSZHProtocol fs, int res) {
		if (fs != null) {
			String stockName = fs.resp_pszName == null ? "--" : fs.resp_pszName;
			int[] timeArray = fs.resp_dwTime_s;
			short marketId = fs.resp_wMarketID;
			short wType = fs.resp_wType;
			KFloat totalHand = new KFloat(fs.resp_nCjss);
			KFloat preClose = new KFloat(fs.resp_nZrsp);
			KFloat curPrice = new KFloat(fs.resp_nZjcj);

			mStockNameView.setText(stockName);

			int curTrend = Theme.hqDPZColors[1];
			switch (KFloatUtils.compare(curPrice, preClose)) {
			case -1:
				curTrend = Theme.hqDPZColors[0];
				break;
			case 0:
				curTrend = Theme.hqDPZColors[1];
				break;
			case 1:
				curTrend = Theme.hqDPZColors[2];
				break;
			default:
				break;
			}
			String curPriceSr = curPrice.toString().equals("---") ? preClose.toString() : curPrice.toString();
			mStockZjcjView.setText(curPriceSr);
			mStockZjcjView.setTextColor(curTrend);

			if (marketId == 33 || marketId == 32 || marketId == 5) {
				mStockChengJiaoView.setText(totalHand.toString() + "股");
			} else {
				mStockChengJiaoView.setText(totalHand.toString() + "手");
			}
			
			String substringTime = fs.resp_dwLastTime + "";
			mTimesView.setText(DrawUtils.substringTime(substringTime));
		}
	}
	
	/**
	 * Only the close button gets the listener, so a touch listener set on this bar fires for
	 * touches on that button.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		colosedBtn.setOnTouchListener(l);
	}
}
