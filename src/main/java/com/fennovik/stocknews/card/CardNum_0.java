/*
 * Displays one news row card. The first inView call inflates a layout and caches both the root
 * view and a holder of its child views, which must happen before push or any public styling
 * helper, because the holder stays null until then. push copies two Bundles into a NewsItem and a
 * CardSettings, and bindNewsItem applies them to the cached views. The helpers change text sizes,
 * margins and visibility, and that state persists across pushes; bindNewsItem reads the visibility
 * of the summary and source views to decide whether to fill them.
 */
package com.fennovik.stocknews.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraren.card.Card;
import com.garraren.card.CardEvent;
import com.garraren.card.Settings;
import com.garraren.utils.DensityUtil;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;
import com.zentalix.image.ImageLoader;
import kds.szkingdom.commons.android.skin.SkinManager;

public class CardNum_0 implements Card {
	private ViewHolder type0ViewHolder;
	private View convertView;
	private Context context;

	public CardNum_0(Context context) {
		this.context = context;
	}

	/**
	 * Sizes are in scaled pixels, the unit TextView.setTextSize(float) uses; each view gets two
	 * more than in setNormalText, for example title 17 against 15.
	 */
	public void setBigText() {
		type0ViewHolder.item_title.setTextSize(17);
		type0ViewHolder.item_content.setTextSize(15);
		type0ViewHolder.tv_time.setTextSize(15);
		type0ViewHolder.tv_source.setTextSize(15);
	}

	public void setNormalText() {
		type0ViewHolder.item_title.setTextSize(15);
		type0ViewHolder.item_content.setTextSize(13);
		type0ViewHolder.tv_time.setTextSize(13);
		type0ViewHolder.tv_source.setTextSize(13);
	}

	/** 显示整个划分区域，隐藏原分割线 */
	public void hideOldDivider() {
		// The divider keeps receiving its color in bindNewsItem but stays hidden once this runs.
		type0ViewHolder.divider_homepage.setVisibility(View.VISIBLE);
		type0ViewHolder.divider.setVisibility(View.GONE);
	}

	/** 只显示新闻标题 */
	public void hideSourceAndTime() {
		// With the source view gone, later pushes skip setting its text and style, since
		// bindNewsItem checks its visibility; the time text is still set but not shown.
		type0ViewHolder.tv_source.setVisibility(View.GONE);
		type0ViewHolder.tv_time.setVisibility(View.GONE);

		LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) type0ViewHolder.item_title.getLayoutParams();
		// dip2px converts density-independent pixels to device pixels for the context's display,
		// so the 6 and 9 margins scale with screen density.
		rightLp.leftMargin = DensityUtil.dip2px(context, 6);
		rightLp.rightMargin = DensityUtil.dip2px(context, 6);
		rightLp.topMargin = DensityUtil.dip2px(context, 9);
		rightLp.bottomMargin = DensityUtil.dip2px(context, 9);
		type0ViewHolder.item_title.setLayoutParams(rightLp);

