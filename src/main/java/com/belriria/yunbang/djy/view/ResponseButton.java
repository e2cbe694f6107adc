/*
 * A Button that dims its background while pressed and restores it on release or cancel, then
 * leaves click handling to the superclass.
 */
package com.belriria.yunbang.djy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class ResponseButton extends Button {
	public ResponseButton(Context context) {
		super(context);
	}

	public ResponseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		if (isEnabled()) {
			final Drawable background = getBackground();
			// mutate() gives this view its own drawable state, so the alpha change does not show
			// on other views sharing the same background.
			final Drawable d = background != null ? background.mutate() : null;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (d != null) {
						d.setAlpha(160);
						d.invalidateSelf();
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					if (d != null) {
						d.setAlpha(255);
						d.invalidateSelf();
					}
					break;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
