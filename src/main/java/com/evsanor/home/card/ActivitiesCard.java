/*
 * Builds the banner card that shows active items in an auto-scrolling carousel inside a
 * RecyclerView, through the ViewHolderAdapter contract. setDatas stores the card bean,
 * onCreateViewHolder inflates the banner layout into an ActivitiesViewHolder, and onBindViewHolder
 * passes the bean to setBanners. setBanners keeps only items whose date range covers today and
 * hands them to the banner, which asks BannerItemView to build and fill each page. BannerItemView
 * records every bound item in the shared data_list so the page click handler can look it up by
 * position to log a stats event and open a screen. The holder registers with EventBus only while
 * attached, so RefreshState2 events can pause or restart scrolling.
 */
package com.evsanor.home.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.orhanobut.logger.Logger;
import com.shgsec.banner.HolderCreator;
import com.shgsec.banner.ViewFactory;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.utils.glide.GlideRoundBitmapTransform;
import com.shgsec.widget.CustomBannerView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.evsanor.common.util.DateUtil;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.ActivitiesDetailActivity;
import com.evsanor.home.bean.RefreshState2;
import com.evsanor.home.card.bean.ActivitiesCardBean;
import com.evsanor.widgetkit.ViewHolderAdapter;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门活动
 */

public class ActivitiesCard implements ViewHolderAdapter {

    private static String TAG = ActivitiesCard.class.getSimpleName();
    /**
     * Read once when the class loads; it is put in front of each item's relative image path when
     * the banner images are loaded.
     */
    private static final String SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress();

    /**
     * Pixel size given to the banner and to each page image; the constructor sets both and leaves
     * width at -1.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Set by setDatas and read on every bind; it stays null until setDatas is called, and
     * setBanners then does nothing.
     */
    private ActivitiesCardBean activitiesCardBean;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Shared by the holder and BannerItemView: pages store their item here when bound, and the
     * click listener reads it back by page position.
     */
    private SparseArray<ActivitiesCardBean.ActivityItem> data_list = new SparseArray<>();

    public ActivitiesCard(Context context) {
        this.context = context;
        // Screen width less 30dp on each side, in pixels: a 360dp screen at density 3 gives 300dp,
        // so 900px.
        this.width = DensityUtils.dip2px(context, DensityUtils.getScreenWidth_dp(context) - 30 * 2);
        // Gives a 2.25:1 page shape; for 900px wide this yields 400px high, and it must run before
        // width is overwritten below.
        this.height = (int) (width * (1.0 / 2.25));
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so each page image fills its parent's
        // width while keeping the fixed height.
        this.width = -1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void setDatas(Object datas) {
        // Unchecked cast: any object other than an ActivitiesCardBean (or null) throws
        // ClassCastException here.
        activitiesCardBean = (ActivitiesCardBean) datas;
    }

    /*
     * 11、适配器三剑客之 onBindViewHolder 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Other holder types are ignored, so the card binds only holders it created itself.
        if (viewHolder instanceof ActivitiesViewHolder) {
            //绑定数据到view视图上
            ((ActivitiesViewHolder) viewHolder).setBanners(activitiesCardBean);
        }
    }

    /*
     * 12、适配器三剑客之 onCreateViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.shgsec_activities_banner, parent, false);
        /**
         * 13、返回ActivitiesViewHolder
         */
        return new ActivitiesViewHolder(view);
    }

    /*
     * 1、创建 ActivitiesViewHolder
     */
    public class ActivitiesViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {

        private LinearLayout ll_card;
        private LinearLayout ll_title;
        private TextView tv_title;
        private TextView tv_subtitle;
        private View devide_line;
        private LinearLayout ll_activities_banner;
        /**
         * Carousel that owns paging, auto-play and page clicks; the attach listener and the
         * EventBus handler start and pause it.
         */
        private CustomBannerView mMZBanner;

