/*
 * Supplies a home-page RecyclerView card that shows course banners in a swipeable
 * CustomBannerView. The adapter hands the card bean in through setDatas, and onBindViewHolder
 * passes it to BannerViewHolder.setBanners. setBanners drops items outside their date range, fills
 * the shared data_list with the rest keyed by page index, and gives them to the banner. For each
 * page, the banner has a BannerItemHolder create a view and then bind one item, showing its image
 * and up to three course titles. Clicks on the image or a title look up the current item in
 * data_list, log a StatService event, and open CourseWebViewActivity with a Bundle describing the
 * item or one of its courses.
 */
package com.evsanor.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.hitomi.cslibrary.CrazyShadow;
import com.shgsec.banner.HolderCreator;
import com.shgsec.banner.ViewFactory;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.utils.common.ListSorter;
import com.shgsec.utils.glide.GlideRoundBitmapTransform;
import com.shgsec.widget.CustomBannerView;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.evsanor.common.util.DateUtil;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.CourseWebViewActivity;
import com.evsanor.home.card.bean.CourseCardBean;
import com.evsanor.widgetkit.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 首页课程banner卡片委托类
 */
public class CourseCardDelegate implements ViewHolderAdapter {

    private static String TAG = "CourseCard";
    /**
     * Resolved once, when the class is loaded. Image and course URLs are built by prefixing this
     * address to the relative paths in the bean.
     */
    private static final String SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress();

    /**
     * Banner image height as a fraction of its width; the constructor shows a worked value.
     */
    private static final double ratio = 4.0 / 9.0;

    private LayoutInflater layoutInflater;
    private Context mContext;

    private CourseCardBean courseCardBean;

    private int width = 0;
    private int height = 0;
    /**
     * Shared by both inner holders. setBanners fills it with the filtered items under keys 0..n-1,
     * onBind overwrites the key of each page it binds, and the click handlers read it. Its size is
     * the modulus that maps the banner's current item to an entry.
     */
    private SparseArray<CourseCardBean.Item> data_list = new SparseArray<>();

