package com.garraren.card;

/**
 * 按卡片号生成卡片，模块初始化时用 CardManager.register 注册
 */
public interface CardProvider {

	/**
	 * Looked up by the simple class name it was registered under.
	 */
	Card card(int cardNum);
}