        public ActivitiesViewHolder(View view) {
            super(view);

            /**
             * 2、view视图之 初始化控件
             */
            initViews(view);

            /**
             * 7、注册事件 接收轮播的停止/开始滚动
             */
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Registration follows attachment so RefreshState2 events reach only a holder
                    // that is on screen; start resumes the carousel each time the view comes back.
                    EventBus.getDefault().register(ActivitiesViewHolder.this);
                    mMZBanner.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Unregistering on detach pairs with the register above, so a recycled or
                    // removed holder gets no events and its carousel stops.
                    EventBus.getDefault().unregister(ActivitiesViewHolder.this);
                    mMZBanner.pause();
                }
            });

            /**
             * 8、设置皮肤
             */
            SkinManager.setOnSkinChangeListener(this);
        }

        /**
         * 3、添加事件
         */
        private void initViews(View view) {

            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
            ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            devide_line = view.findViewById(R.id.devide_line);

            ll_activities_banner = (LinearLayout) view.findViewById(R.id.ll_activities_banner);
            mMZBanner = (CustomBannerView) view.findViewById(R.id.activities_banner);
            // Only the height is forced to the computed value; the banner's width stays as the
            // layout defines it.
            ViewGroup.LayoutParams layoutParams = mMZBanner.getLayoutParams();
            layoutParams.height = height;
            mMZBanner.setLayoutParams(layoutParams);
            mMZBanner.setCanAutoPlay(true); // 设置滚动

            // 点击事件
            mMZBanner.setBannerPageClickListener(new CustomBannerView.OnPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // The item comes from data_list, filled by BannerItemView.onBind under the
                    // same position the banner reports here.
                    int userType = data_list.get(position).getUserType();
                    String functionCode = data_list.get(position).getFunctionCode();
                    String title = data_list.get(position).getTitle();

                    /**
                     * 百度统计(左右滑动的热门活动)
                     */
                    String eventId = Res.getString(R.string.home_card_activities_id_bd);
                    String eventName = Res.getString(R.string.home_card_activities_name_bd);
                    Map<String, String> attributes = new HashMap<>();
                    // The attribute map holds a single entry, keyed by the item's function code
                    // with its title as the value, sent with a count of 1.
                    attributes.put(functionCode, title);
                    StatService.onEvent(context, eventId, eventName, 1, attributes);

                    // For user types 1 and 3, a guest is sent to the login screen rather than to
                    // the item's target; this needs the context to implement ISubTabView.
                    if ((userType == 1 || userType == 3) && (KdsUserAccount.isGuest())) {
                        Bundle bundle = new Bundle();
                        KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                    } else {
                        // Function codes on this fixed list open a native screen built from the
                        // code; YT_WebView opens a page by URL; any other code only shows a toast.
                        if ("YT_JY_OTC_List".equals(functionCode) || "YT_JY_ZJCC".equals(functionCode) || "YT_YiJian_DX".equals(functionCode) || "YT_XinGu_RiLi".equals(functionCode) || "YT_BanKuai_PH".equals(functionCode) || "YT_HQ_GZNHG".equals(functionCode) || "YT_JY_GZNHG".equals(functionCode) || "YT_DaPan_ZS".equals(functionCode) || "YT_HuShen_PH".equals(functionCode) || "YT_GGT_PH".equals(functionCode) || "YT_Global_PH".equals(functionCode) || "YT_YeWu_BanLi".equals(functionCode) || "YT_ZiXun".equals(functionCode) || "YT_WeiTuo_JY".equals(functionCode) || "YT_YinZheng_ZZ".equals(functionCode) || "YT_ChiCang_CX".equals(functionCode) || "YT_JY_GGT".equals(functionCode) || "YT_JY_GFZR".equals(functionCode) || "YT_JY_OTC".equals(functionCode) || "YT_JY_ZQZY".equals(functionCode) || "YT_ZiXuan".equals(functionCode) || "YT_Sys_Setting".equals(functionCode)) {
                            //原生功能 按功能码跳转
                            Intent intent = KActivityMgr.getIntentInstance(functionCode, "", "");
                            // Requires the context to be an Activity, otherwise the cast throws.
                            KActivityMgr.shortcutClickSwitch((Activity) context, intent);
                        } else if ("YT_WebView".equals(functionCode)) {
                            // 七、点击广告跳转第三方页面
                            String srcUrl = data_list.get(position).getSrcUrl();
                            // A YT_WebView item with no URL shows the same toast as an unknown
                            // function code.
                            if (StringUtils.isEmpty(srcUrl)) {
                                Toast.makeText(context, "该活动暂未上线！", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(context, ActivitiesDetailActivity.class);
                                // NEW_TASK lets startActivity succeed even when the context is not
                                // an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle data = new Bundle();
                                data.putString("url", srcUrl);
                                data.putString("description", data_list.get(position).getContent());
                                // The detail screen gets the item's URL, its content as the
                                // description, and its hasNativeTitle value under these exact
                                // keys.
                                data.putInt("hasNativeTitle", data_list.get(position).getHasNativeTitle());
                                intent.putExtras(data);
                                context.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(context, "该活动暂未上线！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // 页面滚动事件
            mMZBanner.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // 九、 应用颜色
            applySkinColors();
        }

        /*
         *四、view视图设置数据
         */
        public void setBanners(ActivitiesCardBean cardBean) {
            // A null bean or an empty item list leaves every view and data_list as they were.
            if (cardBean != null) {
                List<ActivitiesCardBean.ActivityItem> items = cardBean.getItemList();
                int size = items == null ? 0 : items.size();
                if (items != null && size > 0) {
                    /**
                     * 五、对热门活动进行筛选
                     */
                    Date mConvertNowTime = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, DateUtil.getCurrentDateString("yyyy-MM-dd"));
                    List<ActivitiesCardBean.ActivityItem> mNewItems = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        ActivitiesCardBean.ActivityItem mActivityItem = items.get(i);
                        Date mStartConvertDate = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, mActivityItem.getStartTime());
                        Date mEndConvertDate = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, mActivityItem.getEndTime());
                        // Dates are compared as yyyy-MM-dd days and both ends count, so an item
                        // whose start or end day is today is shown; if any of the three dates
                        // fails to parse, the item is kept rather than dropped.
                        if (mConvertNowTime == null || mStartConvertDate == null || mEndConvertDate == null || (mConvertNowTime.compareTo(mStartConvertDate) >= 0 && mConvertNowTime.compareTo(mEndConvertDate) <= 0)) {
                            mNewItems.add(mActivityItem);
                        } else {
                            Logger.d("热门活动卡片", "此广告图不显示, 有效时间范围: " + mActivityItem.getStartTime() + " -- " + mActivityItem.getEndTime());
                        }
                    }
                    // When no item is in range, the title row and banner are hidden and data_list
                    // keeps its old entries, since the return comes before the clear.
                    if (mNewItems.size() <= 0) {
                        ll_title.setVisibility(View.GONE);
                        ll_activities_banner.setVisibility(View.GONE);
                        return;
                    }

                    // Emptied before new pages are set, so a click can only find items bound after
                    // this refresh.
                    if (data_list == null) {
                        data_list = new SparseArray<>();
                    } else {
                        data_list.clear();
                    }

                    // 六、设置热门活动的值
                    ll_activities_banner.setVisibility(View.VISIBLE);

                    // An empty title hides the whole title row, subtitle included; the subtitle is
                    // shown only when the title is shown and the subtitle is non-empty.
                    String title = cardBean.getTitle();
                    String subTitle = cardBean.getDescription();
                    if (StringUtils.isEmpty(title)) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                        tv_title.setText(title);
                        if (!StringUtils.isEmpty(subTitle)) {
                            tv_subtitle.setVisibility(View.VISIBLE);
                            tv_subtitle.setText(subTitle);
                        } else {
                            tv_subtitle.setVisibility(View.GONE);
                        }
                    }

                    mMZBanner.setIndicatorVisible(true);
                    // Auto-play waits 4000 ms before each page change.
                    mMZBanner.setDelayedTime(4000);
                    // The banner calls the creator for each page it needs and binds the filtered
                    // items in list order.
                    mMZBanner.setPages(mNewItems, new HolderCreator<BannerItemView>() {
                        @Override
                        public BannerItemView createViewHolder() {
                            return new BannerItemView();
                        }
                    });
                    // Restarts auto-play after new pages are set, even if the holder was paused by
                    // an earlier event.
                    mMZBanner.start();
                }
            }
        }

        /*
         * 九、设置view视图之 控件皮肤
         */
        @Override
        public void onSkinChanged(String skin) {
            // Re-colours the same views that applySkinColors sets up at creation, so a theme
            // switch shows up without rebinding.
            applySkinColors();
        }

        /**
         * 九、view视图之 为控件设置颜色
         */
        private void applySkinColors() {
            // Colours are looked up by key in the current skin each time this runs.
            ll_activities_banner.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));
        }

        /*
         * 八、view视图之 接收事件
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void messageEventBus(RefreshState2 state) {
            // Action 0 pauses and action 1 restarts the carousel; any other value is ignored.
            switch (state.action) {
                case 0:
                    //停止滚动
                    Log.d("热门活动", "停止滚动");
                    mMZBanner.pause();
                    break;
                case 1:
                    //开始滚动
                    Log.d("热门活动", "开始滚动");
                    mMZBanner.start();
                    break;
            }
        }
    }

    /**
     * 六、view视图之 对设置的值进行填充
     */
    private class BannerItemView implements ViewFactory<ActivitiesCardBean.ActivityItem> {

        /**
         * Holds the page view and image made in createView for use by onBind on the same instance.
         */
        private View view;
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the layout params read next come from the layout
            // root's own width and height.
            view = LayoutInflater.from(context).inflate(R.layout.shgsec_activities_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // Uses the card's fields: width is -1 (match parent) and height is the computed 2.25:1
            // height.
            layoutParams.width = width;
            layoutParams.height = height;
            mImageView.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ActivitiesCardBean.ActivityItem data) {

            // Overwrites any earlier entry at this position, so data_list always holds the item
            // last bound there for the click handler.
            data_list.put(position, data);

            // 7dp corner radius in pixels, 21px at density 3, applied to all four corners.
            int dp7 = DensityUtils.dip2px(context, 7.0F);
            GlideRoundBitmapTransform transformation = new GlideRoundBitmapTransform(context, dp7, GlideRoundBitmapTransform.CornerType.ALL);
            // RESULT caches the rounded bitmap rather than the source, and the signature is this
            // class's simple name, the same for every image.
            Glide.with(context).load(SERVER_ADDRESS + data.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .signature(new StringSignature(getClass().getSimpleName()))
                    .bitmapTransform(transformation)
                    .into(mImageView);
        }
    }
}
