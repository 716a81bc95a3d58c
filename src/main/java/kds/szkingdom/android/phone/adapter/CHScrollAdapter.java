/*
 * Builds the rows of a stock quote list whose first column (name, code and a market badge) stays
 * fixed while the other columns sit in a horizontally scrolling strip. The owner supplies a String
 * table through setDatas, optional per-cell colours through setDataColors and a column count
 * before rows are built. getItemView turns each table row into one list row, and a
 * CHScrollManager, when given, receives each newly inflated row's scroll view. Clicking any cell
 * caches the table and opens the stock detail screen, while long presses go to an optional
 * LongClickListener; all rows sit in one section with a hidden header.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.inqbarna.tablefixheaders.CHScrollView;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情自选和自选适配器
 */

public class CHScrollAdapter extends SectionedBaseAdapter{

    private Context context;
    private CHScrollManager mCHScrollManager;
    private LayoutInflater inflater; // 加载普通的listitem的
    /**
     * One entry per list row: getItemView reads column 0 as the name, 1 as the code, 2 onward as
     * the scrolling cells, 17 as the suspension flag and 18 as the badge mark, and the click
     * handler reads 15 to 17 for market id and type.
     */
    private String[][] datas; // 装股票数据
    /**
     * Parallel to datas: colors[row][col] is the colour for datas[row][col]; when null, cells keep
     * the colours from their layout.
     */
    private int[][] colors; // 色值
    /**
     * Read only when a row is first inflated, where it creates columnCount - 1 scrolling cells, so
     * it must be set before the list builds rows; a recycled row keeps the count it was built
     * with.
     */
    private int columnCount = 0; // 有多少列数据
    private LayoutParams mLayoutParams; // 普通数据的Layout
    private LayoutParams wideLayoutParams; // 较宽的数据
    private LinearLayout.LayoutParams mGroupLayoutParams; //第一列的Layout
    private int width; // 宽度
    private int height; // 高度
    /**
     * Badge corner radius in raw pixels; unlike getShapeDrawable it is not scaled by AutoUtils.
     */
    private int mCorner = 5;// 圆角
    /** 是否为自选页面，如果为自选，则标记处理 */
    public boolean isZXPage = false;
    /** 是否为国内期货的点击*/
    public boolean isGnQh = false;
    private String codeMark;
    private int sectionSortType = -1;
    /** 我的足迹 */
    public boolean isMyFootPage;

    public void setSectionSortType(int sectionSortType) {
        this.sectionSortType = sectionSortType;
    }

    private LongClickListener kdsOnLongClickListener;

    public void setKdsOnLongClickListener(LongClickListener kdsOnLongClickListener) {
        this.kdsOnLongClickListener = kdsOnLongClickListener;
    }

