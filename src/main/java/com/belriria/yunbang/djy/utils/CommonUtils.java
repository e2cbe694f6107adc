/*
 * Shows a short toast; call it from a thread with a Looper, normally the main thread.
 */
package com.belriria.yunbang.djy.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
