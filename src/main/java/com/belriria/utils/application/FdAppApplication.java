package com.belriria.utils.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.belriria.utils.config.Constants;
import com.belriria.utils.init.FdUtilesInit;
import com.lidroid.xutils.util.LogUtils;

public class FdAppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Info and error logging, which includes the full URLs, parameters and response bodies
		// from ApiHttpUtils, is on only in a debuggable build.
		boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		LogUtils.allowI=debuggable;
		LogUtils.allowE=debuggable;
		
		// Must run before anything calls AppCore.getInstance. The constructor registers the
		// instance in CoreManager.
		new AppCore(this);
		
		FdUtilesInit.init(getApplicationContext(), Constants.CURRREQUESTEXPIRY);
		
	}
	
	

}