    /**
     * CHScrollAdapter构造
     * 
     * @param context
     */
    public CHScrollAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        height = manager.getDefaultDisplay().getHeight();
        // Widths are fractions of the screen width: on a 1080 px screen normal cells get 260 px,
        // the wide cell 285 px and the fixed first column 270 px.
        mLayoutParams = new LayoutParams((width / 4) - 10, LayoutParams.MATCH_PARENT);
        wideLayoutParams = new LayoutParams((width / 4) + 15, LayoutParams.MATCH_PARENT);
        mGroupLayoutParams = new LinearLayout.LayoutParams(width / 4, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置有多少列数据
     * 
     * @param count
     */
    public void setColumnCount(int count) {
        this.columnCount = count;
    }

    /**
     * 设置数据
     * 
     * @param datas
     */
    public void setDatas(String[][] datas) {
        this.datas = datas;
    }

    /**
     * 设置色值
     * 
     * @param colors
     */
    public void setDataColors(int[][] colors) {
        this.colors = colors;
    }

    /**
     * 设置数据 同时设置滑动焦点
     * 
     * @param mCHScrollManager
     * @param datas
     */
    public void setDatas(CHScrollManager mCHScrollManager, String[][] datas) {
        // Only rows inflated after this call reach the manager, because registration happens in
        // getItemView's inflate branch.
        this.mCHScrollManager = mCHScrollManager;
        this.datas = datas;
    }

    /**
     * Listview缓冲池 空间换时间的思想 减少findViewById调用
     */
    private class CHScrollViewHolder {

        LinearLayout slv_item_ll; // 股票名称和名称的下面的布局

        TextView tv_title; // 股票名称

        TextView tv_sub; // 股票代码

        TextView tv_sub_R; // r标识

        View ll_line; // 下划线

        ViewGroup tagRoot; // 列

    }

    /**
     * @param section
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
        CHScrollViewHolder holder = null;
        if (convertView == null) {
            holder = new CHScrollViewHolder();
            convertView = inflater.inflate(R.layout.kds_listitem_moveable, null);
            if (mCHScrollManager != null) {
                // Each new row's CHScrollView is handed to the manager once; recycled rows were
                // registered when they were first inflated.
                mCHScrollManager.addHViews((CHScrollView) convertView.findViewById(R.id.chsv_item_scroll));
            }
            // findView
            holder.slv_item_ll = (LinearLayout) convertView.findViewById(R.id.slv_item_ll);
            holder.tv_sub_R = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_list_item_row1);
            holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_list_item_row2);

            holder.ll_line = convertView.findViewById(R.id.ll_line);
            holder.tagRoot = (LinearLayout) convertView.findViewById(R.id.root);

            holder.slv_item_ll.setLayoutParams(mGroupLayoutParams);
            // setLayout
            for (int i = 1; i < columnCount; i++) {
                View view = inflater.inflate(R.layout.kds_listitem_tv, null);

                if (i == 3) {
                    view.setLayoutParams(wideLayoutParams);
                }
                else {
                    view.setLayoutParams(mLayoutParams);
                }
                holder.tagRoot.addView(view);
            }
            convertView.setTag(holder);
        }
        else {
            holder = (CHScrollViewHolder) convertView.getTag();
        }

        // 股票数据
        if (datas != null) {
            // 名称
            holder.tv_title.setText(datas[position][0].toString().replaceAll("　", "").trim());
            // 代码
            holder.tv_sub.setText(datas[position][1]);
            // Skin colours are read on every bind, so a skin change shows as rows are rebound.
            holder.tv_title.setTextColor(SkinManager.getColor("HqOtherTextColor"));
            holder.tv_sub.setTextColor(SkinManager.getColor("hqGgtEd"));

            holder.ll_line.setBackgroundColor(SkinManager.getColor("Hqline"));

            // 准备Shap
            ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(
                    new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner, mCorner,
                            mCorner }, null, null));
            // 获取标志 根据标志设置通用信息
            codeMark = datas[position][18];

            // The badge beside the code appears for HK, HGT, SGT and R marks, each with its own
            // skin colour on a rounded background; any other or empty mark hides it, which also
            // clears a badge left on a recycled row.
            if (!StringUtils.isEmpty(codeMark)) {
                if (codeMark.equals("HK")) {
                    holder.tv_sub_R.setVisibility(View.VISIBLE);
                    holder.tv_sub_R.setText("HK");
                    mDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
                    holder.tv_sub_R.setBackgroundDrawable(mDrawable);
                }
                else if (codeMark.equals("HGT")) {
                    holder.tv_sub_R.setVisibility(View.VISIBLE);
                    holder.tv_sub_R.setText("HGT");
                    mDrawable.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor"));
                    holder.tv_sub_R.setBackgroundDrawable(mDrawable);
                }
                else if (codeMark.equals("SGT")) {
                    holder.tv_sub_R.setVisibility(View.VISIBLE);
                    holder.tv_sub_R.setText("SGT");
                    mDrawable.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor"));
                    holder.tv_sub_R.setBackgroundDrawable(mDrawable);
                }
                else if (codeMark.equals("R")) {
                    holder.tv_sub_R.setVisibility(View.VISIBLE);
                    holder.tv_sub_R.setText("R");
                    mDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
                    holder.tv_sub_R.setBackgroundDrawable(mDrawable);
                }
                else {
                    holder.tv_sub_R.setVisibility(View.GONE);
                }
            }
            else {
                holder.tv_sub_R.setVisibility(View.GONE);
            }
        }
        // 第一列 名称+代码
        holder.slv_item_ll.setOnClickListener(new CHScrollClickListener(position, 0));
        holder.slv_item_ll.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (kdsOnLongClickListener != null) {
                    kdsOnLongClickListener.longClick(position);
                }
                return true;
            }
        });

        // Child i shows datas[position][i + 2], so with four children the cells show columns 2 to
        // 5.
        final int childCount = holder.tagRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final TextView tv_item_tv = (TextView) holder.tagRoot.getChildAt(i);
            tv_item_tv.setText(datas[position][i + 2].toString());
            tv_item_tv.setOnClickListener(new CHScrollClickListener(position, i));
            tv_item_tv.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (kdsOnLongClickListener != null) {
                        kdsOnLongClickListener.longClick(position);
                    }
                    return true;
                }
            });

            if (colors != null) {
                tv_item_tv.setTextColor(colors[position][i + 2]);
            }
            // Clears a rounded background left from an earlier bind, since only the third cell
            // gets one below.
            tv_item_tv.setBackgroundDrawable(null);
            // 第三列数据列使用圆角背景
            int specialPage = (sectionSortType == 8 || isZXPage || isMyFootPage) && i == 2 ? 1 : 0;
            int normalPage = sectionSortType != 8 && i == 2 && !isZXPage && !isMyFootPage ? 1 : 0;
            if ((specialPage | normalPage) != 0 ) {
                final LayoutParams mLayoutParams = new LayoutParams((width / 4) + 30,
                        LayoutParams.MATCH_PARENT);
                final String suspendFlag = datas[position][17].toString();
                tv_item_tv.setGravity(Gravity.CENTER);
                tv_item_tv.setPadding(0, 0, 0, 0);

                // When the suspension flag is "1" on the watchlist page, the cell becomes a grey
                // rounded label showing the suspended text in white.
                if (suspendFlag.equals("1") && isZXPage) {
                    tv_item_tv.setBackgroundDrawable(getShapeDrawable(Res.getColor(R.color.hq_zx_background_gray),10));
                    tv_item_tv.setText(Res.getString(R.string.kds_hq_zx_suspend));
                    tv_item_tv.setTextColor(Res.getColor(R.color.bg_white));
                }
                else {
                    if (colors != null) {
                        if (datas[position][i+2] != null && !datas[position][i+2].toString().equals("")
                                && !datas[position][i+2].toString().contains("-") && 
                                !datas[position][i+2].toString().equals("0.00") &&
                                !datas[position][i+2].toString().equals("0.00%")) {
                            tv_item_tv.setText(datas[position][i + 2].toString());
                        }
                    }
                    // With colours present, the cell's own colour fills the rounded background and
                    // the text turns white.
                    if (colors != null) {
                        tv_item_tv.setBackgroundDrawable(getShapeDrawable(colors[position][i + 2],10));
                        tv_item_tv.setTextColor(Res.getColor(R.color.bg_white));
                    }
                }
            }

        }

        return convertView;
    }

    /**
     * 条目点击事件监听器
     */
    class CHScrollClickListener implements OnClickListener {

        int row;

        int column;

        public CHScrollClickListener(int row1, int column1){
            row = row1;
            column = column1;
        }

        @Override
        public void onClick(View v) {
            // Every cell of a row opens the same detail screen; only the row index is used.
            openStockDetail(row);
        }

        /**
         * 打开股票详细信息
         */
        private void openStockDetail(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("HQ_POSITION", position);
            bundle.putBoolean("IsGnQh", isGnQh);

            // On the watchlist a position at or past datas.length - 1 returns early, so with 10
            // rows index 9 is ignored, while elsewhere only positions past 9 are; null rows are
            // ignored too.
            if (isZXPage) {
                if (datas.length - 2 < position) {
                    return;
                }
                if (datas[position] == null) {
                    return;
                }
            }
            else {
                if (datas.length - 1 < position) {
                    return;
                }
                if (datas[position] == null) {
                    return;
                }
            }
            // 清空缓存
            StockCacheInfo.clearCacheList();
            // 添加缓存
            if (isZXPage || isMyFootPage) {
                // The cache is cleared and refilled from the whole table on every click; watchlist
                // and footprint tables hold market id and type in columns 15 and 16, other tables
                // in 16 and 17, alongside name and code in 0 and 1.
                StockCacheInfo.saveListToCache(datas, new int[] { 0, 1, 15, 16 });
                bundle.putString("HQ_STOCKTYPE", datas[position][16].toString());
                bundle.putShort("HQ_MARKETID",
                        (short) NumberUtils2.toInt(datas[position][15].toString()));

            }
            else {
                StockCacheInfo.saveListToCache(datas, new int[] { 0, 1, 16, 17 });
                bundle.putString("HQ_STOCKTYPE", datas[position][17].toString());
                bundle.putShort("HQ_MARKETID",
                        (short) NumberUtils2.toInt(datas[position][16].toString()));
            }

            Intent mIntent = new Intent(context, HQStockDataInfoFragmentActivity.class);
            mIntent.putExtras(bundle);
            context.startActivity(mIntent);

        }

    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // 只有一个section
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // Row count equals the table length; a null table gives an empty list.
        return this.datas == null ? 0 : datas.length;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent,
            Bundle bundle) {
        // An invisible placeholder is returned because the single section needs no header.
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public boolean isHideFloatView() {
        // SectionedBaseAdapter中的FloatView是用来显示
        // header，
        // 这里不需要
        return true;
    }

    @Override
    public void currentHeaderFloatView(View floatView) {

    }
    
    /**
     * 获得对应的ShapeDrawable
     * 
     * @param color 传入的想要显示的颜色
     * @param corner 传入的圆角的大小
     * @return
     */
    public static ShapeDrawable getShapeDrawable(int color,int corner){
        
        // The corner is first scaled by AutoUtils to the screen width, then used for all eight
        // radii, an x and a y for each of the four corners.
        corner = AutoUtils.getPercentWidthSize(corner);
        
      ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(
              new float[] { corner, corner, corner, corner, corner, corner, corner,
                      corner }, null, null));
      mDrawable.getPaint().setColor(color);
      return mDrawable;
    }
    
    public interface LongClickListener {
        /**
         * Gets the row position when any cell of that row is long-pressed; the press is consumed
         * even when no listener is set.
         */
        public void longClick(int position);
    }

}
