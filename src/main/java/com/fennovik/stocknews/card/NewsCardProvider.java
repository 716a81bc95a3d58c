/*
 * Creates a new card for each requested card number. For number 7 it chooses between two
 * rolling-news cards using a boolean resource, and any number without a case throws.
 */
package com.fennovik.stocknews.card;

import android.content.Context;

import com.garraren.card.Card;
import com.garraren.card.CardProvider;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;

/**
 * 资讯模块card动态生成类
 */
public class NewsCardProvider implements CardProvider {
	private Context context;
	private Card currentCard = null;

	public NewsCardProvider(Context context) {
		this.context = context;
	}


	@Override
	public Card card(int cardNum) {
		// Reset first so an unknown number cannot return the card from the previous call.
		currentCard = null;
		switch (cardNum) {
			case 0:
				currentCard = new CardNum_0(context);
				break;
			case 1:
				currentCard = new CardNum_1(context);
				break;
			case 2:
				currentCard = new CardNum_2(context);
				break;
			//自选股新闻
			case 6:
				currentCard = new CardNum_6(context);
				break;
			case 7:
				//实时新闻
				if(Res.getBoolean(R.bool.is_show_standard_edition_zx2_0))
					currentCard = new CardNum_7(context);
				else
					currentCard = new CardNum_8(context);
				break;
			//投资日历
			case 9:
				currentCard = new CardNum_9(context);
				break;
			case 10:
				currentCard = new CardNum_10(context);
				break;
			case 500:
				currentCard = new WebViewCardNum_500(context);
				break;
			case 501:
				currentCard = new UICardNum_501(context);
				break;
			case 502:
				currentCard = new UICardNum_502(context);
				break;
		}
		// Numbers with no case, such as 3 or 8, reach here and throw instead of returning null.
		if (currentCard == null) {
			throw new RuntimeException("ERROR:卡片视图未找到！请在 "
					+ this.getClass().getSimpleName() + ".java 类中添加卡片！");
		}
		return currentCard;
	}
}
