/*
 * Holds one Application; the constructor stores it and records itself as the static instance,
 * which getInstance casts to the caller's type and returns null before any construction.
 */
package com.belriria.utils.manager;

import android.app.Application;

public class CoreManager<T extends Application> {

	private static CoreManager<?> sInstance;

	@SuppressWarnings("unchecked")
	public static <T extends CoreManager<?>> T getInstance() {
		return (T) sInstance;
	}

	private T application;

	public CoreManager(T application) {
		this.application = application;
		sInstance = this;
	}

	public T getApplication() {
		return application;
	}

}
