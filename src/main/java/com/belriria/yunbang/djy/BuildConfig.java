package com.belriria.yunbang.djy;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