		// Clearing the minimum height lets the root shrink to the title and its vertical margins
		// instead of keeping a height floor from the layout.
		type0ViewHolder.rl_root.setMinimumHeight(0);
		type0ViewHolder.rl_root.invalidate();
	}

	/**
	 * 设置标题一行显示
	 * 
	 * @param hasIcon
	 *            为 true 时才设置一行显示
	 */
	public void setOneLineText(boolean hasIcon) {
		// A false argument leaves the title untouched; only the top margin is changed, and the
		// other margins keep whatever the layout or hideSourceAndTime set.
		if (hasIcon) {
			LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) type0ViewHolder.item_title
					.getLayoutParams();
			rightLp.topMargin = DensityUtil.dip2px(context, 9);
			type0ViewHolder.item_title.setSingleLine(true);
			type0ViewHolder.item_title.setTextSize(17);
			// valueOf("END") resolves to TruncateAt.END, so an overlong title is cut with an
			// ellipsis at its end.
			type0ViewHolder.item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			type0ViewHolder.item_title.setLayoutParams(rightLp);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View inView(LayoutInflater inflater) {
		// Inflation happens only once per card; later calls return the cached view, so a later
		// call naming a different layout has no effect.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type0, null);
			type0ViewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@Override
	public View inView(LayoutInflater inflater, int resId) {
		// resId is used only if no view is cached yet, and it must name a layout containing the
		// ids the holder and bindNewsItem use.
		if (convertView == null) {
			convertView = inflater.inflate(resId, null);
			type0ViewHolder = new ViewHolder(convertView);
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	private void bindNewsItem(NewsItem item, CardSettings settings) {
		// When hasIcon is false the whole image container is hidden and no image load is started.
		if (!settings.hasIcon) {
			type0ViewHolder.ll_image_parent.setVisibility(View.GONE);
		} else {
			type0ViewHolder.ll_image_parent.setVisibility(View.VISIBLE);
			ImageLoader.load(context, type0ViewHolder.iv_right_image, item.imgsrc1);
		}

		type0ViewHolder.tv_time.setTextColor(item.timeColor);

		type0ViewHolder.divider.setBackgroundColor(item.dividerColor);

		type0ViewHolder.item_title.setText(item.title);

		// Summary text is only written while the view is visible, so a summary hidden by the
		// layout or a caller keeps whatever text it had.
		if (type0ViewHolder.item_content.getVisibility() == View.VISIBLE) {
			type0ViewHolder.item_content.setText(item.digest);
		}
		if (type0ViewHolder.tv_source.getVisibility() == View.VISIBLE) {
            type0ViewHolder.tv_source.setText(item.source);
            // Source styling has three cases: "QS1" with SkinManager reporting "NIGHT_MODE" gets
            // the black label style and background, "QS1" with any other skin gets the normal
            // label style, and every other type, including null or empty, gets the plain
            // item_content style with no background.
            if (!TextUtils.isEmpty(settings.groupFunType) && settings.groupFunType.equals("QS1")) {
                String skinType = SkinManager.getCurSkinType();
                if ("NIGHT_MODE".equals(skinType)) {
                    type0ViewHolder.tv_source.setTextAppearance(context, R.style.StyleNewsType_black);
                    type0ViewHolder.tv_source.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_news_shape_newstype_black_background));
                    RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) type0ViewHolder.tv_source.getLayoutParams();
                    // This 5 is raw pixels, not passed through dip2px like the margins set in the
                    // helpers.
                    rightLp.topMargin = 5;
                    type0ViewHolder.tv_source.setLayoutParams(rightLp);
                } else {
                    type0ViewHolder.tv_source.setTextAppearance(context, R.style.StyleNewsType);
                    type0ViewHolder.tv_source.setBackgroundDrawable(Res.getDrawable(R.drawable.kds_news_shape_newstype_background));
                    RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) type0ViewHolder.tv_source.getLayoutParams();
                    rightLp.topMargin = 5;
                    type0ViewHolder.tv_source.setLayoutParams(rightLp);
                }
            } else {
                // Resetting style, background and margin matters because the same view is rebound
                // on each push; without it a row first bound as "QS1" would keep its label look.
                type0ViewHolder.tv_source.setTextAppearance(context, R.style.item_content);
                type0ViewHolder.tv_source.setBackgroundDrawable(null);
                RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) type0ViewHolder.tv_source.getLayoutParams();
                rightLp.topMargin = 0;
                type0ViewHolder.tv_source.setLayoutParams(rightLp);
            }
        }
		type0ViewHolder.tv_time.setText(item.time);

		// readFlag true picks readTitleSelectedColor, false picks readTitleNormalColor.
		if (!settings.readFlag) {
			type0ViewHolder.item_title.setTextColor(item.readTitleNormalColor);
		} else {
			type0ViewHolder.item_title.setTextColor(item.readTitleSelectedColor);
		}

		// newsType 1 shows the label 视频, 2 shows 专题, and any other value, including the default 0,
		// hides it.
		if (settings != null && settings.newsType == 1) {
			type0ViewHolder.iv_newstype.setVisibility(View.VISIBLE);
			type0ViewHolder.iv_newstype.setText("视频");
		} else if (settings != null && settings.newsType == 2) {
			type0ViewHolder.iv_newstype.setVisibility(View.VISIBLE);
			type0ViewHolder.iv_newstype.setText("专题");
		} else {
			type0ViewHolder.iv_newstype.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up each child view once by id when the layout is inflated; ll_image_parent and rl_root
	 * must be RelativeLayouts in the layout or the casts fail.
	 */
	private class ViewHolder {
		/**
		 * item_title -- 标题 item_content -- 副标题 iv_right_image -- 右侧图标
		 * tv_source -- 新闻来源
		 */
		public TextView item_title, item_content, tv_source, tv_time;
		public RelativeLayout rl_root;
		public ImageView iv_right_image;
		public View divider, divider_homepage;
		public TextView iv_newstype;
		public RelativeLayout ll_image_parent;

		public ViewHolder(View view) {
			item_title = (TextView) view.findViewById(R.id.item_title);
			item_content = (TextView) view.findViewById(R.id.item_content);
			tv_source = (TextView) view.findViewById(R.id.tv_news_source);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			ll_image_parent = (RelativeLayout) view.findViewById(R.id.ll_image_parent);
			rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
			iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
			divider = view.findViewById(R.id.divider);
			divider_homepage = view.findViewById(R.id.divider_homepage);
			iv_newstype = (TextView) view.findViewById(R.id.iv_newstype);
		}

	}

	/**
	 * Value holder filled by push; the color fields are ARGB ints taken directly from the bundle.
	 */
	public static class NewsItem {
		public String imgsrc1;
		public String newsId;
		public String title;
		public String digest;
		public String source;
		public String time;
		public boolean needSetTimeColor;
		public int readTitleNormalColor;
		public int readTitleSelectedColor;
		public int timeColor, dividerColor;
	}

	/**
	 * These defaults hold only when push gets a null settings bundle; otherwise every field is
	 * overwritten from the bundle.
	 */
	class CardSettings extends Settings {
		public String groupFunType = "";
		public boolean hasIcon = true;
		public boolean readFlag = false;
		public int newsType = 0;
	}

	/**
	 * Builds fresh item and settings objects on every call, so only view state carries over
	 * between pushes. Missing keys read as null, false and 0, so a settings bundle without hasIcon
	 * hides the image and a missing color key yields color 0, which is fully transparent.
	 */
	@Override
	public void push(Bundle bundle, Bundle settings) {
		NewsItem item = new NewsItem();

		if (bundle != null) {
			item.imgsrc1 = bundle.getString("imgsrc1");
			item.newsId = bundle.getString("imgSrc1");
			item.title = bundle.getString("title");
			item.digest = bundle.getString("digest");
			item.source = bundle.getString("source");
			item.time = bundle.getString("time");
			item.needSetTimeColor = bundle.getBoolean("needSetTimeColor");
			item.readTitleNormalColor = bundle.getInt("readTitleNormalColor");
			item.readTitleSelectedColor = bundle.getInt("readTitleSelectedColor");
			item.dividerColor = bundle.getInt("dividerColor");
			item.timeColor = bundle.getInt("timeColor");
		}

		CardSettings cardSettings = new CardSettings();
		if (settings != null) {
			cardSettings.groupFunType = settings.getString("groupFunType");
			cardSettings.hasIcon = settings.getBoolean("hasIcon");
			cardSettings.readFlag = settings.getBoolean("readFlag");
			cardSettings.newsType = settings.getInt("newsType");
		}

		bindNewsItem(item, cardSettings);
	}

	/**
	 * Lifecycle and event callbacks do nothing for this card.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {
	}

	@Override
	public void onEvent(CardEvent event) {
	}

}
