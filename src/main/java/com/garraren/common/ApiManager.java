/*
 * Keeps one map of API providers for the whole process, keyed by simple class name. Each instance
 * looks up one provider by name and wraps it so web pages can call it.
 */
package com.garraren.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 按实现类名取已注册的 ApiProvider
 */
public class ApiManager {

	private static final Map<String, ApiProvider> providers = new HashMap<String, ApiProvider>();

	private final String providerName;

	/**
	 * @param providerName 实现类的类名(不含包名)，如 "CommonApiProvider"
	 */
	public ApiManager(String providerName) {
		this.providerName = providerName;
	}

	public static synchronized void register(ApiProvider provider) {
		providers.put(provider.getClass().getSimpleName(), provider);
	}

	/** 已注册的实现，以网页可调的 JsApiProvider 交出；没有注册时为null */
	public ApiProvider getApiProvider() {
		synchronized (ApiManager.class) {
			ApiProvider provider = providers.get(providerName);
			// Each call makes a new JsApiProvider wrapper.
			return provider != null ? new JsApiProvider(provider) : null;
		}
	}
}
