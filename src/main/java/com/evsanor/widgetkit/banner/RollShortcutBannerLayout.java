/*
 * Banner on BaseIndicatorBanner whose pages are each a new inflation of the same shortcut parent
 * layout, whatever the position or item data.
 */
package com.evsanor.widgetkit.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.evsanor.widgetkit.R;
import com.evsanor.widgetkit.model.banner.BannerItem;

/**
 * 轮播快捷方式
 */
public class RollShortcutBannerLayout extends BaseIndicatorBanner<BannerItem, RollShortcutBannerLayout> {
    private ColorDrawable colorDrawable;

    private LayoutInflater layoutInflater;

    public RollShortcutBannerLayout(Context context) {
        this(context, null, 0);
    }

    public RollShortcutBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollShortcutBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built once from the constructor context and reused for every page.
        layoutInflater = LayoutInflater.from(context);
        colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    }

    @Override
    public View onCreateItemView(int position) {
        // With a null root, the layout_ attributes on the layout's root element are ignored, so
        // the banner's own container decides the page size.
        return layoutInflater.inflate(R.layout.yt_widgetkit_shortcut_parent, null, false);
    }


}
