/*
 * Feeds a sectioned news list in which each NewsGroup is one section and the entries of its
 * getGroupList are the rows. getItemViewType picks a layout number per row, and getItemView uses
 * it twice: once to build a row view from a CardManager card or an inflated holder layout, stored
 * as the view's tag, and again on every call to fill that view from the item. Card rows get two
 * Bundles through push, with colors read from SkinManager at bind time. Holder rows and headers
 * use the adapter's color fields, which onSkinChanged refreshes. Read state comes from the item's
 * readFlag plus the ids collected by setReadNewsId.
 */
package com.fennovik.stocknews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.garraren.card.Card;
import com.garraren.card.CardManager;
import com.fennovik.commons.lang.StringUtils;
import com.garraren.utils.Logger;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.card.CardNum_0;
import com.fennovik.stocknews.card.CardNum_6;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.zentalix.image.ImageLoader;

import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名:  KDS_FragmentNewsAdapter.java
 * 文件 描述:  咨询列表适配器
 */
public class KDS_FragmentNewsAdapter extends SectionedBaseAdapter implements SkinManager.SkinChangeListener {

    /**
     * Used for image loading and to create the placeholder section headers.
     */
    private Context                context;
    private LayoutInflater         inflater;
    /**
     * Card numbers 0, 6 and 7 are asked of this manager when a row view is first built; the
     * returned card becomes the view's tag.
     */
    private CardManager            cardManager;

    //一些可自定义的颜色 

    private int                    sectionBackgrdoundColor    = 0xfff3f3f3;                    // section背景颜色 
    /**
     * These start at fixed defaults and onSkinChanged overwrites them; the unread-title fallback
     * there is 0xff444444 rather than the 0xff333333 set here.
     */
    private int                    sectionTitleColor          = 0xff888888;                    // section标题颜色 
    private int                    itemTitleNormalColor       = 0xff333333;                    // 未阅读的新闻标题颜色 
    private int                    itemTitleSelectedColor     = 0xff888888;                    // 阅读过的标题颜色 
    private int                    dividerColor               = 0xffdbdbdb;                    // 分隔线颜色 

    /**
     * Kept by reference, not copied; null means zero sections.
     */
    List<NewsGroup>                newsGroupList;

    /**
     * Passed to CardNum_0.setOneLineText on each bind of types 0, 1 and 4.
     */
    private boolean                flag                       = false;
    /**
     * Overwritten in getItemView whenever the last row of any section is bound, so it holds the
     * newsId of the most recently bound section end.
     */
    public String                  sinceId                    = "";

    private boolean                isShowSource               = false;                         // 是否显示 来源
    private boolean                isShow                     = true;                          // 个股相关资讯卡片是否显示标题
    /**
     * A value of 0 or more is returned for every row by getItemViewType, ahead of all other rules.
     */
    private int                    defaultType                = -1;                            // 大于等于0时所有条目都用该布局类型 
    private String                 funType;
    /**
     * Only grows: setReadNewsId appends without checking for duplicates, and nothing here removes
     * entries.
     */
    private List<String>           readNewsIds                = new ArrayList<String>();       // 已读文章id

