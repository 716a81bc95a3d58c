/*
 * Shows a list of stocks, either search history or live matches, in a RecyclerView with one extra
 * footer row after the last stock. Each bind colors a row from a ColorPalette looked up by the
 * stock's tag, sets the add/delete icon from flags on the StockBean, and attaches new click
 * listeners that call back through mOnItemClickListener. The isHistory flag switches the footer
 * text and action between clearing history and loading more. It also decides whether an empty
 * result set queues a delayed toast through ToastHandler.
 */
package com.fennovik.stocksearch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.colors.ColorPalette;
import com.fennovik.stocksearch.keyboard.RoundColorDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * <pre>
 * 历史以及联想的显示
 * </pre>
 */
public class StockSearchAdapter extends RecyclerView.Adapter
{
    Context mContext;

    /**
     * Read by the click listeners at click time, so they see whatever array was set last.
     */
    StockBean[] stockBeans;

    OnItemClickListener mOnItemClickListener;

    //是否是历史类型删除.
    boolean isHistory = false;

    public StockSearchAdapter(Context mcontext)
    {
        super();
        this.mContext = mcontext;
    }

    private Map itemStyle = new HashMap();

    /**
     * 设置style 映射表
     * @param itemStyle 股票标签到 style 的映射
     */
    public void setItemStyle(Map itemStyle)
    {
        this.itemStyle = itemStyle;
    }

    /**
     * Falls back to a new default ColorPalette when the map is null or empty or has no entry for
     * the tag, so callers never get null.
     */
    private ColorPalette getTagStyle(String stockMark)
    {
        ColorPalette cp;
        if ((itemStyle == null) || (itemStyle.size() == 0)) {
            cp = new ColorPalette();
        } else {
            cp = ((ColorPalette) this.itemStyle.get(stockMark));
            if (cp == null) {
                cp = new ColorPalette();
            }
        }
        return cp;
    }

    private ColorPalette createDefaultStyle()
    {
        return new ColorPalette();
    }

    public void setHistory(boolean isHistory)
    {
        this.isHistory = isHistory;
    }

    /**
     * Created along with the adapter, so it posts to the looper of the thread that built the
     * adapter.
     */
    Handler handler = new ToastHandler(this);

    public void setStockBeans(StockBean[] stockBeans)
    {
        this.stockBeans = stockBeans;

        // Only live searches warn about no results. Any pending toast is cancelled first, and a
        // new one is queued 200 ms later if this array is empty, so an empty result followed
        // within 200 ms by a non-empty one shows no toast.
        if (!isHistory) {
            handler.removeMessages(0);

            if ((stockBeans == null) || (stockBeans.length == 0)) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 200L);
            }
        }
    }

    /**
     * Marks the last position as the footer (type 1); all others use the default type 0. With
     * three stocks getItemCount is 4, and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position == getItemCount()-1) return 1;
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // Inflating with a null parent drops the root's XML layout params, so both layouts get
        // MATCH_PARENT width and WRAP_CONTENT height here.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_keyboard_v2_stocksearch_adapter_history_last_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_keyboard_v2_stocksearch_adapter_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }

        ViewHolder viewHolder = new ViewHolder(this, view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Stock fields are filled only when rows exist, and each view is null-checked because the
        // footer layout and the item layout share one ViewHolder class.
        if ((stockBeans != null) && (stockBeans.length > 0)) {
            //设置默认style
            ColorPalette cp = createDefaultStyle();

            // The default palette stays in use for rows without a tag, and whichever palette wins
            // also colors the name and code below.
            if (viewHolder.tv_stockMark != null) {
                String stockMark = stockBeans[position].stockMark;

                if (!TextUtils.isEmpty(stockMark)) {
                    cp = getTagStyle(stockMark);

                    RoundColorDrawable roundColorDrawable = new RoundColorDrawable(cp.tagBackColor);
                    roundColorDrawable.setRound(4f);

                    viewHolder.tv_stockMark.setBackgroundDrawable(roundColorDrawable);


                    viewHolder.tv_stockMark.setText(stockMark);

                    int tagTextColor = cp.tagTextColor;
                    viewHolder.tv_stockMark.setTextColor(tagTextColor);
                } else {
                    // Background and text are cleared because holders are recycled and may still
                    // show an earlier row's tag.
                    viewHolder.tv_stockMark.setBackgroundResource(0);
                    viewHolder.tv_stockMark.setText("");
                }
            }

            if (viewHolder.tv_stockName != null) {
                viewHolder.tv_stockName.setText(stockBeans[position].stockName);
                viewHolder.tv_stockName.setTextColor(cp.titleColor);
            }

            if (viewHolder.tv_stockCode != null) {
                boolean isHide = stockBeans[position].isHideStockCode;
                if (!isHide) {
                    viewHolder.tv_stockCode.setText("(" + stockBeans[position].stockCode + ")");
                    viewHolder.tv_stockCode.setTextColor(cp.subTextColor);
                } else {
                    viewHolder.tv_stockCode.setText(""); //设置空
                }
            }

            if (viewHolder.iv_addUserstock != null) {
                boolean isHideAddDelBtn = stockBeans[position].isHideAddDelBtn;

                // A hidden button keeps its click listener; only the image is removed.
                if (isHideAddDelBtn) {
                    viewHolder.iv_addUserstock.setImageDrawable(null);
                } else {
                    boolean isShowDelBtn = stockBeans[position].isShowDelBtn;
                    //设置外部传递过来的是否显示删除按钮,true显示,false其他
                    if (isShowDelBtn) {
                        viewHolder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_v2_del_userstock_btn));
                    } else {
                        viewHolder.iv_addUserstock.setImageDrawable(mContext.getResources().getDrawable(R.drawable.kds_keyboard_v2_add_userstock_btn));
                    }
                }

                viewHolder.iv_addUserstock.setOnClickListener(new AddDelClickListener(this, viewHolder, position));
            }
        }

        // Set for every row, footer included; the listener uses the holder's view type to tell
        // them apart.
        viewHolder.parentView.setOnClickListener(new ItemClickListener(this, viewHolder, position));

        //设置底部按钮文字
        if (viewHolder.tv_bottomBtnText != null) {
            if (isHistory) {
                viewHolder.tv_bottomBtnText.setText("清除搜索记录");
            } else {
                viewHolder.tv_bottomBtnText.setText("点击查看更多");
            }
        }
    }

    @Override
    public int getItemCount()
    {
        //如果结果集合不存在的话,就没有底部按钮的存在,存在的话,就多一行底部
        int itemCount = (stockBeans == null) || (stockBeans.length == 0) ? 0 : stockBeans.length + 1;
        return itemCount;

    }
}