    public CourseCardDelegate(Context context){
        this.mContext = context;
        // The banner is taken to span the screen less 60dp, and this pixel width is used only to
        // derive height. For a 360dp screen at density 3, 300dp becomes 900px and height becomes
        // 400px. The field is then reset to MATCH_PARENT.
        this.width = DensityUtils.dip2px(mContext,
                DensityUtils.getScreenWidth_dp(mContext) - 60);
        this.height = (int) (ratio * width);
        this.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setDatas(Object o) {
        // Only stores the bean; nothing is shown until onBindViewHolder runs. The cast throws
        // ClassCastException for any other type.
        courseCardBean = (CourseCardBean) o;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        // Only BannerViewHolder instances, which onCreateViewHolder always returns, receive the
        // stored bean. The position argument is not used.
        if(u instanceof BannerViewHolder){
            ((BannerViewHolder) u).setBanners(courseCardBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent so it gets matching layout params, but not attached, as
        // RecyclerView requires.
        View view = layoutInflater.inflate(R.layout.shgsec_course_banner,viewGroup,false);
        return new BannerViewHolder(view);
    }

    /**
     * banner卡片视图处理
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {

        private LinearLayout ll_title;
        private TextView tv_title;
        private TextView tv_subtitle;
        private View devide_line;
        private LinearLayout ll_banner;
        private CustomBannerView mMZBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            devide_line = itemView.findViewById(R.id.devide_line);
            ll_banner = (LinearLayout) itemView.findViewById(R.id.ll_banner);
            mMZBanner = (CustomBannerView) itemView.findViewById(R.id.course_banner);

            // One listener serves the whole banner. It tells the tapped view apart by id and only
            // shows a toast with the title of the item at page index i in data_list.
            mMZBanner.setBannerPageClickListener(new CustomBannerView.OnPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    int id = view.getId();
                    if(id == R.id.course_banner){
                        Toast.makeText(view.getContext(), data_list.get(i).getTitle() + "> 点击了图片", Toast.LENGTH_SHORT).show();
                    } else if(id == R.id.tv_title_1){
                        Toast.makeText(view.getContext(), data_list.get(i).getTitle() + "> 点击了课程1", Toast.LENGTH_SHORT).show();
                    } else if(id == R.id.tv_title_2){
                        Toast.makeText(view.getContext(), data_list.get(i).getTitle() + "> 点击了课程2", Toast.LENGTH_SHORT).show();
                    } else if(id == R.id.tv_title_3){
                        Toast.makeText(view.getContext(), data_list.get(i).getTitle() + "> 点击了课程3", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mMZBanner.addPageChangeLisnter(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
            });

            // Runs last, so that every view the colours are applied to has already been found.
            // onSkinChanged repeats it when the skin changes.
            applyColors();
        }

        /**
         * 设置课程banner数据
         */
        public void setBanners(CourseCardBean courseCard) {
            // A null bean or an empty list returns without touching visibility, so the card keeps
            // whatever it showed last.
            if(courseCard == null)
                return ;

            List<CourseCardBean.Item> data = courseCard.getItemList();
            int size = data == null ? 0 : data.size();
            if(data == null || size <= 0){
                return ;
            }

            // Today is formatted and parsed back with the same pattern as the start and end dates,
            // so the comparison is by day only.
            Date now = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, DateUtil.getCurrentDateString("yyyy-MM-dd"));
            List<CourseCardBean.Item> tmp = new ArrayList<>();
            for(int i = 0; i < size; i++){
                CourseCardBean.Item item = data.get(i);
                Date start = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, item.getStartTime());
                Date end = DateUtil.parse(DateUtil.SDF_YYYY_MM_DD, item.getEndTime());
                // The range test applies only when all three dates parse; an item with a missing
                // or unparsable date is kept. Both ends are inclusive: an item whose end date is
                // today still shows, because compareTo returns 0.
                if(now != null && start != null && end != null) {
                    if (now.compareTo(start) < 0 || now.compareTo(end) > 0) {
                        com.orhanobut.logger.Logger.d("HomePageSherlockFragment", "此广告图不显示, 有效时间范围: "
                                + item.getStartTime() + " -- " + item.getEndTime());
                        continue;
                    }
                }
                tmp.add(item);
            }

            // When every item is filtered out, the title row and banner are hidden, and data_list
            // keeps its previous contents.
            if(tmp.size() <= 0){
                ll_title.setVisibility(View.GONE);
                ll_banner.setVisibility(View.GONE);
                return ;
            } else {
                if(data_list == null)
                    data_list = new SparseArray<>();
                else
                    data_list.clear();
            }

            // Keys are indexes into tmp, the same list handed to setPages, so a page index reduced
            // modulo the list size finds its item.
            for(int i = 0; i < tmp.size(); i++){
                data_list.put(i, tmp.get(i));
            }
            ll_banner.setVisibility(View.VISIBLE);

            String title = courseCard.getTitle();
            String subtitle = courseCard.getDescription();
            // The subtitle is considered only when a title is present. With no title, the whole
            // title row is hidden, subtitle included.
            if(StringUtils.isEmpty(title)) {
                ll_title.setVisibility(View.GONE);
            } else {
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);

                if(!StringUtils.isEmpty(subtitle)) {
                    tv_subtitle.setVisibility(View.VISIBLE);
                    tv_subtitle.setText(subtitle);
                } else {
                    tv_subtitle.setVisibility(View.GONE);
                }
            }

            // Auto-play and the page indicator are switched off before the pages are set.
            mMZBanner.setCanAutoPlay(false);
            mMZBanner.setIndicatorVisible(false);
            // The creator makes a fresh BannerItemHolder on each call, so each page keeps its own
            // view fields. All of them share the one banner, which they read for the current item.
            mMZBanner.setPages(tmp, new HolderCreator<BannerItemHolder>() {
                @Override
                public BannerItemHolder createViewHolder() {
                    return new BannerItemHolder(mMZBanner);
                }
            });
        }

        @Override
        public void onSkinChanged(String skinName) {
            applyColors();
        }

