/*
 * Banner on BaseIndicatorBanner that builds one page per BannerItem, choosing the page view by the
 * item's link type. Image items become center-cropped ImageViews filled by Glide, or a grey
 * placeholder when the image URL is empty. Video items become the view of a VideoItemView set up
 * with the item's source URL, image URL and title.
 */
package com.evsanor.widgetkit.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.evsanor.video.VideoItemView;
import com.evsanor.widgetkit.R;
import com.evsanor.widgetkit.model.banner.BannerItem;

public class RollMediaBannerLayout extends BaseIndicatorBanner<BannerItem, RollMediaBannerLayout> {
    private ColorDrawable colorDrawable;

    public RollMediaBannerLayout(Context context) {
        this(context, null, 0);
    }

    public RollMediaBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollMediaBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created once and shared as the placeholder by every image page that has no URL.
        colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    }

    @Override
    public View onCreateItemView(int position) {
        BannerItem data = mDatas.get(position);
        // Returned unchanged, as an empty ImageView, when the link type is neither "image" nor
        // "video"; the link type must be non-null because equals is called on it.
        View container = new ImageView(mContext);
        /* if else区分图片 视频 */
        if (data.getLinkType().equals("image")) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.requestLayout();
            String imgUrl = data.getImageUrl();
            if (!TextUtils.isEmpty(imgUrl))
                Glide.with(mContext).load(data.getImageUrl()).into(imageView);
            else
                imageView.setImageDrawable(colorDrawable);
            container = imageView;
        } else if (data.getLinkType().equals("video")) {
            // The cast requires the banner's context to be an Activity.
            VideoItemView itemview = new VideoItemView((Activity) mContext, R.layout.yt_widgetkit_video_layout);
            container = itemview.getView();
            itemview.setVideoUp(data.getSrcUrl(), data.getImageUrl(), data.getTitle(), false);
        }
        return container;
    }
}
