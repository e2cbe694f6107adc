/*
 * Receives the AppResponse that ApiHttpUtils.doPost builds once a request ends.
 */
package com.belriria.utils.api.callback;

import com.belriria.utils.api.response.AppResponse;

public interface IOAuthCallBack {
	
	void getIOAuthCallBack(AppResponse appResponse);
	
}
