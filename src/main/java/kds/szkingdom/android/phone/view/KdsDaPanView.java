/*
 * Shows two market index summaries and two entry tiles from one inflated layout. setDapanData
 * fills the two KdsGuZhiNewView tiles from rows 0 and 1 and colours them. It is called either
 * directly or from the cache that showCacheForFirstRequest reads under "zixuan_dapan_key", the
 * same key saveCache writes. One DaPanClickListener handles all four clickable views: the index
 * tiles open the detail screen for row 0 or 1, and the entry tiles pass type 3 or 4 to
 * OnDaPanClickListener. refreshSkin swaps the background and icons depending on whether the skin
 * type is NIGHT_MODE.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.hq.cache.HQCacheSaveExecutor;
import com.fennovik.common.protocol.hq.cache.HQViewCacheVO;
import com.fennovik.commons.lang.NumberUtils2;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 大盘view
 *
 */
public class KdsDaPanView extends LinearLayout {
	private Context mContext;
	private DaPanClickListener myOnClickListener;
	private LinearLayout root; // 根布局
	private KdsGuZhiNewView zx_dapan_guzhi1;
	private KdsGuZhiNewView zx_dapan_guzhi2;

	private LinearLayout hq_zx_ll_news;
	private LinearLayout hq_zx_ll_my_zc;

	private ImageView hq_zx_iv_my_zc;
	private ImageView hq_zx_iv_news;

	private TextView hq_zx_tv_news;
	private TextView hq_zx_tv_my_zc;

	/**
	 * One row per index. Columns read here: 0 name, 1 code, 2 price, 3 and 4 shown values, 15
	 * market id and 16 stock type. dpColors uses the same row and column layout.
	 */
	private String[][] dpDatas;
	private int[][] dpColors;

	public void setmOnClicklistener(OnDaPanClickListener mOnClicklistener) {
		this.mOnClicklistener = mOnClicklistener;
	}

	private OnDaPanClickListener mOnClicklistener;

	public KdsDaPanView(Context context) {
		this(context, null);
	}

