/*
 * Keeps one registry of card providers for the whole process, keyed by simple class name. Each
 * manager looks up its provider by that name when card is called.
 */
package com.garraren.card;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片管理：按提供者类名取已注册的 CardProvider 生成卡片
 */
public class CardManager {

	private static final Map<String, CardProvider> providers = new HashMap<String, CardProvider>();

	private final String providerName;

	/**
	 * @param providerName 提供者的类名(不含包名)，如 "NewsCardProvider"
	 */
	public CardManager(String providerName) {
		this.providerName = providerName;
	}

	public static synchronized void register(CardProvider provider) {
		// A later provider with the same simple name replaces the earlier one.
		providers.put(provider.getClass().getSimpleName(), provider);
	}

	public Card card(int cardNum) {
		CardProvider provider;
		synchronized (CardManager.class) {
			provider = providers.get(providerName);
		}
		// register must have run before card is called, or this throws.
		if (provider == null) {
			throw new IllegalStateException("card provider not registered: " + providerName);
		}
		return provider.card(cardNum);
	}
}
