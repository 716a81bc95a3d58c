package com.evsanor.home.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evsanor.home.bean.CardBaseBean;
import com.evsanor.home.bean.CardType;
import com.evsanor.home.card.ActivitiesCard;
import com.evsanor.home.card.ActivitiesCard2;
import com.evsanor.home.card.ButtomShortcutCard;
import com.evsanor.home.card.CourseCardDelegate;
import com.evsanor.home.card.ShgsecNewsCard;
import com.evsanor.home.card.ShortcutMenuCard;
import com.evsanor.home.card.StockLiveCard;
import com.evsanor.widgetkit.ViewHolderAdapter;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private YtHomeMainFragment ytHomeMainFragment;
    private List<CardBaseBean> cardBaseBeanList;
    private ViewHolderAdapter currentCard;
    private SparseArray<ViewHolderAdapter> cardsByViewType = new SparseArray<>();

    public CardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<CardBaseBean> cardBaseBeanList) {
        this.cardBaseBeanList = cardBaseBeanList;
    }

    @Override
    public int getItemCount() {
        return cardBaseBeanList == null ? 0 : cardBaseBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        CardBaseBean baseBean = cardBaseBeanList.get(position);
        if (baseBean.getCardType().equals(CardType.SHORT_CUT_MENU.getType())) {
            currentCard = new ShortcutMenuCard(mContext);
        }
        if (baseBean.getCardType().equals(CardType.ROLL_NOTIFICATION.getType())) {
            currentCard = new ActivitiesCard2(mContext);
        }
        if (baseBean.getCardType().equals(CardType.ADD_BANNER.getType())) {
            currentCard = new ActivitiesCard(mContext);
        }
        if (baseBean.getCardType().equals(CardType.COURSE.getType())) {
            currentCard = new CourseCardDelegate(mContext);
        }
        if (baseBean.getCardType().equals(CardType.NEWS_LIVE.getType())) {
            currentCard = new StockLiveCard(mContext);
        }
        if (baseBean.getCardType().equals(CardType.BOTTOM_SHORT_CUT_MENU.getType())) {
            currentCard = new ButtomShortcutCard(mContext);
        }
        if (baseBean.getCardType().equals(CardType.NEWS.getType())) {
            currentCard = new ShgsecNewsCard(mContext);
        }

        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cardsByViewType.put(viewType, currentCard);
        return currentCard != null ? currentCard.onCreateViewHolder(parent, viewType) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderAdapter card = cardsByViewType.get(holder.getItemViewType());
        if (card != null) {
            card.setDatas(cardBaseBeanList.get(position));
            card.onBindViewHolder(holder, position);
        }
    }
}
