/*
 * A RelativeLayout whose background fades to alpha 160 on touch down and returns to 255 on up or
 * cancel, giving pressed feedback.
 */
package com.belriria.yunbang.djy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ResponseRelativeLayout extends RelativeLayout {
	public ResponseRelativeLayout(Context context) {
		super(context);
	}

	public ResponseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		// Disabled layouts skip the fade but still pass the event to the superclass.
		if (isEnabled()) {
			final Drawable background = getBackground();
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
				// Cancel restores alpha too, so an interrupted gesture does not leave the
				// background dimmed.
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
