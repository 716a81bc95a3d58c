package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

/**
 * 股市直播(NewsLive)卡片：只有标题、副标题，内容由卡片请求资讯
 */
public class StockLiveBean extends CardBaseBean {
}
