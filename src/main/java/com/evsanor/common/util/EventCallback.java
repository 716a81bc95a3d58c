package com.evsanor.common.util;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

/**
 * ReactiveEventUtils 的回调：onSubscribe 在后台执行，结果交给主线程的 onAcceptUiThread。
 */
public interface EventCallback {

	/** 执行 onSubscribe 的调度器；null 表示 io 线程。 */
	Scheduler onSubscribeThreadType();

	String onSubscribe(ObservableEmitter<Object> emitter);

	void onAcceptUiThread(String result);
}
