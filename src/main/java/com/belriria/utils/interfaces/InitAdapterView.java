/*
 * Callback that builds or fills the row view for one adapter position.
 */
package com.belriria.utils.interfaces;

import android.view.View;

/**
 * 构造adapter内容
 * 
 */
public interface InitAdapterView {
	View init(View currentView, Object obj, int position);
}
