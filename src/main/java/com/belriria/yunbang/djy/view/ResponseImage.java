/*
 * An ImageView that dims its image drawable, not the background, while pressed and restores full
 * alpha on release or cancel; touch handling still passes to the superclass.
 */
package com.belriria.yunbang.djy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ResponseImage extends ImageView{
		public ResponseImage(Context context) {
			super(context);
		}

		public ResponseImage(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (isEnabled()) {
				final Drawable drawable = getDrawable();
				final Drawable d = drawable != null ? drawable.mutate() : null;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						if (d != null) {
							// Alpha 160 of 255 keeps about 63% opacity; mutate() above keeps this
							// change off other users of the drawable.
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
			// Always forwards to the superclass, so click and long-click handling stay as in
			// ImageView whether or not the view is enabled.
			return super.onTouchEvent(event);
		}
	}