    /**
     * The inflater is built once from the given context and reused for every row and header.
     */
    public KDS_FragmentNewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cardManager = new CardManager("NewsCardProvider");
    }

    // 是否显示 来源
    public void SetIsShowSource(boolean showSource) {
        this.isShowSource = showSource;
    }

    // 个股相关资讯卡片是否显示标题
    public void setVisibility(boolean isShow) {
        this.isShow = isShow;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    /**
     * Only replaces the reference; the caller must notify the list so it redraws.
     */
    public void setDatas(List<NewsGroup> newsGroupList) {
        this.newsGroupList = newsGroupList;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setViewType(int type) {
        defaultType = type;
    }

    public void setReadNewsId(String id) {
        readNewsIds.add(id);
    }

    @Override
    public boolean isEmpty() {

        // Only section 0 is checked, so sections holding 0 and 5 rows report empty, while 3 and 0
        // rows do not.
        return getSectionCount() == 0 || getCountForSection(0) == 0;
    }

    @Override
    public Object getItem(int section, int position) {

        // With a non-null list, out-of-range indices throw from List.get; with a null list every
        // item is null.
        return newsGroupList != null ? newsGroupList.get(section).getGroupList().get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getSectionCount() {
        if (newsGroupList == null) {
            return 0;
        }
        return newsGroupList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Like getItem, an index past the list size throws rather than returning 0.
        return newsGroupList != null ? newsGroupList.get(section).getGroupList().size() : 0;
    }

    /**
     * 不同的布局类型，6为个股相关资讯
     */
    @Override
    public int getItemViewType(int section, int position) {
        // Fetched before the defaultType check, though only used after it.
        Item_newsListItemData mItemData = (Item_newsListItemData) getItem(section, position);
        if (defaultType >= 0) {
            return defaultType;
        }
        // Only reachable when the data list is null, since getItem otherwise returns the element
        // or throws.
        if (mItemData == null) {
            return -1;
        }
        // Any funType containing "Z" puts every row into the scrolling layout 7, whatever the item
        // holds.
        if (funType != null && funType.contains("Z")) {
            return 7;
        } else {
            // Rows naming a stock (name or code non-empty) get 6; otherwise the layout string
            // picks 4, 3, 2 or 1 and anything else, null included, gives 0. Example: name "", code
            // "600000" gives 6; name and code empty with layout "3" gives 3; layout "9" gives 0.
            return TextUtils.isEmpty(mItemData.name) && TextUtils.isEmpty(mItemData.code) ? (mItemData.layout != null && mItemData.layout.equals("4") ? 4 : (mItemData.layout != null && mItemData.layout.equals("3") ? 3 : (mItemData.layout != null && mItemData.layout.equals("2") ? 2 : (mItemData.layout != null && mItemData.layout.equals("1") ? 1 : 0)))) : 6;
        }

    }

    @Override
    public int getItemViewTypeCount() {
        // Type numbers 0 through 9 fit this count; without defaultType the rules above yield 0, 1,
        // 2, 3, 4, 6, 7 or -1.
        return 10;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        Logger.d("tag", "getItemView position:" + position);
        // The same type drives both view creation and binding, so a reused convertView is assumed
        // to have been built for this type.
        int viewtype = this.getItemViewType(section, position);
        Item_newsListItemData mItemData = (Item_newsListItemData) getItem(section, position);
        int newStype = StringUtils.stringToInt(mItemData.newsType);
        int important = StringUtils.stringToInt(mItemData.important);
        // Only a fresh view is built here; a reused view keeps the card or holder stored in its
        // tag. Types 0 and 1 share card 0 with its default layout, type 4 uses card 0 with the
        // type4 layout, and unknown types leave convertView null.
        if (convertView == null) {

            switch (viewtype) {
            case 0: // 正常新闻文章
            case 1: // 专业解读
                Card cardNum4 = cardManager.card(0);
                convertView = cardNum4.inView(inflater);
                convertView.setTag(cardNum4);
                break;
            case 6: //个股相关资讯
                Card cardNum6 = cardManager.card(6);
                ((CardNum_6) cardNum6).setTitleVisibility(isShow);
                // Title visibility is set before inflation and again on every bind in the case 6
                // branch below.
                convertView = cardNum6.inView(inflater);
                convertView.setTag(cardNum6);
                break;
            case 7: // 滚动数字新闻
                Card cardNum7 = cardManager.card(7);
                View rootView7 = cardNum7.inView(inflater);
                convertView = rootView7;
                convertView.setTag(cardNum7);
                break;
            case 2: //右边大图
                // Layout 2 inflates the resource named type1; the holder caches its child views so
                // rebinding skips lookups.
                convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type1, null);
                ImageItemHolder imageHolder = new ImageItemHolder(convertView);
                convertView.setTag(imageHolder);
                break;
            case 3: //三张小图
                convertView = inflater.inflate(R.layout.kds_news_fragment_news_item_type3, null);
                ThreeImageItemHolder threeImageItemHolder = new ThreeImageItemHolder(convertView);
                convertView.setTag(threeImageItemHolder);
                break;
            case 4: // 智能资讯
                Card cardNum41 = cardManager.card(0);
                convertView = cardNum41.inView(inflater, R.layout.kds_news_fragment_news_item_type4);
                convertView.setTag(cardNum41);
                break;

            default:
                break;
            }
        }
        // The index Bundle carries state flags (read, icon, type) and the pattern Bundle carries
        // content and colors; push hands both to the card.
        if ((mItemData != null)) {

            switch (viewtype) {
            case 0:
            case 1:
            case 4:
                Bundle index4 = new Bundle();
                index4.putString("groupFunType", mItemData.funType);
                // The icon flag is true for types 1 and 4 and false for plain type 0.
                index4.putBoolean("hasIcon", viewtype != 0);
                // A row counts as read when its readFlag is any non-null text other than "false",
                // or else when its newsId was passed to setReadNewsId; e.g. readFlag null with the
                // id recorded gives true.
                if (mItemData.readFlag != null && !mItemData.readFlag.equals("false")) {
                    index4.putBoolean("readFlag", true);
                } else if (readNewsIds.size() > 0 && readNewsIds.contains(mItemData.newsId)) {
                    index4.putBoolean("readFlag", true);
                } else {
                    index4.putBoolean("readFlag", false);
                }
                index4.putInt("newsType", newStype);

                Bundle pattern4 = new Bundle();
                pattern4.putString("imgsrc1", mItemData.imgsrc1);
                pattern4.putString("newsId", mItemData.newsId);
                // A non-empty type becomes a bracketed prefix: type "Live" and title "Rates" give
                // "[Live] Rates".
                pattern4.putString("title", StringUtils.isEmpty(mItemData.type) ? mItemData.title : "[" + mItemData.type + "] " + mItemData.title);
                pattern4.putString("digest", mItemData.digest);
                // An empty source is pushed when sources are hidden, so the card shows nothing
                // instead of a stale value.
                if (isShowSource) {
                    pattern4.putString("source", mItemData.source);
                } else {
                    pattern4.putString("source", "");
                }
                pattern4.putString("time", mItemData.timeShow);
                // Card rows read skin colors on every bind instead of using the adapter's color
                // fields.
                pattern4.putInt("readTitleNormalColor", SkinManager.getColor("HqZxReadTitleNormalColor"));
                pattern4.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
                pattern4.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
                pattern4.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                // Types 0, 1 and 4 all take their card from card(0), so this cast relies on that
                // card being a CardNum_0.
                Card cardNum4 = (Card) convertView.getTag();
                ((CardNum_0) cardNum4).setOneLineText(flag);
                cardNum4.push(pattern4, index4);
                // R0类型且delflag为Y或tjflag为1时隐藏
                if ("R0".equals(mItemData.funType) && ("Y".equals(mItemData.delflag) || "1".equals(mItemData.tjflag))) {
                    convertView.setVisibility(View.GONE);
                } else {
                    // Needed because a recycled view may have been hidden by an earlier R0 row.
                    convertView.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                ImageItemHolder imageItemHolder = (ImageItemHolder) convertView.getTag();
                //分隔线颜色和每段sesction分隔条颜色相同
                imageItemHolder.divider.setBackgroundColor(dividerColor);
                imageItemHolder.item_title.setText(mItemData.title);
                // The source is touched only while visible; once a recycled view is made
                // INVISIBLE, it stays so even if isShowSource is later turned on.
                if (imageItemHolder.tv_source.getVisibility() == View.VISIBLE) {
                    if (isShowSource) {
                        imageItemHolder.tv_source.setText(mItemData.source);
                    } else {
                        imageItemHolder.tv_source.setVisibility(View.INVISIBLE);
                    }
                }
                // Holder rows only look at readFlag; ids from setReadNewsId do not affect them.
                if (mItemData.readFlag != null && !mItemData.readFlag.equals("false")) {
                    imageItemHolder.item_title.setTextColor(itemTitleSelectedColor);
                } else {
                    imageItemHolder.item_title.setTextColor(itemTitleNormalColor);
                }
                // Type 0 hides the badge and type 2 shows it with a fixed label; any other number
                // leaves the badge as the recycled view had it.
                if (newStype == 0) {
                    imageItemHolder.iv_newstype.setVisibility(View.GONE);
                } else if (newStype == 2) {
                    imageItemHolder.iv_newstype.setVisibility(View.VISIBLE);
                    imageItemHolder.iv_newstype.setText("\u4e13\u9898");
                }
                // An empty URL leaves the ImageView untouched.
                if (!TextUtils.isEmpty(mItemData.imgsrc1)) {
                    ImageLoader.load(context, imageItemHolder.iv_bottom_image, mItemData.imgsrc1);
                }
                break;
            case 3:
                ThreeImageItemHolder threeHolder = (ThreeImageItemHolder) convertView.getTag();
                //分隔线颜色和每段sesction分隔条颜色相同
                threeHolder.divider.setBackgroundColor(dividerColor);
                threeHolder.item_title.setText(mItemData.title);
                if (threeHolder.tv_source.getVisibility() == View.VISIBLE) {
                    if (isShowSource) {
                        threeHolder.tv_source.setText(mItemData.source);
                    } else {
                        threeHolder.tv_source.setVisibility(View.INVISIBLE);
                    }
                }
                // Only the three-image layout fills in the time.
                threeHolder.tv_time.setText(mItemData.timeShow);

                if (mItemData.readFlag != null && !mItemData.readFlag.equals("false")) {
                    threeHolder.item_title.setTextColor(itemTitleSelectedColor);
                } else {
                    threeHolder.item_title.setTextColor(itemTitleNormalColor);
                }
                if (newStype == 0) {
                    threeHolder.iv_newstype.setVisibility(View.GONE);
                } else if (newStype == 2) {
                    threeHolder.iv_newstype.setVisibility(View.VISIBLE);
                    threeHolder.iv_newstype.setText("\u4e13\u9898");
                }
                // Each of the three images is loaded independently, so a row may show some images
                // and not others.
                if (!TextUtils.isEmpty(mItemData.imgsrc1)) {
                    ImageLoader.load(context, threeHolder.iv_left_image, mItemData.imgsrc1);
                }
                if (!TextUtils.isEmpty(mItemData.imgsrc2)) {
                    ImageLoader.load(context, threeHolder.iv_center_image, mItemData.imgsrc2);
                }
                if (!TextUtils.isEmpty(mItemData.imgsrc3)) {
                    ImageLoader.load(context, threeHolder.iv_right_image, mItemData.imgsrc3);
                }
                break;

            case 6: //个股相关资讯
                // Stock rows use the same read rule as card types 0, 1 and 4.
                Bundle index6 = new Bundle();
                index6.putString("groupFunType", mItemData.funType);
                if (mItemData.readFlag != null && !mItemData.readFlag.equals("false")) {
                    index6.putBoolean("readFlag", true);
                } else if (readNewsIds.size() > 0 && readNewsIds.contains(mItemData.newsId)) {
                    index6.putBoolean("readFlag", true);
                } else {
                    index6.putBoolean("readFlag", false);
                }

                Bundle pattern6 = new Bundle();
                pattern6.putString("title", mItemData.title);
                pattern6.putString("time", mItemData.timeShow);
                pattern6.putString("code", mItemData.code);
                if (isShowSource) {
                    pattern6.putString("source", mItemData.source);
                } else {
                    pattern6.putString("source", "");
                }
                pattern6.putString("stockName", mItemData.name);
                pattern6.putInt("readTitleNormalColor", SkinManager.getColor("HqZxReadTitleNormalColor"));
                pattern6.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
                pattern6.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                pattern6.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
                Card cardNum6 = (Card) convertView.getTag();
                // Besides the boolean in index6, the raw readFlag string, the newsId and the
                // funType also go to the card.
                pattern6.putString("newsId", mItemData.newsId);
                pattern6.putString("readFlag", mItemData.readFlag);
                pattern6.putString("funType", mItemData.funType);
                ((CardNum_6) cardNum6).setTitleVisibility(isShow);
                cardNum6.push(pattern6, index6);
                break;

            case 7: // 滚动数字新闻
                Bundle index = new Bundle();
                index.putString("groupFunType", mItemData.funType);
                if (mItemData.readFlag != null && !mItemData.readFlag.equals("false")) {
                    index.putBoolean("readFlag", true);
                } else if (readNewsIds.size() > 0 && readNewsIds.contains(mItemData.newsId)) {
                    index.putBoolean("readFlag", true);
                } else {
                    index.putBoolean("readFlag", false);
                }
                // The last row of a section gets no bottom line: with 5 rows, position 4 gives
                // false and positions 0 to 3 give true.
                if ((getCountForSection(section) - 1) == position) {
                    index.putBoolean("isHasBottomLine", false);
                } else {
                    index.putBoolean("isHasBottomLine", true);
                }
                // Passed to the card as the parsed number, not the raw string.
                index.putInt("important", important);

                Bundle pattern = new Bundle();
                pattern.putString("title", mItemData.title);
                // The scrolling layout shows the raw time field, not timeShow.
                pattern.putString("time", mItemData.time);
                pattern.putInt("readTitleNormalColor", SkinManager.getColor("HqZxReadTitleNormalColor"));
                pattern.putInt("readTitleSelectedColor", SkinManager.getColor("HqZxReadTitleSelectedColor"));
                pattern.putInt("timeColor", SkinManager.getColor("HqZxTimeColor"));
                pattern.putInt("dividerColor", SkinManager.getColor("HqZxline"));
                Card cardNum7 = (Card) convertView.getTag();
                cardNum7.push(pattern, index);

                break;
            default:
                break;
            }

            // With 5 rows in a section, binding position 4 stores that row's newsId.
            if (position == (this.getCountForSection(section) - 1)) {
                sinceId = mItemData.newsId;
            }
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle index) {
        String headerTag = null;
        DateHeaderHolder dateHolder = null;
        // The header style follows the first row's type; an empty section gives -1 and so gets the
        // placeholder.
        int size = getCountForSection(section) > 0 ? this.getItemViewType(section, 0) : -1;

        try {
            if (convertView == null) {
                try {
                    // Only sections whose first row is type 7 get a date header. Others get a
                    // hidden plain View tagged "view", returned at once, so it is never bound.
                    if (size == 7) {
                        convertView = inflater.inflate(R.layout.kds_news_gundong_date, null);
                    } else {
                        convertView = new View(context);
                        convertView.setVisibility(View.GONE);
                        convertView.setTag("view");
                        return convertView;
                    }
                    convertView.setTag(new DateHeaderHolder(convertView));

                } catch (Exception e) {
                    return convertView;
                }
            }

            if (size == 7) {

                // A reused view whose tag is not a DateHeaderHolder throws here, and the outer
                // catch returns it unbound.
                dateHolder = (DateHeaderHolder) convertView.getTag();
                dateHolder.tv_date.setTextColor(sectionTitleColor);
                // The group name is shown as the date text.
                dateHolder.tv_date.setText(newsGroupList.get(section).getGroupName());
                // The first section has nothing above it, so its top line is hidden.
                if (section == 0) {
                    dateHolder.topLine.setVisibility(View.GONE);
                } else {
                    dateHolder.topLine.setVisibility(View.VISIBLE);
                }
                dateHolder.topLine.setBackgroundColor(dividerColor);
                dateHolder.bottomLine.setBackgroundColor(dividerColor);
                convertView.setBackgroundColor(sectionBackgrdoundColor);
                if (newsGroupList.get(section).getGroupList().size() == 0) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                }

            } else {
                // For a reused placeholder the tag is the String "view"; any other tag throws and
                // is swallowed by the outer catch.
                headerTag = (String) convertView.getTag();
            }

        } catch (Exception e) {

        }

        return convertView;

    }

    @Override
    public boolean isHideFloatView() {
        // The floating header is never hidden.
        return false;
    }

    @Override
    public void currentHeaderFloatView(View view) {
        // The floating header is styled by looking up the same ids as DateHeaderHolder; any
        // failure, such as a view lacking them, is swallowed.
        if (view != null) {
            try {
                DateHeaderHolder dateHolder = new DateHeaderHolder(view);
                dateHolder.tv_date.setTextColor(sectionTitleColor);
                dateHolder.topLine.setBackgroundColor(dividerColor);
                dateHolder.bottomLine.setBackgroundColor(dividerColor);
                view.setBackgroundColor(sectionBackgrdoundColor);
            } catch (Exception e) {
            }

        }
    }

    // 右边大图布局
    class ImageItemHolder {
        public TextView  item_title;
        public TextView  tv_source;
        public TextView  tv_time;
        public View      divider;
        public ImageView iv_bottom_image;
        public TextView  iv_newstype;

        /**
         * Looks up the children of the layout for type 2 once per inflated view.
         */
        public ImageItemHolder(View rootView) {
            item_title = (TextView) rootView.findViewById(R.id.item_title);
            tv_source = (TextView) rootView.findViewById(R.id.tv_news_source);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            iv_bottom_image = (ImageView) rootView.findViewById(R.id.iv_bottom_image);
            divider = rootView.findViewById(R.id.divider);
            iv_newstype = (TextView) rootView.findViewById(R.id.iv_newstype);
        }
    }

    // 3张小图布局
    class ThreeImageItemHolder {
        public TextView  item_title;
        public TextView  tv_source;
        public TextView  tv_time;
        public View      divider;
        public ImageView iv_left_image;
        public ImageView iv_center_image;
        public ImageView iv_right_image;
        public TextView  iv_newstype;

        /**
         * Looks up the three image slots and text views of layout 3 once per inflated view.
         */
        public ThreeImageItemHolder(View rootView) {
            item_title = (TextView) rootView.findViewById(R.id.item_title);
            tv_source = (TextView) rootView.findViewById(R.id.tv_news_source);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            iv_left_image = (ImageView) rootView.findViewById(R.id.iv_left_image);
            iv_center_image = (ImageView) rootView.findViewById(R.id.iv_center_image);
            iv_right_image = (ImageView) rootView.findViewById(R.id.iv_right_image);
            divider = rootView.findViewById(R.id.divider);
            iv_newstype = (TextView) rootView.findViewById(R.id.iv_newstype);
        }
    }

    /**
     * Shared by the section header and the floating header, which look up the same ids.
     */
    class DateHeaderHolder {

        public TextView tv_date;
        public View     topLine, bottomLine;

        public DateHeaderHolder(View rootView) {
            this.tv_date = (TextView) rootView.findViewById(R.id.tv_date);
            this.topLine = (View) rootView.findViewById(R.id.top_line);
            this.bottomLine = (View) rootView.findViewById(R.id.bottom_line);
        }

    }

    @Override
    public void onSkinChanged(String skinPath) {// 更新颜色，skinPath非空时刷新列表
        // Each color falls back to a fixed value when the skin lacks the key.
        sectionBackgrdoundColor = SkinManager.getColor("news_List_Section_BackgroundColor", 0xfff3f3f3);
        sectionTitleColor = SkinManager.getColor("news_List_Section_TitleBackgroundColor", 0xff888888);
        itemTitleNormalColor = SkinManager.getColor("news_List_Item_Normal_TitleTextColor", 0xff444444);
        itemTitleSelectedColor = SkinManager.getColor("news_List_Item_Selected_TitleTextColor", 0xff888888);
        dividerColor = SkinManager.getColor("news_List_Item_DividerColor", 0xffdbdbdb);
        // With an empty skinPath the new colors only apply to rows and headers bound later;
        // otherwise the list is invalidated so everything is rebuilt at once.
        if (!TextUtils.isEmpty(skinPath)) {
            notifyDataSetInvalidated();
        }
    }
}
