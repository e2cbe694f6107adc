package com.belriria.yunbang.djy.bean;

import com.belriria.yunbang.djy.config.Constant;

/**
 * 全局网络字段
 */
public class NetWorkFiled {

	/** 新任务轮询线程是否已启动 */
	public static boolean ISSTARTGETLINE = false;

	/** 已知最新的云帮编号 */
	public static String MAXLINE = "";

	/** 首页轮播图 */
	public static String[] HOMEIMG = { Constant.IMG_PATH + "/banner/banner1.png",
			Constant.IMG_PATH + "/banner/banner2.png", Constant.IMG_PATH + "/banner/banner3.png" };

}
