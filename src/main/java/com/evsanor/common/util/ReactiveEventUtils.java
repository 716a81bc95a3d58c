package com.evsanor.common.util;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 后台执行一段工作，完成后在主线程回调结果（结果可为 null）。
 */
public class ReactiveEventUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static Disposable eventProcessor(final EventCallback callback) {
		final String[] result = new String[1];
		Scheduler scheduler = callback.onSubscribeThreadType();
		return Observable.create(new ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(ObservableEmitter<Object> emitter) {
				result[0] = callback.onSubscribe(emitter);
				emitter.onComplete();
			}
		}).subscribeOn(scheduler != null ? scheduler : Schedulers.io())
				.subscribe(Functions.IGNORE, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable t) {
						t.printStackTrace();
					}
				}, new Action() {
					@Override
					public void run() {
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								callback.onAcceptUiThread(result[0]);
							}
						});
					}
				});
	}

	private static class Functions {
		static final Consumer<Object> IGNORE = new Consumer<Object>() {
			@Override
			public void accept(Object o) {
			}
		};
	}
}