	public KdsDaPanView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.hq_zx_dapan_layout, this, true);
		// Must be created before setContentView, which attaches it to the four clickable views.
		myOnClickListener = new DaPanClickListener();
		setContentView(view);
	}

	private class DaPanClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.zx_dapan_guzhi1) {
				openStockDetail(0);
			} else if (id == R.id.zx_dapan_guzhi2) {
				openStockDetail(1);
			} else if (id == R.id.hq_zx_ll_news) {
				if (mOnClicklistener != null) {
					mOnClicklistener.onClick(3);
				}
			} else if (id == R.id.hq_zx_ll_my_zc) {
				if (mOnClicklistener != null) {
					mOnClicklistener.onClick(4);
				}
			}
		}

	}

	/**
	 * 打开详细分时
	 * 
	 * @param position
	 */
	private void openStockDetail(int position) {
		// A tap before any data has been set does nothing.
		if (dpDatas != null && dpDatas[position] != null) {
			String stockCode = dpDatas[position][1];
			short MarketID = (short) NumberUtils2
					.toInt(dpDatas[position][15]);
			short StockType = (short) NumberUtils2
					.toInt(dpDatas[position][16]);
			ViewParams.bundle.putString("HQ_STOCKNAME",
					dpDatas[position][0]);
			ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
			ViewParams.bundle.putShort("HQ_MARKETID", MarketID);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", StockType);
			ViewParams.bundle.putInt("HQ_FROM", 1);
			ViewParams.bundle.putInt("HQ_POSITION", position);
			if (ViewParams.bundle != null) {
				StockCacheInfo.clearCacheList();
				// Caches name, code, market id and stock type of both rows, so the detail screen
				// can step between the two indexes.
				StockCacheInfo.saveListToCache(dpDatas, new int[] {
						0,
						1, 15, 16 });
				// The view's context must implement ISubTabView for this cast to succeed.
				KActivityMgr.switchWindow((ISubTabView) mContext,
						HQStockDataInfoFragmentActivity.class, ViewParams.bundle,
						-1, false);
			}
		}
	}

	/**
	 * 给View设置内容
	 * 
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		zx_dapan_guzhi1 = (KdsGuZhiNewView) contentView
				.findViewById(R.id.zx_dapan_guzhi1);
		zx_dapan_guzhi2 = (KdsGuZhiNewView) contentView
				.findViewById(R.id.zx_dapan_guzhi2);
		hq_zx_ll_news = (LinearLayout) contentView
				.findViewById(R.id.hq_zx_ll_news);
		root = (LinearLayout) contentView.findViewById(R.id.root);
		hq_zx_ll_my_zc = (LinearLayout) contentView
				.findViewById(R.id.hq_zx_ll_my_zc);
		hq_zx_iv_my_zc = (ImageView) contentView
				.findViewById(R.id.hq_zx_iv_my_zc);
		hq_zx_iv_news = (ImageView) contentView
				.findViewById(R.id.hq_zx_iv_news);
		hq_zx_tv_news = (TextView) contentView.findViewById(R.id.hq_zx_tv_news);

		hq_zx_tv_my_zc = (TextView) contentView
				.findViewById(R.id.hq_zx_tv_my_zc);

		zx_dapan_guzhi1.setOnClickListener(myOnClickListener);
		zx_dapan_guzhi2.setOnClickListener(myOnClickListener);
		hq_zx_ll_news.setOnClickListener(myOnClickListener);
		hq_zx_ll_my_zc.setOnClickListener(myOnClickListener);

		// Runs last because it uses root and the entry text and image views found above.
		refreshSkin();

	}

	/**
	 * 设置内容
	 */

	public void setDapanData(String[][] datas, int[][] colors) {
		// Needs at least two rows; fewer are ignored. Column use: 0 name, 2
		// price, 4 and 3 shown as the third and fourth values.
		if (datas != null && datas.length > 1) {
			// Keeps the caller's arrays. The colors array is not checked here, only for null in
			// setDaPanGuZhiSkin.
			this.dpDatas = datas;
			this.dpColors = colors;
			zx_dapan_guzhi1.setData(dpDatas[0][0],
					dpDatas[0][2], dpDatas[0][4], dpDatas[0][3]);
			zx_dapan_guzhi2.setData(dpDatas[1][0],
					dpDatas[1][2], dpDatas[1][4], dpDatas[1][3]);
			setDaPanGuZhiSkin();
		}
	}

	/**
	 * Colours follow the same column order as the values in setDapanData: 2, then 4, then 3. The
	 * title always takes the skin colour.
	 */
	public void setDaPanGuZhiSkin() {
		if (dpColors != null) {
			if (zx_dapan_guzhi1 != null) {
				zx_dapan_guzhi1.setColor(
						SkinManager.getColor("hqGgtTitleColor"),
						dpColors[0][2], dpColors[0][4], dpColors[0][3]);
			}

			if (zx_dapan_guzhi2 != null) {
				zx_dapan_guzhi2.setColor(
						SkinManager.getColor("hqGgtTitleColor"),
						dpColors[1][2], dpColors[1][4], dpColors[1][3]);
			}
		}
	}

	/**
	 * 显示首次请求的缓存
	 */
	public void showCacheForFirstRequest() {
		HQViewCacheVO hqDapanVO = HQCacheSaveExecutor
				.readCacheForHqView(mContext, "zixuan_dapan_key");
		if (hqDapanVO != null) {
			// Assumes the cache holds String[][] and int[][], so callers of saveCache must pass
			// those types.
			setDapanData((String[][]) hqDapanVO.datas, (int[][]) hqDapanVO.colors);
		}
	}

	public void saveCache(Object result, Object color) {
		HQCacheSaveExecutor.saveForHqView(mContext, "zixuan_dapan_key",
				result, color);
	}

	public void refreshSkin() {

		// Any skin type other than NIGHT_MODE gets the light background and white icons.
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			root.setBackgroundDrawable(Res
					.getDrawable(R.drawable.kds_hq_20_bg_black));
		} else {
			root.setBackgroundDrawable(Res
					.getDrawable(R.drawable.kds_hq_20_bg));
		}

		hq_zx_tv_news.setTextColor(SkinManager.getColor(
				"hqGgtTitleColor"));
		hq_zx_tv_my_zc.setTextColor(SkinManager.getColor(
				"hqGgtTitleColor"));
		if ("NIGHT_MODE".equals(SkinManager.getCurSkinType())) {
			hq_zx_iv_my_zc.setImageResource(R.drawable.zx_my_zc_black);
			hq_zx_iv_news.setImageResource(R.drawable.zx_new_black);
		} else {
			hq_zx_iv_my_zc.setImageResource(R.drawable.zx_my_zc_white);
			hq_zx_iv_news.setImageResource(R.drawable.zx_new_white);
		}
	}

	/**
	 * Receives only the entry-tile taps; taps on the index tiles are handled inside the view.
	 */
	public interface OnDaPanClickListener {
		/***
		 * 大盘点击事件
		 * 
		 * @param type
		 *            type =3 点击资讯入口 =4 点击 my_zc 入口
		 */
		void onClick(int type);
	}

}
