/*
 * setButtonColor replaces the whole background with a flat colour, dropping any drawable the
 * layout gave it.
 */
package com.belriria.utils.widgets.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 可设置底色的按钮
 */
public class FButton extends Button {

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setButtonColor(int color) {
		setBackgroundColor(color);
	}

}
