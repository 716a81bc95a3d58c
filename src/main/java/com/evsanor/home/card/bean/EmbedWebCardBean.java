package com.evsanor.home.card.bean;

import com.evsanor.home.bean.CardBaseBean;

import java.io.Serializable;

/**
 * 嵌入页卡Bean
 */

public class EmbedWebCardBean extends CardBaseBean implements Serializable {

}
