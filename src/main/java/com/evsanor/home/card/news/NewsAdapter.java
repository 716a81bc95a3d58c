/*
 * Shows news items as RecyclerView rows, each with time, category and HTML-rendered content, and
 * colours every row by whether its id has been marked read. The caller passes a list with setData,
 * marks items with setReadNewsId, then calls changeState to redraw, so that bindHolder re-reads
 * readNewsIds. For clicks, onCreateViewHolder makes the adapter the listener of each row,
 * onBindViewHolder tags the row with its position, and onClick passes that position to the
 * listener given to the constructor.
 */
package com.evsanor.home.card.news;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.home.R;
import com.evsanor.home.activity.listener.OnItemClickListener;
import com.evsanor.home.card.bean.ShgsecNewsBean;

import java.util.List;

import kds.szkingdom.commons.android.skin.SkinManager;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ShgsecNewsBean.Item> news_list;
    private LayoutInflater inflater;

    //已阅读过的资讯id集合
    private ArrayMap<String, Boolean> readNewsIds = new ArrayMap<>();

    /**
     * onClick calls this without a null check, so a listener must be passed to the constructor
     * before any row can be clicked.
     */
    private OnItemClickListener mOnRecyclerviewItemClickListener = null;


    public NewsAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.mOnRecyclerviewItemClickListener = listener;
    }


    /**
     * Only keeps the reference; nothing is redrawn until a notify call such as changeState.
     */
    public void setData(List<ShgsecNewsBean.Item> news_list) {
        this.news_list = news_list;
    }

    /**
     * Ids are stored as strings and bindHolder looks them up as id + "", so a numeric id 42
     * matches the key "42". Marking the same id twice just writes true again.
     */
    public void setReadNewsId(String newsId) {
        readNewsIds.put(newsId, true);
    }

    /**
     * 修改已阅读资讯状态
     */
    public void changeState(int position) {
        // Rebinds every row, not just the one at position, so each bindHolder picks up the current
        // read set.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateNewsView(parent, R.layout.shgsec_news_item);
        // All rows share this one adapter as their listener, and a click tells rows apart only by
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new NewsViewHolder(view);
    }

    private View inflateNewsView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(viewType, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 记录位置，供点击时回传
        holder.itemView.setTag(position);
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bindHolder(news_list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return news_list != null ? news_list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind and is unboxed here from the Integer set
        // in onBindViewHolder.
        mOnRecyclerviewItemClickListener.onItemClickListener(v, (Integer) v.getTag());
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_category;
        private TextView tv_content;

        public NewsViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }


        public void bindHolder(final ShgsecNewsBean.Item news) {
            // An id that was never marked gives null, which falls to the unread colours.
            Boolean isRead = readNewsIds.get(news.getId() + "");
            if (isRead != null && isRead) {
                tv_time.setTextColor(SkinManager.getColor("fxHasReadTextColor"));
                tv_category.setTextColor(SkinManager.getColor("fxHasReadTextColor"));
                tv_content.setTextColor(SkinManager.getColor("fxHasReadTextColor"));
            } else {
                tv_time.setTextColor(SkinManager.getColor("fxSubTitleColor"));
                tv_category.setTextColor(SkinManager.getColor("fxSubTitleColor"));
                tv_content.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            }

            tv_time.setText(news.getTime());
            tv_category.setText(news.getCategory());
            // The content is parsed as HTML, so any markup in it is rendered rather than shown as
            // text.
            tv_content.setText(Html.fromHtml(news.getContent()));
        }
    }
}