        /**
         * Colours are looked up by skin key names on each call, so a new skin takes effect the
         * next time this runs.
         */
        private void applyColors(){
            ll_banner.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));
        }

    }

    /**
     * banner subItem视图处理
     */
    private class BannerItemHolder implements ViewFactory<CourseCardBean.Item> {

        /**
         * Set by createView and used by onBind and the click listeners. Each field refers to the
         * single page view this holder created.
         */
        private View view;
        private ImageView mImageView;
        private TextView tv_title_1;
        private TextView tv_title_2;
        private TextView tv_title_3;
        private LinearLayout mCourseList;

        private CustomBannerView mMZBanner;

        public BannerItemHolder(CustomBannerView mMZBanner){
            this.mMZBanner = mMZBanner;
        }

        @Override
        public View createView(final Context context) {
            // Inflated without a parent. The children still carry layout params from the XML,
            // which the next lines change.
            view = LayoutInflater.from(context).inflate(R.layout.shgsec_course_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // Uses the outer height computed in the constructor, so every page image has the same
            // 4:9 shape.
            layoutParams.height = height;
            mImageView.setLayoutParams(layoutParams);
            //控制高，再让课程列表的条目居中
            tv_title_1 = (TextView) view.findViewById(R.id.tv_title_1);
            tv_title_2 = (TextView) view.findViewById(R.id.tv_title_2);
            tv_title_3 = (TextView) view.findViewById(R.id.tv_title_3);
            // Reads tv_title_1's height straight from its layout params, so the layout must give
            // it a fixed pixel height. The list is then sized for three rows plus 36dp: for h of
            // 120px at density 3, that is 360 + 108 = 468px.
            int h = tv_title_1.getLayoutParams().height;
            mCourseList = (LinearLayout) view.findViewById(R.id.banner_list);
            ViewGroup.LayoutParams layoutParams2 = mCourseList.getLayoutParams();
            layoutParams2.height = 3 * h + DensityUtils.dip2px(mContext, 36f);
            mCourseList.setLayoutParams(layoutParams2);

            // Wraps the course list in a shadow with an 8dp radius and 8dp corners. The background
            // and shadow colours are read from the skin once, at creation.
            new CrazyShadow.Builder().setContext(context).setDirection(2048)
                    .setShadowRadius(DensityUtils.dip2px(mContext, 8f))
                    .setCorner(DensityUtils.dip2px(mContext, 8f))
                    .setBackground(SkinManager.getColor("fxCourseCardListBackgroundColor"))
                    .setBaseShadowColor(SkinManager.getColor("fxCourseCardListShadowColor"))
                    .setImpl("wrapper").action(mCourseList);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = Res.getString(R.string.home_card_shgsecCourse_topic_id_bd);
                    String label = Res.getString(R.string.home_card_shgsecCourse_topic_name_bd);
                    StatService.onEvent(context, id, label);

                    // The banner's current item can run past the list size, so it is reduced
                    // modulo the item count; with 3 items and current item 7, the index is 1.
                    // setBanners sets pages only after putting at least one item, so the divisor
                    // is non-zero by then.
                    int index = mMZBanner.getmCurrentItem() % data_list.size();
                    CourseCardBean.Item item = data_list.get(index);

                    // The image opens a URL built from string resources rather than from the item.
                    // The item itself goes under "course_list" and "course" is null, the reverse
                    // of the title clicks.
                    String url = Configs.getJiaoYiUrl(mContext, Res.getString(R.string.trade_base_path) + Res.getString(R.string.url_ssxkt_course));
                    Intent intent = new Intent(context, CourseWebViewActivity.class);

                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("course_list", item);
                    mBundle.putSerializable("course", null);
                    mBundle.putString("url", url);
                    mBundle.putString("description", data_list.get(index).getContent());
                    mBundle.putInt("hasNativeTitle", data_list.get(index).getHasNativeTitle());
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                }
            });

            // One sorter is shared by the three title listeners of this page.
            final ListSorter sortList = new ListSorter();

            tv_title_1.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_title_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = Res.getString(R.string.home_card_shgsecCourse_column_id_bd);
                    String label = Res.getString(R.string.home_card_shgsecCourse_column_name_bd);
                    StatService.onEvent(context, id, label);

                    // Finds the current item the same way as the image click. It then re-sorts the
                    // courses by orderNo descending, as onBind does, so the last entry is the
                    // course shown in tv_title_1.
                    int index = mMZBanner.getmCurrentItem() % data_list.size();
                    List<CourseCardBean.Item.Course> data = data_list.get(index).getClassList();
                    sortList.sort(data, "orderNo", "desc");
                    int size = data.size();
                    // With no courses, nothing opens. Otherwise the course's relative srcUrl is
                    // appended to SERVER_ADDRESS and the course goes under "course".
                    if(size >= 1){
                        CourseCardBean.Item.Course course = data.get(size - 1);
                        String url = SERVER_ADDRESS + course.getSrcUrl();
                        Intent intent = new Intent(context, CourseWebViewActivity.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("course_list", null);
                        mBundle.putSerializable("course", course);
                        mBundle.putString("url", url);
                        mBundle.putString("description", data_list.get(index).getContent());
                        mBundle.putInt("hasNativeTitle", data_list.get(index).getHasNativeTitle());
                        intent.putExtras(mBundle);

                        context.startActivity(intent);
                    }
                }
            });
            tv_title_2.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_title_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = Res.getString(R.string.home_card_shgsecCourse_column_id_bd);
                    String label = Res.getString(R.string.home_card_shgsecCourse_column_name_bd);
                    StatService.onEvent(context, id, label);

                    // Same as the first title, but takes the second-from-last course, which
                    // matches tv_title_2. It needs at least two courses.
                    int index = mMZBanner.getmCurrentItem() % data_list.size();
                    List<CourseCardBean.Item.Course> data = data_list.get(index).getClassList();
                    sortList.sort(data, "orderNo", "desc");
                    int size = data.size();
                    if(size >= 2){
                        CourseCardBean.Item.Course course = data.get(size - 2);
                        String url = SERVER_ADDRESS + course.getSrcUrl();
                        Intent intent = new Intent(context, CourseWebViewActivity.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("course_list", null);
                        mBundle.putSerializable("course", course);
                        mBundle.putString("url", url);
                        mBundle.putString("description", data_list.get(index).getContent());
                        mBundle.putInt("hasNativeTitle", data_list.get(index).getHasNativeTitle());
                        intent.putExtras(mBundle);

                        context.startActivity(intent);
                    }
                }
            });
            tv_title_3.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_title_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = Res.getString(R.string.home_card_shgsecCourse_column_id_bd);
                    String label = Res.getString(R.string.home_card_shgsecCourse_column_name_bd);
                    StatService.onEvent(context, id, label);

                    // Same again for tv_title_3, using the third-from-last course. It needs at
                    // least three courses.
                    int index = mMZBanner.getmCurrentItem() % data_list.size();
                    List<CourseCardBean.Item.Course> data = data_list.get(index).getClassList();
                    sortList.sort(data, "orderNo", "desc");
                    int size = data.size();
                    if(size >= 3){
                        CourseCardBean.Item.Course course = data.get(size - 3);
                        String url = SERVER_ADDRESS + course.getSrcUrl();
                        Intent intent = new Intent(context, CourseWebViewActivity.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("course_list", null);
                        mBundle.putSerializable("course", course);
                        mBundle.putString("url", url);
                        mBundle.putString("description", data_list.get(index).getContent());
                        mBundle.putInt("hasNativeTitle", data_list.get(index).getHasNativeTitle());
                        intent.putExtras(mBundle);

                        context.startActivity(intent);
                    }
                }
            });

            return view;
        }

        @Override
        public void onBind(final Context context, final int position, CourseCardBean.Item data) {
            // Stores the bound item under the page position the banner passes, so the click
            // handlers and the title rows read the same object.
            data_list.put(position, data);

            // Rounds only the top two corners of the image, by 7dp.
            int radius = DensityUtils.dip2px(mContext, 7f);
            GlideRoundBitmapTransform bitmapTransform = new GlideRoundBitmapTransform(context, radius, GlideRoundBitmapTransform.CornerType.TOP);
            RequestManager with = Glide.with(context);
            // DiskCacheStrategy.RESULT caches the transformed bitmap. The signature is this
            // holder's class name, which is the same for every load, so it adds a constant part to
            // each cache key.
            DrawableRequestBuilder<String> builder = with.load(SERVER_ADDRESS + data.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .signature(new StringSignature(getClass().getSimpleName()))
                    .bitmapTransform(bitmapTransform);
            builder.into(mImageView);

            List<CourseCardBean.Item.Course> data_child = data_list.get(position).getClassList();
            ListSorter sorter = new ListSorter();
            // The courses are sorted descending by orderNo and read from the end, so the rows show
            // the lowest orderNo first. For orderNo 5, 2 and 9, the list becomes 9, 5, 2 and the
            // rows read 2, 5, 9. With more than three courses, only the three lowest show.
            sorter.sort(data_child, "orderNo", "desc");
            int len = data_child.size();
            // Every branch sets the visibility of all three rows, so a rebind with fewer courses
            // hides rows left over from an earlier bind.
            if(len == 0){
                tv_title_1.setVisibility(View.GONE);
                tv_title_2.setVisibility(View.GONE);
                tv_title_3.setVisibility(View.GONE);
            } else if(len == 1){
                tv_title_1.setText(data_child.get(len - 1).getTitle());
                tv_title_1.setVisibility(View.VISIBLE);
                tv_title_2.setVisibility(View.GONE);
                tv_title_3.setVisibility(View.GONE);
            } else if(len == 2) {
                tv_title_1.setText(data_child.get(len - 1).getTitle());
                tv_title_2.setText(data_child.get(len - 2).getTitle());
                tv_title_1.setVisibility(View.VISIBLE);
                tv_title_2.setVisibility(View.VISIBLE);
                tv_title_3.setVisibility(View.GONE);
            } else if(len >= 3) {
                tv_title_1.setText(data_child.get(len - 1).getTitle());
                tv_title_2.setText(data_child.get(len - 2).getTitle());
                tv_title_3.setText(data_child.get(len - 3).getTitle());
                tv_title_1.setVisibility(View.VISIBLE);
                tv_title_2.setVisibility(View.VISIBLE);
                tv_title_3.setVisibility(View.VISIBLE);
            }
        }

    }
}
