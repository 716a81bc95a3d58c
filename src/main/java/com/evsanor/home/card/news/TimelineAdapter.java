/*
 * Renders news items as rows of a vertical timeline, each made of a top connector, a dot, a bottom
 * connector, a time and an expandable title. onBindViewHolder classifies each position as first,
 * last or middle and passes the matching type code to bindHolder. bindHolder hides the connector
 * above the first row and below the last, then fills the time and the HTML title. setData only
 * stores the list, so the caller must trigger a redraw after changing it.
 */
package com.evsanor.home.card.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shgsec.utils.common.DateUtil;
import com.expandabletextview.ExpandableTextView;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;

import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Item_newsListItemData> news_list;

    /**
     * Row kinds passed from onBindViewHolder to bindHolder to pick which timeline connectors are
     * shown.
     */
    private final int FIRST = 1;
    private final int NORMAL = 2;
    private final int END = 3;

    public TimelineAdapter(Context context) {
        this.context = context;
    }


    /**
     * Stores the reference without notifying the RecyclerView, so new data shows only after a
     * notify call by the caller.
     */
    public void setData(List<Item_newsListItemData> news_list) {
        this.news_list = news_list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateTimelineView(parent, R.layout.shgsec_stock_live_item);
        return new TimelineViewHolder(view);
    }

    private View inflateTimelineView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(viewType, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimelineViewHolder) {
            TimelineViewHolder timelineHolder = (TimelineViewHolder) holder;
            // Position 0 is tested before the last position, so a one-item list gets FIRST, which
            // hides its top line and keeps its end line. With five items, position 0 is FIRST,
            // position 4 is END and positions 1 to 3 are NORMAL.
            if (position == 0) {
                timelineHolder.bindHolder(news_list.get(position), FIRST);
            } else if (position == news_list.size() - 1) {
                timelineHolder.bindHolder(news_list.get(position), END);
            } else {
                timelineHolder.bindHolder(news_list.get(position), NORMAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        return news_list != null ? news_list.size() : 0;
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView expandableTextView;
        private TextView tv_time;
        private TextView tvTopLine;
        private TextView tvEndLine;
        private TextView tvDot;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tvTopLine = (TextView) itemView.findViewById(R.id.tvTopLine);
            tvEndLine = (TextView) itemView.findViewById(R.id.tvEndLine);
            tvDot = (TextView) itemView.findViewById(R.id.tvDot);
            expandableTextView = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);

        }


        public void bindHolder(final Item_newsListItemData news, int type) {
            // 首尾项隐藏时间轴对应一侧的连线
            switch (type) {
                case FIRST:
                    // INVISIBLE hides the connector but keeps its layout space, unlike GONE.
                    tvTopLine.setVisibility(View.INVISIBLE);
                    tvEndLine.setVisibility(View.VISIBLE);
                    break;
                case NORMAL:
                    tvTopLine.setVisibility(View.VISIBLE);
                    tvEndLine.setVisibility(View.VISIBLE);
                    break;
                case END:
                    tvTopLine.setVisibility(View.VISIBLE);
                    tvEndLine.setVisibility(View.INVISIBLE);
                    break;
            }
            // Resets the height to WRAP_CONTENT on every bind, so a recycled row does not keep a
            // height set for an earlier item.
            ViewGroup.LayoutParams layoutParams = expandableTextView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            expandableTextView.setLayoutParams(layoutParams);

            // The dot drawable is set again on each bind, so every row shows the normal dot
            // whatever its previous item was.
            tvDot.setBackgroundResource(R.drawable.time_line_dot_normal);

            tv_time.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            // When StringUtils.isEmpty reports the time as empty, blank text is shown; otherwise
            // DateUtil.dateFormat formats the stored time.
            tv_time.setText(StringUtils.isEmpty(news.time) ? "" : DateUtil.dateFormat(news.time));
            expandableTextView.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            // The title is parsed as HTML before it is shown, so its markup is rendered.
            expandableTextView.setText(Html.fromHtml(news.title));
        }
    }

}
